/*
 * Shows and edits the signed-in user's profile: nickname, sex, birthday, mail, referee, store mark
 * and head photo. onCreate registers with EventBus and calls chaxunHttp, and onMessageEvent fills
 * the views from the Result event and stores the user id. Each edit dialog sends its value through
 * setXiugaiHttp, which needs that id. After a successful change, XiuGai runs the query again, so
 * the screen always shows the server's copy. A head photo goes from camera or gallery to
 * onActivityResult, is compressed, uploaded by addPhotoHttp, and its returned path is then saved
 * through setXiugaiHttp.
 */
package com.garrovia.unity.unitynet.ld.activity.gerenzhongxin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.ld.util.BaseActivity;
import com.garrovia.unity.unitynet.ld.activity.gerenzhongxin.bean.MenDian;
import com.garrovia.unity.unitynet.ld.activity.jifenshangchen.bean.Result;
import com.garrovia.unity.unitynet.ld.activity.jifenshangchen.bean.XiuGaiResult;
import com.garrovia.unity.unitynet.ld.activity.login.LoginActivity;
import com.garrovia.unity.unitynet.ld.dialog.MenDianDialog;
import com.garrovia.unity.unitynet.ld.dialog.NiChenDialog;
import com.garrovia.unity.unitynet.ld.dialog.PaiZhaoDialog;
import com.garrovia.unity.unitynet.ld.dialog.TuiJianRenDialog;
import com.garrovia.unity.unitynet.ld.dialog.XingBieDialog;
import com.garrovia.unity.unitynet.ld.dialog.YouXiangDialog;
import com.garrovia.unity.unitynet.ld.util.Model;
import com.garrovia.unity.unitynet.util.DialogUtil;
import com.garrovia.unity.unitynet.util.FileUtil;
import com.garrovia.unity.unitynet.util.ImageFactory;
import com.garrovia.unity.unitynet.util.ImageLoader;
import com.garrovia.unity.unitynet.util.MyStringCallback;
import com.garrovia.unity.unitynet.util.SharedPreferencesUtil;
import com.garrovia.unity.unitynet.util.ToastUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户管理Activity
 */

public class ZhangHuGuanLiActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout Bar_back;
    private TextView Bar_name;
    private TextView zhgl_nichen_tv;
    private TextView zhgl_xingbie_tv;
    private TextView zhgl_shengri_tv;
    private TextView zhgl_email_tv;
    private TextView zhgl_mendian_tv;
    private TextView zhgl_yonghuming;
    private TextView zhgl_tuichulogin;
    private LinearLayout zhgl_touxiang;
    private LinearLayout zhgl_nicheng;
    private LinearLayout zhgl_xingbie;
    private LinearLayout zhgl_shengri;
    private LinearLayout zhgl_zhanghu;
    private LinearLayout zhgl_email;
    private LinearLayout zhgl_mendian;
    private ImageView zhgl_image;
    /**
     * Birthday picker, built once in initTime; its select listener sends the chosen day as the
     * birthday field.
     */
    private TimePickerView pvTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhanghuguanli);
        // Restores the camera output uri and the user id so a camera result or an edit arriving
        // after the activity is recreated still has them.
        if (savedInstanceState != null) {
            uri = savedInstanceState.getParcelable("uri");
            id = savedInstanceState.getString("id");
        }
        // Registered before the first query is sent so the handlers exist when its reply event
        // arrives; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // Must run before chaxunHttp, which uses shouye_loading bound here.
        initView();
        initTime();
        // Store list, filled by huoquMenDianHttp and shared with the store dialog.
        mlist=new ArrayList<>();
        chaxunHttp();
    }
    //查询个人信息
    private void chaxunHttp() {
        // The loading view shown here is hidden in onMessageEvent, on success and on failure
        // alike.
        shouye_loading.setVisibility(View.VISIBLE);
        Model.queryGeRenXinXi();
    }
    //查询个人信息返回
    @Subscribe
    public void onMessageEvent(Result result) {
        shouye_loading.setVisibility(View.GONE);
        if (result.getZhuantai().equals("onMySuccess")) {
            try {
                JSONObject jsonObject=new JSONObject(result.getRes());
                // The field is read with getString and parsed again, so it works whether the
                // server sends a nested object or a JSON-encoded string.
                JSONObject user=new JSONObject(jsonObject.getString("user"));
                SharedPreferencesUtil.getInstance().set("jihuo",user.getString("status"));
                zhgl_nichen_tv.setText(user.getString("showName"));
                zhgl_xingbie_tv.setText(user.getString("sex"));
                zhgl_shengri_tv.setText(user.getString("birthday"));
                zhgl_email_tv.setText(user.getString("mail"));
                // An empty value, or "null" (what getString gives for JSON null), counts as no
                // referee: the placeholder 未填 is shown with image_tuijianren. onClick only opens
                // the referee dialog while this placeholder or an empty text is shown.
                if(user.getString("referee").equals("")||user.getString("referee").equals("null")){
                    zhgl_tuijianren_tv.setText("未填");
                    image_tuijianren.setVisibility(View.VISIBLE);
                }else {
                    zhgl_tuijianren_tv.setText(user.getString("referee"));
                    image_tuijianren.setVisibility(View.GONE);
                }
                // Same rule for the store mark; the store row in onClick is only active while 未填
                // or an empty text is shown.
                if(user.getString("mark").equals("")||user.getString("mark").equals("null")){
                    zhgl_mendian_tv.setText("未填");
                    image_mendian.setVisibility(View.VISIBLE);
                }else {
                    zhgl_mendian_tv.setText(user.getString("mark"));
                    image_mendian.setVisibility(View.GONE);
                }
                // Loads a photo only when the server has one; otherwise the layout's own image
                // stays.
                if(!user.getString("headPhoto").equals("")&&!user.getString("headPhoto").equals("null")){
                    ImageLoader.with2(user.getString("headPhoto"),zhgl_image);
                }
                id=user.getString("id");
            } catch (JSONException e) {
                ToastUtil.tsjsUtil();
            }
        } else {
            ToastUtil.tsUtil("查询个人信息错误！请稍后再试");
        }
    }

    //修改信息返回
    @Subscribe
    public void XiuGai(XiuGaiResult result) {
        if (result.getZhuantai().equals("onMySuccess")) {
            try {
                JSONObject jsonObject=new JSONObject(result.getRes());
                if(jsonObject.getString("success").equals("true")){
                    ToastUtil.tsUtil("修改成功！");
                    chaxunHttp();
                }else {
                    ToastUtil.tsUtil(jsonObject.getString("message"));
                }

            } catch (JSONException e) {
                ToastUtil.tsjsUtil();
            }
        } else {
            ToastUtil.tsUtil("修改个人信息错误！请稍后再试");
        }
    }

    /**
     * File Uri handed to the camera as EXTRA_OUTPUT; onActivityResult reads the full photo from
     * it, since only the gallery path uses the returned Intent.
     */
    private Uri uri;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Bar_back:
                finish();
                break;
            // Request code 200 is the camera and 100 the gallery; onActivityResult only checks for
            // 100, so any other code takes the camera path.
            case R.id.zhgl_touxiang://拍照
                final PaiZhaoDialog pzdialog = new PaiZhaoDialog(this);
                pzdialog.show();
                pzdialog.setClicklistener(new PaiZhaoDialog.ClickListenerInterface() {
                    @Override
                    public void paiZhao() {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File file =FileUtil.getFile();
                        // Set before launching so the result handler can find the file the camera
                        // writes.
                        uri = Uri.fromFile(file);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
                        startActivityForResult(intent,200);
                    }
                    @Override
                    public void xiangce() {
                        Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
                        getAlbum.setType("image/*");
                        startActivityForResult(getAlbum, 100);
                    }
                });
                break;
            case R.id.zhgl_nicheng://昵称
                final NiChenDialog dialog=new NiChenDialog(this,zhgl_nichen_tv.getText().toString());
                dialog.show();
                dialog.setClicklistener(new NiChenDialog.ClickListenerInterface() {
                    @Override
                    public void onok(String res) {
                        // Nickname and sex are URL-encoded with the one-argument encode (platform
                        // default charset); mail, referee, store and birthday values go as they
                        // are.
                        setXiugaiHttp("showName",URLEncoder.encode(res));
                    }
                });
                break;
            case R.id.zhgl_xingbie://性别
                XingBieDialog xingBieDialog=new XingBieDialog(this);
                xingBieDialog.show();
                xingBieDialog.setClicklistener(new XingBieDialog.ClickListenerInterface() {
                    @Override
                    public void onok(String res) {
                        setXiugaiHttp("sex",URLEncoder.encode(res));
                    }
                });
                break;
            case R.id.zhgl_shengri://生日
                // The update is sent from pvTime's select listener, not here.
                pvTime.show();
                break;
            case R.id.zhgl_zhanghu://账户
                Intent intent=new Intent(this, XiuGaiMiMaActivity.class);
                // Passes the user id, which stays null until a profile query has succeeded.
                intent.putExtra("id",id);
                startActivity(intent);
                break;
            case R.id.zhgl_email://邮箱

                YouXiangDialog youXiangDialog=new YouXiangDialog(this,zhgl_email_tv.getText().toString());
                youXiangDialog.show();
                youXiangDialog.setClicklistener(new YouXiangDialog.ClickListenerInterface() {
                    @Override
                    public void onok(String res) {
                        setXiugaiHttp("mail",res);
                    }
                });
                break;
            case R.id.zhgl_tuijianren_onClick://推荐人
                // The referee can be set only once: the dialog opens only while no referee is
                // shown, and after that a tap does nothing.
                if(zhgl_tuijianren_tv.getText().toString().equals("")||zhgl_tuijianren_tv.getText().toString().equals("未填")) {
                    TuiJianRenDialog tuiJianRenDialog = new TuiJianRenDialog(this,"");
                    tuiJianRenDialog.show();
                    tuiJianRenDialog.setClicklistener(new TuiJianRenDialog.ClickListenerInterface() {
                        @Override
                        public void onok(String res) {
                            setXiugaiHttp("referee", res);
                        }
                    });
                }
                break;
            case R.id.zhgl_mendian://门店
                if(zhgl_mendian_tv.getText().toString().equals("")||zhgl_mendian_tv.getText().toString().equals("未填")) {
                    // The store list is fetched again on each tap, then shown in the dialog.
                    huoquMenDianHttp();
                }
                break;
            case R.id.zhgl_tuichulogin://退出登录
                // Runs qk on the preferences store, closes this screen and opens LoginActivity.
                SharedPreferencesUtil.getInstance().qk();
                finish();
                startActivity(new Intent(this, LoginActivity.class));
                break;
            default:break;
        }

    }
    private List<MenDian> mlist;
    //获取门店集合
    private void huoquMenDianHttp() {
        // The progress dialog shown here is hidden in both callbacks; cancelling by tag leaves
        // only the newest store request running when the row is tapped again.
        DialogUtil.dialogShow(ZhangHuGuanLiActivity.this);
        OkHttpUtils.getInstance().cancelTag("huoquMenDianHttp");
        OkHttpUtils.get()
                .tag("huoquMenDianHttp")
                .url("http://203.0.113.10:80/SuperMark")
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onMySuccess(String result) {
                        DialogUtil.dialogHide();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // "data" is read as a string and parsed again, like "user" above; each
                            // element becomes a MenDian through Gson.
                            JSONArray stores = new JSONArray(jsonObject.getString("data"));
                            // Cleared before refilling so a second fetch does not duplicate
                            // stores; the dialog gets this same list, so a picked position indexes
                            // it directly.
                            mlist.clear();
                            for (int i = 0; i < stores.length(); i++) {
                                mlist.add(new Gson().fromJson(stores.getString(i),MenDian.class));
                            }
                            final MenDianDialog dialog=new MenDianDialog(ZhangHuGuanLiActivity.this,mlist);
                            dialog.show();
                            dialog.setClicklistener(new MenDianDialog.ClickListenerInterface() {
                                @Override
                                public void onok(int position) {
                                    // Sends the store's name, not an index or id, as the mark
                                    // field.
                                    setXiugaiHttp("mark",mlist.get(position).getName());
                                }
                            });
                        } catch (JSONException e) {
                            ToastUtil.tsjsUtil();
                        }
                    }
                    @Override
                    public void onError(String result) {
                        DialogUtil.dialogHide();
                        ToastUtil.tsUtil("获取列表失败！");
                    }
                });
    }

    private ImageView image_tuijianren;
    private ImageView image_mendian;
    private TextView zhgl_tuijianren_tv;
    private LinearLayout zhgl_tuijianren_onClick;
    private LinearLayout shouye_loading;
    /**
     * Binds every view and routes all rows to onClick. The user name shows "tel" from preferences,
     * not from the server query.
     */
    private void initView(){
        image_tuijianren = (ImageView) findViewById(R.id.image_tuijianren);
        image_mendian = (ImageView) findViewById(R.id.image_mendian);
        zhgl_tuijianren_onClick = (LinearLayout) findViewById(R.id.zhgl_tuijianren_onClick);
        shouye_loading =(LinearLayout)findViewById(R.id.shouye_loading);
        zhgl_yonghuming = (TextView) findViewById(R.id.zhgl_yonghuming);
        zhgl_nichen_tv = (TextView) findViewById(R.id.zhgl_nichen_tv);
        zhgl_xingbie_tv = (TextView) findViewById(R.id.zhgl_xingbie_tv);
        zhgl_shengri_tv = (TextView) findViewById(R.id.zhgl_shengri_tv);
        zhgl_email_tv = (TextView) findViewById(R.id.zhgl_email_tv);
        zhgl_tuijianren_tv = (TextView) findViewById(R.id.zhgl_tuijianren_tv);
        zhgl_mendian_tv = (TextView) findViewById(R.id.zhgl_mendian_tv);
        zhgl_tuichulogin = (TextView) findViewById(R.id.zhgl_tuichulogin);
        zhgl_image = (ImageView) findViewById(R.id.zhgl_image);


        zhgl_touxiang = (LinearLayout) findViewById(R.id.zhgl_touxiang);
        zhgl_nicheng = (LinearLayout) findViewById(R.id.zhgl_nicheng);
        zhgl_xingbie = (LinearLayout) findViewById(R.id.zhgl_xingbie);
        zhgl_shengri = (LinearLayout) findViewById(R.id.zhgl_shengri);
        zhgl_zhanghu = (LinearLayout) findViewById(R.id.zhgl_zhanghu);
        zhgl_email = (LinearLayout) findViewById(R.id.zhgl_email);
        zhgl_mendian = (LinearLayout) findViewById(R.id.zhgl_mendian);
        Bar_back = (LinearLayout) findViewById(R.id.Bar_back);
        Bar_name = (TextView) findViewById(R.id.Bar_name);

        Bar_back.setOnClickListener(this);
        zhgl_touxiang.setOnClickListener(this);
        zhgl_nicheng.setOnClickListener(this);
        zhgl_shengri.setOnClickListener(this);
        zhgl_email.setOnClickListener(this);
        zhgl_mendian.setOnClickListener(this);
        zhgl_zhanghu.setOnClickListener(this);
        zhgl_xingbie.setOnClickListener(this);
        zhgl_tuichulogin.setOnClickListener(this);
        zhgl_tuijianren_onClick.setOnClickListener(this);
        Bar_name.setText("账户管理");
        // For example, a stored "tel" of 13800000000 is shown as it is, with no formatting.
        zhgl_yonghuming.setText(SharedPreferencesUtil.getInstance().get("tel"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with the restore in onCreate; without it a camera result after recreation would
        // have no file to read.
        outState.putParcelable("uri", uri);
        outState.putString("id", id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private String id;
    //修改信息
    private void setXiugaiHttp(String key, String value) {
        if(id!=null&&id!="") {
            Model.xiuGaiGeRenXinXi(id, key, value);
        }
    }
    //选择时间
    private void initTime() {
        // Opens on today's date, without wrap-around scrolling, and can be dismissed.
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Year, month and day with zero padding: a pick of 5 March 1990 sends
                // "1990-03-05".
                setXiugaiHttp("birthday",new SimpleDateFormat("yyyy-MM-dd").format(date));
            }
        });
    }
    //压缩选取或拍摄的图片并上传
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled camera or gallery pick does nothing. The
        // bitmap is read from the gallery's content Uri or the camera file, passed through
        // ImageFactory.ratio and then ratioAndGenThumb, and the file at the returned path is
        // uploaded. An IOException while reading only shows a toast.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            try {
                Bitmap bm;
                if (requestCode == 100) {
                    bm = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                } else {
                    bm = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                }
                ImageFactory imageFactory=new ImageFactory();
                Bitmap scaled=imageFactory.ratio(bm);
                String thumbPath=imageFactory.ratioAndGenThumb(scaled);
                addPhotoHttp(new File(thumbPath));
            } catch (IOException e) {
                ToastUtil.tsUtil("图片异常");
            }
        }
    }
    //上传头像
    private void addPhotoHttp(File file) {
        DialogUtil.dialogShow(ZhangHuGuanLiActivity.this);
        // Cancelling by tag means only the newest photo upload reports back when several are
        // started.
        OkHttpUtils.getInstance().cancelTag("addPhotoHttp");
        OkHttpUtils.post()
                .tag("addPhotoHttp")
                .url("http://203.0.113.10:80/admin/fileUpload?userid="+id)
                .addFile("file", file.getName(), file)
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onMySuccess(String result) {
                        DialogUtil.dialogHide();
                        try {
                            JSONObject jsonObject=new JSONObject(result);
                            // The upload reply uses "succeed", not "success" as in XiuGai. The
                            // returned filePath is saved as headPhoto through a second request,
                            // and the re-query in XiuGai then loads the new image.
                            if(jsonObject.getString("succeed").equals("true")){
                                setXiugaiHttp("headPhoto",jsonObject.getString("filePath"));
                            }else {
                                ToastUtil.tsUtil("上传失败！");
                            }
                        } catch (JSONException e) {
                            ToastUtil.tsjsUtil();
                        }
                    }
                    @Override
                    public void onError(String result) {
                        DialogUtil.dialogHide();
                        // A network failure hides the dialog and leaves the old head photo in
                        // place.
                        ToastUtil.tsUtil("上传失败！");
                    }
                });
    }
}
