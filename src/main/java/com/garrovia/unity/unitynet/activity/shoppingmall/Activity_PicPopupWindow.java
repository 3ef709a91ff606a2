/*
 * Attribute and quantity picker for a product. It is started with intent extras carrying the
 * attribute list, name, price, image string and id. find fills the header, the attribute grid and
 * the quantity controls. Grid clicks record the chosen attribute, while the plus and minus buttons
 * and typed input keep order_num1 as the quantity to send. On submit the "jiesuan" preference
 * picks the path: "cart" adds the item through one of two add_cartapp requests, and "jieshu"
 * forwards everything to Activity_confirm_order. Each request shows a progress dialog that both of
 * its callbacks hide.
 */
package com.garrovia.unity.unitynet.activity.shoppingmall;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.ld.util.BaseActivity;
import com.garrovia.unity.unitynet.adapter.MyPopWindowAdapter;
import com.garrovia.unity.unitynet.bean.ProductDetails;
import com.garrovia.unity.unitynet.horizontalolistview.HorizontalListView;
import com.garrovia.unity.unitynet.horizontalolistview.HorizontalListViewAdapter;
import com.garrovia.unity.unitynet.location.view.MyGridView;
import com.garrovia.unity.unitynet.util.ActivityCollector;
import com.garrovia.unity.unitynet.util.DialogUtil;
import com.garrovia.unity.unitynet.util.MyStringCallback;
import com.garrovia.unity.unitynet.util.SharedPreferencesUtil;
import com.garrovia.unity.unitynet.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情选择属性<br>
 */
public class Activity_PicPopupWindow extends BaseActivity implements View.OnClickListener {
    /**
     * Quantity input field; textWatcher mirrors its text into order_num1.
     */
    EditText order_num;
    String num2;
    String id;
    String moneys;
    double pric;
    private MyGridView mGr_pop_productattr;
    private LinearLayout mLin_product_catagroy_attr;
    private List<String> colorlist = new ArrayList<>();
    private String productName = "";
    private String productPrice = "";
    /**
     * Zero means no attribute has been picked. Submit uses it to choose between postStringE and
     * postStringE2, and to decide whether to forward attribute data.
     */
    private int productAttrId;
    private List<ProductDetails.ProductAttrBean> productAttrBeanList;
    /**
     * Counter driven by the plus and minus buttons. It starts at 1 to match order_num1.
     */
    int quantity = 1;
    /**
     * Quantity sent as the num parameter. Both the buttons and every edit of order_num update it.
     */
    private String order_num1 = "1";
    SharedPreferences sharedPreferences;
    //图片加载
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.default_picture) //设置图片在下载期间显示的图片
            .cacheInMemory(true)//设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
            .bitmapConfig(Bitmap.Config.RGB_565)//图片为565
            .build();
    HorizontalListView hListView;
    HorizontalListViewAdapter hListViewAdapter;
    String img;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unitynet_choose);
        ActivityCollector.addActivity(this);
        // Must be set before any click, because submit and both requests read jiesuan, token and
        // username from it.
        sharedPreferences=getSharedPreferences("unitynet",Context.MODE_PRIVATE);
        find();

    }

    /**
     * 控件初始化
     */
    public void find() {
        mLin_product_catagroy_attr = (LinearLayout) findViewById(R.id.lin_product_catagroy_attr);
        mGr_pop_productattr = (MyGridView) findViewById(R.id.gr_pop_attr);
        Button choose_submit = (Button) findViewById(R.id.choose_submit);
        LinearLayout layout = (LinearLayout) findViewById(R.id.pop_layout);
        TextView choose_next = (TextView) findViewById(R.id.choose_next);
        TextView choose_cancle = (TextView) findViewById(R.id.choose_cancle);
        TextView ppName=(TextView)findViewById(R.id.ppName);
        TextView ppJifen=(TextView)findViewById(R.id.ppJifen);
        TextView windcolor=(TextView)findViewById(R.id.windcolor);

        ImageView tupians=(ImageView)findViewById(R.id.tupians);
        try {
            // The list extra is cast without a check. Any failure here, such as a missing extras
            // bundle or a null list, falls into the catch below.
            productAttrBeanList = (List<ProductDetails.ProductAttrBean>) getIntent().getExtras().getSerializable("list");
            // An empty list hides the grid and its container and shows a no-category label,
            // leaving productAttrId at 0.
            if (productAttrBeanList.size() == 0) {
                mGr_pop_productattr.setVisibility(View.GONE);
                mLin_product_catagroy_attr.setVisibility(View.GONE);
                windcolor.setText("无可选分类");
            } else {
                MyPopWindowAdapter adapter = new MyPopWindowAdapter(this, productAttrBeanList);
                mGr_pop_productattr.setAdapter(adapter);
                mGr_pop_productattr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Only records the choice. productPrice stores the price as text through
                        // string concatenation.
                        productAttrId = productAttrBeanList.get(position).getAttrId();
                        productName = productAttrBeanList.get(position).getAttrName();
                        productPrice = productAttrBeanList.get(position).getGoodPrice()+"";
                    }
                });

            }
        } catch (Exception e) {
            // On failure the list becomes an empty one and productAttrId is reset, so submit takes
            // the no-attribute path. Unlike the empty-list case, the container stays visible.
            productAttrId = 0;
            productAttrBeanList=new ArrayList<>();
            mGr_pop_productattr.setVisibility(View.GONE);
            windcolor.setText("暂无可选属性");
        }





        String ppNam=getIntent().getStringExtra("productName");
        String price=getIntent().getStringExtra("price");
        img=getIntent().getStringExtra("tupian");
        // The tupian extra holds image file names separated by semicolons, and only the first is
        // shown. For example, "a.jpg;b.jpg" loads a.jpg through the getImage endpoint.
        String [] imgarray=img.split(";");

        ImageLoader.getInstance().displayImage("http://203.0.113.10:80/admin/getImage?file="+imgarray[0], tupians, options);
        ppName.setText(ppNam);
        ppJifen.setText("积分:  "+price);



        order_num=(EditText)findViewById(R.id.picpopup_num);
        order_num.addTextChangedListener(textWatcher);
        TextView jia=(TextView)findViewById(R.id.jia);
        TextView jian=(TextView)findViewById(R.id.jian);
        choose_submit.setOnClickListener(this);
        layout.setOnClickListener(this);
        choose_next.setOnClickListener(this);
        choose_cancle.setOnClickListener(this);
        jia.setOnClickListener(this);
        jian.setOnClickListener(this);


    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jian:
                // Minus never goes below 1; at 1 the click does nothing.
                if (quantity>1) {
                    quantity--;
                    String quantityText = Integer.toString(quantity);
                    order_num.setText(quantityText);
                    order_num1=quantityText;
                }
                break;
            case R.id.jia:
                // Plus has no upper bound. Setting the text also fires textWatcher, which writes
                // the same value into order_num1.
                quantity++;
                String quantityText = Integer.toString(quantity);
                order_num.setText(quantityText);
                order_num1=quantityText;
                break;
            case R.id.choose_cancle:
                finish();
                break;
            // Next always uses the attribute-aware request, whether or not an attribute was
            // picked. With no pick it sends productAttr 0.
            case R.id.choose_next:
                postStringE();
                break;
            case R.id.choose_submit:
                try {
                    // The stored jiesuan value picks the flow. Any value other than cart or jieshu
                    // makes submit do nothing.
                    if (sharedPreferences.getString("jiesuan","").equals("cart")) {
                        Log.e("进入付款","33");
                        // With an attribute chosen, the request includes productAttr; without one,
                        // postStringE2 leaves it out.
                        if (productAttrId != 0) {
                            Log.e("进入2","yes");
                            postStringE();



                        } else {
                            Log.e("进入1","no");
                            postStringE2();
                        }

                    } else if (sharedPreferences.getString("jiesuan","").equals("jieshu")) {
                        Intent intent=new Intent();
                        intent.putExtra("status","1");
                        intent.putExtra("ids",getIntent().getStringExtra("jiesuanid")+"");
                        Bundle bundle=new Bundle();
                        bundle.putString("productName",getIntent().getStringExtra("productName")+"");
                        bundle.putString("productprice",getIntent().getStringExtra("price")+"");
                        bundle.putString("productpri",getIntent().getStringExtra("tupian")+"");

                        // When an attribute was picked, productName is written again with the
                        // attribute name, replacing the product name put above.
                        if (productAttrId != 0) {
                            bundle.putString("haveproductAttr","yes");
                            bundle.putString("productAttrId",productAttrId+"");
                            bundle.putString("productName",productName+"");
                            bundle.putString("productPrice",productPrice+"");
                        }else {
                            bundle.putString("haveproductAttr","no");
                        }
                        // The quantity is read straight from the input field's current text.
                        bundle.putString("productnum",order_num.getText().toString()+"");
                        intent.putExtras(bundle);
                        intent.setClass(this, Activity_confirm_order.class);
                        startActivity(intent);
                        // The picker closes once the confirm screen has been started.
                        finish();

                    }
                }catch (Exception e){
                    Log.e("Activity_PicPopupWindow",e.toString());
                }
                break;

        }
    }
    /**
     * Adds the product to the cart as query parameters of a GET: the attribute id, the username,
     * the product id taken from jiesuanid and the current quantity.
     */
    public void  postStringE(){

        Log.e("2423","http://203.0.113.10:80/admin/cart/add_cartapp");
        String username=sharedPreferences.getString("username","");
        String token=sharedPreferences.getString("token","");
        // Both callbacks hide this dialog, so every finished request removes it.
        DialogUtil.dialogShow(this);
        OkHttpUtils
                .get()
                .url("http://203.0.113.10:80/admin/cart/add_cartapp")
                .tag(this)
                .addParams("access_token", sharedPreferences.getString("token",""))
                .addParams("userName", username)//用户名
                .addParams("productId",getIntent().getStringExtra("jiesuanid"))//商品id
                .addParams("productAttr",productAttrId+"")//商品分类
                .addParams("num",order_num1+"")//商品数量
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onMySuccess(String response) {
                        DialogUtil.dialogHide();
                        // An exact match with the server's invalid-token body closes the picker.
                        // Parsing still runs afterwards; that body has no success key, so
                        // getString throws and the parse-error toast appears.
                        if (response.equals("{\"error_description\":\"Authentication token of type [class com.july.oauth.shiro.OAuth2Token] could not be authenticated by any configured realms.  Please ensure that at least one realm can authenticate these tokens.\",\"error\":\"invalid_token\"}")) {
                            finish();
                        }
                        try {
                            JSONObject object = new JSONObject(response);
                            // success is compared as a string. A JSON boolean true also matches,
                            // because getString turns it into "true".
                            if (object.getString("success").equals("true")) {
                                tanchu();
                            }else {
                                Toast.makeText(getApplicationContext(),"添加失败！",Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } catch (JSONException e) {
                            ToastUtil.tsjsUtil();
                        }

                    }

                    @Override
                    public void onError(String response) {
                        DialogUtil.dialogHide();
                        Toast.makeText(getApplicationContext(),"添加失败！",Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /**
     * Variant for items without an attribute. It takes the token from SharedPreferencesUtil
     * instead of the preferences file, sends the user as a lower-case username parameter, and
     * sends no productAttr.
     */
    public void  postStringE2(){
        String username=sharedPreferences.getString("username","");
        DialogUtil.dialogShow(this);
        Log.e("userName",username);
        Log.e("productId",getIntent().getStringExtra("jiesuanid"));
        Log.e("num",order_num1+"");
        OkHttpUtils
                .get()
                .url("http://203.0.113.10:80/admin/cart/add_cartapp")
                .tag(this)
                .addParams("access_token",SharedPreferencesUtil.getInstance().get("token"))
                .addParams("username", username)//用户名
                .addParams("productId",getIntent().getStringExtra("jiesuanid"))//商品id
                .addParams("num",order_num1+"")//商品数量
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onMySuccess(String response) {
                        DialogUtil.dialogHide();
                        if (response.equals("{\"error_description\":\"Authentication token of type [class com.july.oauth.shiro.OAuth2Token] could not be authenticated by any configured realms.  Please ensure that at least one realm can authenticate these tokens.\",\"error\":\"invalid_token\"}")) {
                           // Here an invalid token also calls startLogin before the picker closes.
                           startLogin();
                            finish();
                        }
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getString("success").equals("true")) {
                                tanchu();
                            }else {
                                Toast.makeText(getApplicationContext(),"添加失败！",Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } catch (JSONException e) {
                            ToastUtil.tsjsUtil();
                        }

                    }

                    @Override
                    public void onError(String response) {
                        DialogUtil.dialogHide();
                        Toast.makeText(getApplicationContext(),"添加失败！",Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Shared success handler: closes the picker, then shows the success toast.
     */
    public void tanchu(){
        finish();
        ToastUtil.tsUtil("添加成功！");
    }

    /**
     * Only onTextChanged does any work. It copies the field text into order_num1 so that typed
     * quantities are sent, but it leaves quantity unchanged, so plus and minus continue from their
     * own count.
     */
    private TextWatcher textWatcher = new TextWatcher()
    {
        public void afterTextChanged(Editable s)
        {
            //执行在文本框输入完后
            Log.d("TAG", "afterTextChanged--------------->");
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
            //执行在文本框输入之前
            Log.d("TAG", "beforeTextChanged--------------->");
        }

        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            //执行在文本框输入时
            Log.d("TAG", "onTextChanged--------------->");

             // Any text is accepted, including an empty string, and is sent as the num parameter
             // exactly as typed.
             num2=order_num.getText().toString();
             order_num1=num2;
        }
    };
    int money=0;
}
