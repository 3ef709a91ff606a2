/*
 * Lets the user rate one ordered product with one to five stars and a written comment, then posts
 * that review to the server. The product image comes from the "img" extra; goodsId and orderId are
 * read from the launching Intent only when the user submits. A successful save posts a Pingjia
 * event on the default EventBus and closes the screen.
 */
package com.garrovia.unity.unitynet.activity.order;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.ld.bean.Pingjia;
import com.garrovia.unity.unitynet.base.BaseActivity;
import com.garrovia.unity.unitynet.util.ActivityCollector;
import com.garrovia.unity.unitynet.util.DialogUtil;
import com.garrovia.unity.unitynet.util.MyStringCallback;
import com.garrovia.unity.unitynet.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationProductActivity extends BaseActivity {

    private ImageView mBack;
    private TextView mActionbar_title;

    private RadioButton mIv_pingjia_star1;
    private RadioButton mIv_pingjia_star2;
    private RadioButton mIv_pingjia_star3;
    private RadioButton mIv_pingjia_star4;
    private RadioButton mIv_pingjia_star5;

    private TextView mTv_pingjia_addto;
    private ImageView mIv_pingjia_productimg;
    private TextView mTv_pingjia_productname;
    private EditText mEd_pingjia_desc;
    private CheckBox mCb_pingjia_noname;

    /**
     * Image file name passed in by the caller, appended to the image URL in onCreate.
     */
    private String img;
    private String code;
    /**
     * productID and orderId are filled from Intent extras inside addToServel, not in onCreate.
     */
    private String productID;
    private String orderId;

    private SharedPreferences sharedPreferences;
    /**
     * Starts at 5, so a review sent without touching any star goes out as five stars.
     */
    private int starnum = 5;//星星数，用来接口传参

    @Override
    public void bindViews() {
        // Sets the result code 0 here as well as in onCreate, so any exit reports 0 to a caller
        // using startActivityForResult.
        setResult(0);
        mBack = (ImageView) findViewById(R.id.register_left_back);
        mTv_pingjia_addto = (TextView) findViewById(R.id.tv_pingjia_addto);
        mActionbar_title = (TextView) findViewById(R.id.actionbar_title);
        mIv_pingjia_productimg = (ImageView) findViewById(R.id.iv_pingjia_productimg);
        mTv_pingjia_productname = (TextView) findViewById(R.id.tv_pingjia_productname);
        mIv_pingjia_star1 = (RadioButton) findViewById(R.id.iv_pingjia_star1);
        mIv_pingjia_star2 = (RadioButton) findViewById(R.id.iv_pingjia_star2);
        mIv_pingjia_star3 = (RadioButton) findViewById(R.id.iv_pingjia_star3);
        mIv_pingjia_star4 = (RadioButton) findViewById(R.id.iv_pingjia_star4);
        mIv_pingjia_star5 = (RadioButton) findViewById(R.id.iv_pingjia_star5);
        mEd_pingjia_desc = (EditText) findViewById(R.id.ed_pingjia_desc);
        mCb_pingjia_noname = (CheckBox) findViewById(R.id.cb_pingjia_noname);

        mIv_pingjia_star1.setOnClickListener(this);
        mIv_pingjia_star2.setOnClickListener(this);
        mIv_pingjia_star3.setOnClickListener(this);
        mIv_pingjia_star4.setOnClickListener(this);
        mIv_pingjia_star5.setOnClickListener(this);
        mTv_pingjia_addto.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluationproduct);
        ActivityCollector.addActivity(this);//加入活动管理器
        setResult(0);
        img = getIntent().getStringExtra("img");
        // bindViews has to run before the image load below, because it assigns
        // mIv_pingjia_productimg.
        code = getIntent().getStringExtra("code");
        bindViews();
        ImageLoader.getInstance().displayImage("http://203.0.113.10:80/admin/getImage?file=" + img, mIv_pingjia_productimg);


    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        // Each star case sets starnum to its rank and repaints the backgrounds: star N and those
        // before it get star_choose, and those after get star_normal. For example, star 3 fills
        // stars 1–3 and clears stars 4 and 5.
        switch (v.getId()) {
            case R.id.register_left_back:
                finish();
                break;
            case R.id.tv_pingjia_addto:/*提交评价*/
                addToServel();
                break;
            case R.id.iv_pingjia_star1:
                starnum = 1;
                mIv_pingjia_star2.setBackground(getResources().getDrawable(R.mipmap.star_normal));
                mIv_pingjia_star3.setBackground(getResources().getDrawable(R.mipmap.star_normal));
                mIv_pingjia_star4.setBackground(getResources().getDrawable(R.mipmap.star_normal));
                mIv_pingjia_star5.setBackground(getResources().getDrawable(R.mipmap.star_normal));
                break;
            case R.id.iv_pingjia_star2:
                starnum = 2;
                mIv_pingjia_star1.setBackground(getResources().getDrawable(R.mipmap.star_choose));
                mIv_pingjia_star2.setBackground(getResources().getDrawable(R.mipmap.star_choose));
                mIv_pingjia_star3.setBackground(getResources().getDrawable(R.mipmap.star_normal));
                mIv_pingjia_star4.setBackground(getResources().getDrawable(R.mipmap.star_normal));
                mIv_pingjia_star5.setBackground(getResources().getDrawable(R.mipmap.star_normal));
                break;
            case R.id.iv_pingjia_star3:
                starnum = 3;
                mIv_pingjia_star1.setBackground(getResources().getDrawable(R.mipmap.star_choose));
                mIv_pingjia_star2.setBackground(getResources().getDrawable(R.mipmap.star_choose));
                mIv_pingjia_star3.setBackground(getResources().getDrawable(R.mipmap.star_choose));
                mIv_pingjia_star4.setBackground(getResources().getDrawable(R.mipmap.star_normal));
                mIv_pingjia_star5.setBackground(getResources().getDrawable(R.mipmap.star_normal));
                break;
            case R.id.iv_pingjia_star4:
                starnum = 4;
                mIv_pingjia_star1.setBackground(getResources().getDrawable(R.mipmap.star_choose));
                mIv_pingjia_star2.setBackground(getResources().getDrawable(R.mipmap.star_choose));
                mIv_pingjia_star3.setBackground(getResources().getDrawable(R.mipmap.star_choose));
                mIv_pingjia_star4.setBackground(getResources().getDrawable(R.mipmap.star_choose));
                mIv_pingjia_star5.setBackground(getResources().getDrawable(R.mipmap.star_normal));
                break;
            case R.id.iv_pingjia_star5:
                starnum = 5;
                mIv_pingjia_star1.setBackground(getResources().getDrawable(R.mipmap.star_choose));
                mIv_pingjia_star2.setBackground(getResources().getDrawable(R.mipmap.star_choose));
                mIv_pingjia_star3.setBackground(getResources().getDrawable(R.mipmap.star_choose));
                mIv_pingjia_star4.setBackground(getResources().getDrawable(R.mipmap.star_choose));
                mIv_pingjia_star5.setBackground(getResources().getDrawable(R.mipmap.star_choose));
                break;
            default:
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    //提交评价
    public void addToServel() {
        productID = getIntent().getStringExtra("goodsId");
        orderId = getIntent().getStringExtra("orderId");
        // A comment that is blank after trimming is refused with a toast, and no request is sent.
        if (mEd_pingjia_desc.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "请您对商品做出评价", Toast.LENGTH_SHORT).show();
        } else {
            //先获取token

            sharedPreferences = this.getSharedPreferences("unitynet", Context.MODE_PRIVATE);
            //开始联网
            DialogUtil.dialogShow(this);

            // The POST sends an empty review id together with the order product id, order id, user
            // id, star count, username and the untrimmed comment text, with status "已完成"
            // (completed).
            OkHttpUtils.post().
                    url("http://203.0.113.10:80/admin/tradeOrder/save_comment")
                    .addParams("access_token", "" + sharedPreferences.getString("token", ""))
                    .addParams("id", "")/*评价的ID*/
                    .addParams("orderGoodsId", "" + productID)//订单商品ID
                    .addParams("orderId", "" + orderId)/*订单ID*/
                    .addParams("userId", "" + sharedPreferences.getString("id", ""))/*评价用户ID*/
                    .addParams("star", "" + starnum)
                    .addParams("username", "" + sharedPreferences.getString("username", ""))
                    .addParams("comment", "" + mEd_pingjia_desc.getText().toString())
                    .addParams("status", "已完成")
                    .addParams("shopReply", "true")
                    .build()
                    .execute(new MyStringCallback() {
                        @Override
                        public void onMySuccess(String result) {
                            DialogUtil.dialogHide();
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // getString throws when "success" is missing, which lands in the
                                // catch. Any value other than "true" just hides the dialog and
                                // leaves the screen open.
                                String success = jsonObject.getString("success");
                                if (success.equals("true")) {/*评价成功*/
                                    Toast.makeText(EvaluationProductActivity.this, "评价成功", Toast.LENGTH_SHORT).show();
                                    // Listeners for Pingjia events are told of the saved review
                                    // before this screen finishes.
                                    EventBus.getDefault().post(new Pingjia(1));
                                    finish();
                                }
                            } catch (JSONException e) {
                                ToastUtil.tsjsUtil();
                            }

                        }

                        @Override
                        public void onError(String result) {
                            DialogUtil.dialogHide();
                            ToastUtil.tsjsUtil();
                        }
                    });
        }
    }
}
