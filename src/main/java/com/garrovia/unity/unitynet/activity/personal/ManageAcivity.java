/*
 * Shows the signed-in user's profile and edits it one field at a time. onCreate binds the rows and
 * builds the birthday picker. It then sends two GET requests: one fills the rows from the user
 * record and stores id, status and mark in the "unitynet" preferences, and the other fills
 * storeList for the store chooser. Row clicks open dialogs through onClick and chooseDialog, and a
 * confirmed edit changes the row text at once and sends one key/value pair through pullToServel.
 * The avatar flow chains activity results (pick or capture, then crop under code 3, then
 * setPicToView and upload). Dialog listeners read the shared alertDialog field when clicked, so
 * they dismiss whichever dialog was opened last.
 */
package com.garrovia.unity.unitynet.activity.personal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.adapter.DialogAdapter;
import com.garrovia.unity.unitynet.base.BaseFragmentActivity;
import com.garrovia.unity.unitynet.bean.Store;
import com.garrovia.unity.unitynet.bean.User;
import com.garrovia.unity.unitynet.ld.activity.login.LoginActivity;
import com.garrovia.unity.unitynet.util.ActivityCollector;
import com.garrovia.unity.unitynet.util.CircleImageView;
import com.garrovia.unity.unitynet.util.MyStringCallback;
import com.garrovia.unity.unitynet.util.SharedPreferencesUtil;
import com.garrovia.unity.unitynet.util.ToastUtil;
import com.garrovia.unity.unitynet.view.SimpleListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用来管理主页个人资料界面
 */

public class ManageAcivity extends BaseFragmentActivity implements View.OnClickListener{


    private LinearLayout mLin_mange_username;
    private LinearLayout mLin_mange_nickname;
    private LinearLayout mLin_mange_sex;
    private LinearLayout mLin_mange_birthday;
    /**
     * Holds the intent of the latest crop result; it is assigned only in the request-code-3 branch
     * of onActivityResult.
     */
    private Intent dataIntent = null;
    private TextView mTv_manage_exit;
    /**
     * Assigned in onCreate after bindViews and find, so anything that reads preferences ("token",
     * "username", "id", "mark") must run after that point. getData is called after it for this
     * reason.
     */
    private SharedPreferences sharedPreferences;
    private LinearLayout mLin_mange_updatepassword;
    private TextView mTv_manage_updatepassword;
    private LinearLayout mLin_mange_email;
    private TextView mTv_manage_email;
    private LinearLayout mLin_mange_recommended;
    private TextView mTv_manage_recommended;
    private LinearLayout mLin_mange_storeclassify;
    private TextView mTv_manage_storeclassify;
    /**
     * Filled by the getStoreData callback and read by chooseStore. bindViews replaces it with a
     * fresh empty list before the request starts, so only items from this activity instance are
     * shown.
     */
    private List<Store> storeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. Views are bound before the requests start, so the callbacks find
        // their TextViews. Preferences are opened before getData, because getData reads the
        // username and token from them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unity_manage);
        ActivityCollector.addActivity(this);
        bindViews();
        find();
        sharedPreferences = getSharedPreferences("unitynet",Context.MODE_PRIVATE);
        getData();
        getStoreData();

    }

    /**
     * Looks up each row and its value TextView, then registers this activity as the click listener
     * for the back button, the avatar and most rows. The birthday row gets its listener in find.
     */
    private void bindViews() {
        storeList =new ArrayList<>();
        mTv_manage_exit = (TextView)findViewById(R.id.tv_manger_exit);

        mBack = (ImageView)findViewById(R.id.forget_left_back);
        mActionbar_title = (TextView)findViewById(R.id.actionbar_title);

        mIv_manage_headimg = (CircleImageView)findViewById(R.id.iv_manage_headimg);
        //用户名
        mLin_mange_username = (LinearLayout)findViewById(R.id.lin_mange_username);
        mTv_manage_phonenum = (TextView)findViewById(R.id.tv_manage_phonenum);

        mLin_mange_nickname = (LinearLayout)findViewById(R.id.lin_mange_nickname);
        mTv_manage_nickname = (TextView)findViewById(R.id.tv_manage_nickname);

        mLin_mange_sex = (LinearLayout)findViewById(R.id.lin_mange_sex);
        mTv_manage_sex = (TextView)findViewById(R.id.tv_manage_sex);

        mLin_mange_birthday= (LinearLayout)findViewById(R.id.lin_mange_birthday);
        mTv_manage_birthday = (TextView)findViewById(R.id.tv_manage_birthday);

        mLin_mange_updatepassword = (LinearLayout)findViewById(R.id.lin_mange_updatepassword);
        mTv_manage_updatepassword = (TextView)findViewById(R.id.tv_manage_updatepassword);

        mLin_mange_email = (LinearLayout)findViewById(R.id.lin_mange_email);
        mTv_manage_email = (TextView)findViewById(R.id.tv_manage_email);

        mLin_mange_recommended = (LinearLayout)findViewById(R.id.lin_mange_recommended);
        mTv_manage_recommended = (TextView)findViewById(R.id.tv_manage_recommended);

        mLin_mange_storeclassify = (LinearLayout)findViewById(R.id.lin_mange_storeclassify);
        mTv_manage_storeclassify = (TextView)findViewById(R.id.tv_manage_storeclassify);


        //事件侦听

        mBack.setOnClickListener(this);

        mIv_manage_headimg.setOnClickListener(this);

        mLin_mange_nickname.setOnClickListener(this);

        mLin_mange_sex.setOnClickListener(this);


        mTv_manage_exit.setOnClickListener(this);

        mLin_mange_updatepassword.setOnClickListener(this);

        mLin_mange_email.setOnClickListener(this);

        mLin_mange_recommended.setOnClickListener(this);

        mLin_mange_storeclassify.setOnClickListener(this);

    }

    private TextView mActionbar_title;
    private ImageView mBack;
    private TextView mTv_manage_birthday;
    private CircleImageView mIv_manage_headimg;
    private TextView mTv_manage_phonenum;
    private TextView mTv_manage_nickname;
    private TextView mTv_manage_sex;
    /**
     * Shared by every dialog method. Each method reassigns it before wiring its buttons, and
     * button listeners dismiss whatever it holds when they are clicked.
     */
    private AlertDialog alertDialog;
    private Window window;
    /**
     * The cropped image file that upload sends. setPicToView sets it just before calling upload,
     * so upload depends on that order.
     */
    private File temp;
    /**
     * The cropped bitmap, kept so upload can show it as soon as the server reports success.
     */
    private Drawable drawable;
    private Button mBtn_manage_finish;
    /**
     * Copied from the user record in getData. pullToServel and upload send the id stored in
     * preferences rather than this field.
     */
    private String id;
    TimePickerView pvTime;
    TextView tvTime;
    /**
     * A View keeps a single click listener, so the listener that initBirthdayPicker sets on the
     * same row replaces the one registered here. The birthday row ends up opening the picker.
     */
    public void find() {

        mLin_mange_birthday = (LinearLayout) findViewById(R.id.lin_mange_birthday);
        mLin_mange_birthday.setOnClickListener(this);

        initBirthdayPicker();
    }
    /**
     * Builds a year-month-day picker that starts at today. If the current year is Y, the
     * selectable years run from Y-100 to Y, and the wheels do not wrap past those ends. A
     * selection is formatted by getTime, shown in the birthday row and sent to the server under
     * "birthday".
     */
    public void initBirthdayPicker() {
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        pvTime.setRange(year - 100, year);
        pvTime.setTime(new Date());

        pvTime.setCyclic(false);

        pvTime.setCancelable(true);
        try {
            pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    mTv_manage_birthday.setText(getTime(date));
                    // Sends the text just set on the row, so the server gets the same yyyy-MM-dd
                    // string the user sees.
                    pullToServel("birthday", mTv_manage_birthday.getText()+"");
                }
            });
        } catch (Exception e) {
            // A failure while registering the select listener is only logged, with an empty tag.
            // The picker still shows, but a selection would not be saved.
            Log.e("", e.fillInStackTrace() + "");

        }
        mLin_mange_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvTime.show();
            }
        });
    }
    /**
     * Shared by getData and upload when the avatar is loaded. It shows a placeholder while loading
     * and caches in memory and on disk. RGB_565 uses two bytes per pixel instead of four, which
     * halves the bitmap memory.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.tu1)
            .cacheInMemory(true).cacheOnDisk(true).showStubImage(R.mipmap.tu1).bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    @Override
    public void onClick(View v) {
        // Maps the clicked view to an action. Text-field rows, sex and password go through
        // chooseDialog codes 2, 3, 4, 6 and 8. Email uses its own dialog in getMailData, which has
        // a separate layout.
        switch (v.getId()) {

            case R.id.forget_left_back:
                finish();
                break;
            case R.id.iv_manage_headimg:
                getHeadImg();
                break;
            case R.id.lin_mange_username:
                chooseDialog(2);
                break;
            case R.id.lin_mange_nickname:
                chooseDialog(3);
                break;
            case R.id.lin_mange_sex:
                chooseDialog(4);
                break;
            case R.id.lin_mange_updatepassword:
                chooseDialog(6);
                break;
            case R.id.lin_mange_email:
                getMailData();
                break;
            case R.id.lin_mange_recommended://推荐人
                chooseDialog(8);
                break;
            case R.id.lin_mange_storeclassify:
                // The store chooser opens only while the stored "mark" is empty. getData writes an
                // empty mark when the server's value is "null", so a user whose record already has
                // a mark cannot change the store here. Before getData finishes, the value left
                // from an earlier run decides this.
                if (sharedPreferences.getString("mark","").equals("")){
                    chooseStore();
                }

                break;
            case R.id.tv_manger_exit:
                // finish only marks the activity for closing, so the login screen still launches
                // after it.
                SharedPreferencesUtil.getInstance().qk();
                finish();
                startActivity(new Intent(ManageAcivity.this, LoginActivity.class));

                break;
        }
    }

    /**
     * Does nothing while storeList is empty, which covers a store request that has not finished,
     * has failed or has returned no items. Tapping an item sends its name under "storeName", sets
     * the row text and closes the dialog.
     */
    public void chooseStore() {
        if (storeList.size() != 0) {
            alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.show();
            window = alertDialog.getWindow();
            window.setContentView(R.layout.dialog_layout_store);
            SimpleListView lv = (SimpleListView) window.findViewById(R.id.dialog_store_list);
            lv.setAdapter(new DialogAdapter(this, storeList));
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    pullToServel("storeName",storeList.get(position).getName()+"");
                    mTv_manage_storeclassify.setText(storeList.get(position).getName());
                    alertDialog.dismiss();
                }
            });

        }

    }
    /**
     * 获取店铺列表
     */
    private void getStoreData() {
        // Parses the "data" array, turning each item into a Store with optInt and optString, so a
        // missing field becomes 0 or "". Items are appended in order. If a later item fails to
        // parse, the items before it stay in the list and ToastUtil.tsjsUtil is called. Request
        // errors are ignored.
        OkHttpUtils.get().url("http://203.0.113.10:80/SuperMark")
                .build().execute(new MyStringCallback() {
            @Override
            public void onMySuccess(String result) {
                    try {
                        JSONObject obj = new JSONObject(result);

                        JSONArray array = obj.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            Store store = new Store();
                            JSONObject jsonObject = array.getJSONObject(i);
                            store.setId(jsonObject.optInt("id"));
                            store.setName(jsonObject.optString("name"));
                            Log.e("name",""+jsonObject.optString("name"));
                            store.setAddress(jsonObject.optString("address"));
                            store.setTelephonoe(jsonObject.optString("telephonoe"));
                            store.setPhonne(jsonObject.optString("phonne"));
                            store.setStatus(jsonObject.optString("status"));
                            storeList.add(store);

                        }
                    } catch (JSONException e) {
                        ToastUtil.tsjsUtil();
                    }

            }

            @Override
            public void onError(String result) {

            }
        });

    }



    /**
     * Creates a new formatter on each call, so this static method shares no SimpleDateFormat
     * state, which is not thread-safe. For example, day 7 of month 1 in year 1990 gives
     * "1990-01-07".
     */
    public static String getTime(Date date){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Looks up the user by the stored username, passing the stored token as access_token. The rows
     * are filled only when "success" is the string "true". org.json's optString turns a JSON null
     * into the text "null", which is why several fields below are compared with "null" before they
     * are shown.
     */
    private void getData() {
        String token = sharedPreferences.getString("token", "");

        OkHttpUtils.get().url("http://203.0.113.10:80/user/find_user")
                .addParams("username",""+sharedPreferences.getString("username",""))
                .addParams("access_token",token+"")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                Log.e("GRZXFragment",""+response);
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("success").equals("true")) {

                        JSONObject jsonObject = obj.getJSONObject("user");
                        User user = new User();
                        user.setId(jsonObject.optString("id"));
                        // getString throws if "id" is absent. The catch then skips every later
                        // line, so the rows below stay unfilled.
                        id = jsonObject.getString("id");
                        // pullToServel and upload read this stored id. Until this line has run
                        // once, they send an empty id.
                        sharedPreferences.edit().putString("id", jsonObject.getString("id")).commit();
                        user.setAccountId(jsonObject.optString("accountId"));
                        user.setRankId(jsonObject.optString("rankId"));
                        user.setUserRealName(jsonObject.optString("userRealName"));
                        user.setShowName(jsonObject.optString("showName"));
                        if (user.getShowName().isEmpty() || user.getShowName().equals("null")) {
                            mTv_manage_nickname.setText("");

                        } else {
                            mTv_manage_nickname.setText(user.getShowName());
                        }
                        user.setBirthday(jsonObject.optString("birthday"));
                        user.setHeadPhoto(jsonObject.optString("headPhoto"));
                        // The avatar URL is the server root followed by the relative headPhoto
                        // path from the record.
                        ImageLoader.getInstance().displayImage("http://203.0.113.10:80/" + jsonObject.optString("headPhoto"), mIv_manage_headimg, options);

                        user.setAge(jsonObject.optString("age"));

                        mTv_manage_phonenum.setText(sharedPreferences.getString("username",""));
                        // Set provisionally. The null check further down sets the row again,
                        // showing the placeholder text when the server's sex is null.
                        mTv_manage_sex.setText(jsonObject.optString("sex"));
                        mTv_manage_recommended = (TextView)findViewById(R.id.tv_manage_recommended);
                        // Set provisionally. The "mark" branch below always overwrites the store
                        // row with either the mark or the "none" text.
                        mTv_manage_storeclassify.setText(jsonObject.optString("storeName"));
                        user.setRecommendId(jsonObject.optString("recommendId"));
                        user.setBalance(jsonObject.optString("balance"));
                        user.setZodiac(jsonObject.optString("zodiac"));
                        user.setConstellation(jsonObject.optString("constellation"));
                        user.setSignature(jsonObject.optString("signature"));
                        user.setAddress(jsonObject.optString("address"));
                        user.setIdCard(jsonObject.optString("idCard"));
                        user.setStoreName(jsonObject.optString("storeName"));
                        user.setPreloginTime(jsonObject.optString("preloginTime"));
                        user.setPhoneNum(jsonObject.optString("phoneNum"));
                            user.setMail(jsonObject.optString("mail"));
                            if (!user.getMail().equals("null")) {
                                mTv_manage_email.setText(user.getMail());

                            } else {
                                mTv_manage_email.setText("");

                            }
                            user.setSex(jsonObject.optString("sex"));
                            if (!user.getSex().equals("null")) {
                                mTv_manage_sex.setText(user.getSex());
                            } else {
                                mTv_manage_sex.setText("保密");
                            }
                        user.setIntegral(jsonObject.optString("integral"));
                        user.setStatus(jsonObject.optString("status"));
                        // Stored so other screens can read the account status from the shared
                        // preferences.
                        sharedPreferences.edit().putString("status",jsonObject.optString("status")).commit();
                        user.setCommandName(jsonObject.optString("commandName"));
                        if (!user.getCommandName().equals("null")) {
                            mTv_manage_recommended.setText(user.getCommandName());

                        } else {
                            mTv_manage_recommended.setText("无");

                        }
                        // The storeName property is reused here to hold the "mark" value. From
                        // this point on it no longer holds the "storeName" field.
                        user.setStoreName(jsonObject.optString("mark"));
                        if (!user.getStoreName().equals("null")) {
                            mTv_manage_storeclassify.setText(user.getStoreName());
                            // Storing the mark is what closes the store chooser in onClick. The
                            // else branch stores "" so that the chooser stays open.
                            sharedPreferences.edit().putString("mark",jsonObject.getString("mark")).commit();

                        } else {
                            mTv_manage_storeclassify.setText("无");
                            sharedPreferences.edit().putString("mark","").commit();

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //弹出Dialog请输入
    private void chooseDialog(int code) {
        // Routes a code to its dialog. Codes 2, 3, 8 and 9 open the plain text dialog, 4 opens the
        // sex picker and 6 opens the password form. Any other code does nothing.
        switch (code) {
            case 2:
                getTextdata(2);
                break;
            case 3:
                getTextdata(3);
                break;
            case 4:
                getSexText();
                break;
            case 6:
                updatePassword();
                break;
            case 9:
                getTextdata(9);
                break;
            case 8:
                getTextdata(8);
                break;
        }
    }

    /**
     * 修改修改头像,拍照或者本地图片
     */
    private void getHeadImg() {
        // Offers two sources for the avatar. The camera writes to a fixed file in the external
        // storage root under request code 2. The gallery picker is limited to image/png and uses
        // code 1. Both are routed to cropping in onActivityResult.
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_getheadimg_layout);
        TextView mTv_getheadimg_takephoto = (TextView) window.findViewById(R.id.tv_getheadimg_takephoto);
        TextView mTv_getheadimg_local = (TextView) window.findViewById(R.id.tv_getheadimg_local);
        mTv_getheadimg_takephoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 指定调用相机拍照后照片的储存路径
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "xiaoma.jpg")));
                startActivityForResult(intent, 2);
            }
        });
        mTv_getheadimg_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/png");
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * 获取单纯获取输入框的值
     */
    private void getTextdata(final int code) {
        // One dialog serves several fields, and code picks both the title and the server key that
        // is sent on confirm: 2 sends phoneNum, 3 sends showName, 7 sends mail and 8 sends
        // recommendId. A code with no title case keeps the layout's default title.
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_normal_layout);

        // AlertDialog windows carry flags that keep the soft keyboard away from a custom EditText.
        // Clearing them and asking for a visible input state lets the keyboard open when the
        // dialog does.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_dialog_title);
        final EditText mEd_normal_getcontent = (EditText) window.findViewById(R.id.ed_normal_getcontent);
        switch (code) {
            case 2:
                tv_title.setText("请输入用户名");
                break;
            case 3:
                tv_title.setText("请输入昵称");
                break;
            case 7:
                tv_title.setText("请输入邮箱");
                mEd_normal_getcontent.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            case 8:
                tv_title.setText("请输入推荐人");

                break;
        }

        TextView mPositiveButton = (TextView) window.findViewById(R.id.positiveButton);
        TextView mNegativeButton = (TextView) window.findViewById(R.id.negativeButton);
        mPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or all-space input does nothing and leaves the dialog open. The trim is
                // used only for this check, so "  ab " is shown and sent with its spaces.
                if (!mEd_normal_getcontent.getText().toString().trim().equals("")) {
                    switch (code) {
                        case 2:
                            mTv_manage_phonenum.setText(mEd_normal_getcontent.getText());
                            alertDialog.dismiss();
                            pullToServel("phoneNum",mEd_normal_getcontent.getText()+"");
                            break;
                        case 3:
                            mTv_manage_nickname.setText(mEd_normal_getcontent.getText());
                            alertDialog.dismiss();
                            // Reads the value back from the row it has just set, so the server
                            // gets exactly the displayed nickname.
                            pullToServel("showName",mTv_manage_nickname.getText().toString()+"");
                            break;

                        case 7:
                            mTv_manage_email.setText(mEd_normal_getcontent.getText());
                            pullToServel("mail",mEd_normal_getcontent.getText().toString()+"");
                            alertDialog.dismiss();
                            break;

                        case 8:
                            mTv_manage_recommended.setText(mEd_normal_getcontent.getText());
                            pullToServel("recommendId",mEd_normal_getcontent.getText().toString()+"");
                            alertDialog.dismiss();
                            break;
                    }
                }
            }
        });
        mNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * 获取Sex修改Dialog
     */
    //选择性别男女保密
    private void getSexText() {
        // Each of the three options sets the sex row to its own fixed text, closes the dialog and
        // sends that text under "sex". The keep-secret choice sends the same placeholder text that
        // getData shows for a null sex.
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_sex_text);
        TextView mTv_sex_male = (TextView) window.findViewById(R.id.tv_sex_male);
        TextView mTv_sex_female = (TextView) window.findViewById(R.id.tv_sex_female);
        TextView mTv_sex_keepsecret = (TextView) window.findViewById(R.id.tv_sex_keepsecret);
        mTv_sex_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTv_manage_sex.setText("男");
                alertDialog.dismiss();
                pullToServel("sex",mTv_manage_sex.getText().toString()+"");
            }
        });
        mTv_sex_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTv_manage_sex.setText("女");
                alertDialog.dismiss();
                pullToServel("sex",mTv_manage_sex.getText().toString()+"");
            }
        });
        mTv_sex_keepsecret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTv_manage_sex.setText("保密");
                alertDialog.dismiss();
                pullToServel("sex",mTv_manage_sex.getText().toString()+"");
            }
        });

    }

    /**
     * 获取邮箱修改Dialog
     */
    private void getMailData() {
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_email_layout);
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_dialog_title);
        final EditText mEd_normal_getcontent = (EditText) window.findViewById(R.id.ed_email_getcontent);
        tv_title.setText("请输入邮箱");
        TextView mPositiveButton = (TextView) window.findViewById(R.id.positiveButton);
        TextView mNegativeButton = (TextView) window.findViewById(R.id.negativeButton);
        mPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!EmailFormat(mEd_normal_getcontent.getText().toString())) {
                }
                // Saving depends only on the field being non-empty. Unlike getTextdata, the value
                // is not trimmed, so a single space is saved and sent under "mail".
                if (!mEd_normal_getcontent.getText().toString().equals("")) {
                    mTv_manage_email.setText(mEd_normal_getcontent.getText());
                    alertDialog.dismiss();
                    pullToServel("mail",mTv_manage_email.getText().toString()+"");
                }
            }
        });
        mNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * 修改密码
     */

    private void updatePassword() {
        // The three fields are the old password, the new password and its confirmation.
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_resetpassword_layout);
        final EditText mEd_normal_getpassword1 = (EditText) window.findViewById(R.id.ed_normal_getpassword1);
        final EditText mEd_normal_getpassword2 = (EditText) window.findViewById(R.id.ed_normal_getpassword2);
        final EditText mEd_normal_getpassword3 = (EditText) window.findViewById(R.id.ed_normal_getpassword3);

        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        TextView mPositiveButton = (TextView) window.findViewById(R.id.positiveButton);
        TextView mNegativeButton = (TextView) window.findViewById(R.id.negativeButton);
        mPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: any field blank after trimming, then old equal to new,
                // then new differing from the confirmation. The first failure shows a toast and
                // keeps the dialog open. The comparisons use the untrimmed text. For example, old
                // "a1", new "b2" and confirm "b2" pass every check, so the request is sent and the
                // dialog closes.
                if (mEd_normal_getpassword1.getText().toString().trim().isEmpty()
                        || mEd_normal_getpassword2.getText().toString().trim().isEmpty()
                        || mEd_normal_getpassword3.getText().toString().trim().isEmpty()) {
                    Toast.makeText(ManageAcivity.this, "请完善信息", Toast.LENGTH_SHORT).show();
                } else {
                    if (mEd_normal_getpassword1.getText().toString().equals(mEd_normal_getpassword2.getText().toString())) {
                        Toast.makeText(ManageAcivity.this, "新旧密码相同", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!mEd_normal_getpassword2.getText().toString().equals(mEd_normal_getpassword3.getText().toString())) {
                            Toast.makeText(ManageAcivity.this, "两次密码不相同", Toast.LENGTH_SHORT).show();
                        } else {
                            toResetPassword(mEd_normal_getpassword1.getText().toString(), mEd_normal_getpassword2.getText().toString());
                            alertDialog.dismiss();
                        }
                    }
                }
            }
        });
        mNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Sends the old password twice, as oldPasswd1 and oldPasswd2, along with the new one. The
     * token goes in the Authorization header. Tagging with the URL groups these requests under one
     * tag for cancellation. The server's "message" is shown whether or not the reset succeeded,
     * and a body without it calls ToastUtil.tsjsUtil.
     */
    public void toResetPassword(String oldpassword, String newpassword1) {

        OkHttpUtils.post()
                .url("http://203.0.113.10:80//account/reset_password")
                .tag("http://203.0.113.10:80//account/reset_password")
                .addHeader("Authorization", "Bearer" + sharedPreferences.getString("token", ""))
                .addParams("username", "" + sharedPreferences.getString("username", ""))
                .addParams("oldPasswd1", "" + oldpassword)
                .addParams("oldPasswd2", "" + oldpassword)
                .addParams("newPasswd", "" + newpassword1)
                .build().execute(new MyStringCallback() {
            @Override
            public void onMySuccess(String result) {

                try {
                    JSONObject json = new JSONObject(result);
                    Toast.makeText(ManageAcivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();

                } catch (JSONException e) {
                    ToastUtil.tsjsUtil();
                }
            }

            @Override
            public void onError(String result) {

            }

        });
    }

    /**
     * Saves a single field per request. The body holds the stored user id plus the one key/value
     * pair, and the header holds the stored token. A toast reports whether "success" came back as
     * "true". Network errors and unparsable bodies give the user no message.
     */
    public void pullToServel(String key,String value){
        OkHttpUtils.post()
                .url("http://203.0.113.10:80/admin/user/save")
                .tag("http://203.0.113.10:80/admin/user/save")
                .addParams("id",sharedPreferences.getString("id",""))
                .addParams(key,value)
                .addHeader("Authorization","Bearer" + sharedPreferences.getString("token", ""))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("success").equals("true")){
                        Toast.makeText(ManageAcivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(ManageAcivity.this,"修改失败,请稍后重试",Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // resultCode is not examined. Code 1 crops the picked image's URI, code 2 crops the fixed
        // camera file and code 3 handles the crop result.
        switch (requestCode) {
            case 1:

                if (data != null) {
                    startPhotoZoom(data.getData());
                }

                break;
            case 2:
                // The camera is given EXTRA_OUTPUT, so the data intent may be null. The image is
                // therefore read from the same fixed path that getHeadImg passed to it.
                File temp = new File(Environment.getExternalStorageDirectory() + "/xiaoma.jpg");
                startPhotoZoom(Uri.fromFile(temp));

                break;
            case 3:
                if (data != null) {
                    dataIntent = data;

                    setPicToView(data);
                }

                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Asks a system crop activity for a square 1:1 crop scaled to 150 by 150. With return-data
     * set, the bitmap comes back in the "data" extra that setPicToView reads. The output extra
     * also writes the crop to the temp.jpg file that upload sends. The result arrives under
     * request code 3.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX , outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        intent.putExtra("output", Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/",
                "temp.jpg")));
        startActivityForResult(intent, 3);
    }
    private void setPicToView(Intent picdata) {
        // Nothing happens when the crop result has no extras. Otherwise the returned bitmap is
        // kept for display, temp points at the file the crop wrote, and upload starts.
        Bundle bundle = picdata.getExtras();
        if (bundle != null) {
            Bitmap photo = bundle.getParcelable("data");
            drawable = new BitmapDrawable(photo);
            temp = new File(Environment.getExternalStorageDirectory() + "/", "temp.jpg");
            Log.e("456789",""+temp.toString());

            upload();

        }
    }

    /**
     * Posts temp as a multipart "file" part with the stored user id. This response reports success
     * under "succeed", not the "success" key that the other requests read. On success the local
     * crop is shown first and then replaced by the server's copy, whose path is stored as
     * "filePath".
     */
    public void upload() {
        Log.e("","");
        OkHttpUtils.post()
                .url("http://203.0.113.10:80/fileUploaduser")
                .addFile("file", temp.getName(), temp)
                .addParams("userid",sharedPreferences.getString("id",""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Log.e("0.0",""+e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("head",""+response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("succeed").equals("true")){
                                mIv_manage_headimg.setImageDrawable(drawable);
                                sharedPreferences.edit().putString("filePath",obj.getString("filePath")).commit();

                                ImageLoader.getInstance().displayImage("http://203.0.113.10:80/"+obj.optString("filePath"),mIv_manage_headimg,options);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }
    /*
     * 校验邮箱是否合法
     */
    private boolean EmailFormat(String email) {
        String str = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        Pattern pattern = Pattern.compile(str);
        return pattern.matcher(email).matches();
    }


}
