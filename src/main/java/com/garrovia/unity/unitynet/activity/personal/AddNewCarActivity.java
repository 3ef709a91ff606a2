/*
 * Collects a car's details in a form and posts them to the server. Two buttons open year-month-day
 * pickers that write the chosen date as text into the buttons themselves, two radio buttons are
 * kept mutually exclusive by hand, and a send button validates and submits. Account fields come
 * from the unitynet preferences, and several server fields are sent empty. A reply whose success
 * field is true sets result code 20 and closes the page; any other reply leaves it open.
 */
package com.garrovia.unity.unitynet.activity.personal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.util.ActivityCollector;
import com.garrovia.unity.unitynet.util.MyStringCallback;
import com.garrovia.unity.unitynet.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加新车的页面
 */

public class AddNewCarActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView mBack;
    private TextView mActionbar_title;
    private EditText mEd_newcar_city;
    private Button mEd_newcar_firsttime;
    private EditText mEd_newcar_master;
    private EditText mEd_newcar_num;
    private EditText mEd_newcar_model;
    private EditText mEd_newcar_identificationcode;
    private EditText mEd_newcar_engineno;
    private EditText mEd_newcar_price;
    private Button mEd_newcar_duetothetime;
    private RadioButton mRb_newcar_yes;
    private RadioButton mRb_newcar_no;
    private Button mBtn_newcar_send;
    /**
     * Picker for the first-registration date; the due date builds its own picker in
     * initDueTimePicker.
     */
    private TimePickerView pvTime;
    private SharedPreferences sharedPreferences;

    /**
     * Must run after setContentView; every clickable view is routed to onClick.
     */
    private void bindViews() {
        setResult(0);   //初始化  默认状态码


        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        sharedPreferences = getSharedPreferences("unitynet", Context.MODE_PRIVATE);
        mBack = (ImageView) findViewById(R.id.forget_left_back);
        mActionbar_title = (TextView) findViewById(R.id.actionbar_title);
        mEd_newcar_city = (EditText) findViewById(R.id.ed_newcar_city);
        mEd_newcar_firsttime = (Button) findViewById(R.id.tv_newcar_firsttime);
        mEd_newcar_master = (EditText) findViewById(R.id.ed_newcar_master);
        mEd_newcar_num = (EditText) findViewById(R.id.ed_newcar_num);
        mEd_newcar_model = (EditText) findViewById(R.id.ed_newcar_model);
        mEd_newcar_identificationcode = (EditText) findViewById(R.id.ed_newcar_identificationcode);
        mEd_newcar_engineno = (EditText) findViewById(R.id.ed_newcar_engineno);
        mEd_newcar_price = (EditText) findViewById(R.id.ed_newcar_price);
        mEd_newcar_duetothetime = (Button) findViewById(R.id.tv_newcar_duetothetime);
        mRb_newcar_yes = (RadioButton) findViewById(R.id.rb_newcar_yes);
        mRb_newcar_no = (RadioButton) findViewById(R.id.rb_newcar_no);
        mBtn_newcar_send = (Button) findViewById(R.id.btn_newcar_send);

        mBtn_newcar_send.setOnClickListener(this);
        mEd_newcar_firsttime.setOnClickListener(this);
        mEd_newcar_duetothetime.setOnClickListener(this);
        mRb_newcar_yes.setOnClickListener(this);
        mRb_newcar_no.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_car);
        ActivityCollector.addActivity(this);
        bindViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_left_back:
                //返回上一页面
                this.finish();
                break;
            // The first tap only sets up the picker and replaces this button's listener, so the
            // picker appears from the second tap on.
            case R.id.tv_newcar_firsttime:
                //第一次上牌时间
                initFirstTimePicker();
                break;
            // Works in the same two steps as the first-time button, but uses a separate picker
            // instance.
            case R.id.tv_newcar_duetothetime:
                //进入 到期时间界面
                initDueTimePicker();
                break;
            // The radio buttons are checked and cleared by hand so that only one stays selected
            // once either is tapped. If neither is ever tapped, useType is sent as the
            // non-operating value.
            case R.id.rb_newcar_yes:
                //经营性
                mRb_newcar_yes.setChecked(true);
                mRb_newcar_no.setChecked(false);
                break;
            case R.id.rb_newcar_no:
                //非经营性
                mRb_newcar_no.setChecked(true);
                mRb_newcar_yes.setChecked(false);

                break;
            case R.id.btn_newcar_send:

                //提交
                addNewCar();
                break;
        }
    }

    /**
     * 提交信息采集
     */
    private void addNewCar() {
        // All nine inputs, including the two date buttons, must be non-blank after trimming; the
        // date buttons count as filled once a picker has set their text.
        if (mEd_newcar_city.getText().toString().trim().isEmpty() ||
                mEd_newcar_firsttime.getText().toString().trim().isEmpty() ||
                mEd_newcar_master.getText().toString().trim().isEmpty() ||
                mEd_newcar_num.getText().toString().trim().isEmpty() ||
                mEd_newcar_identificationcode.getText().toString().trim().isEmpty() ||
                mEd_newcar_model.getText().toString().trim().isEmpty() ||
                mEd_newcar_engineno.getText().toString().trim().isEmpty() ||
                mEd_newcar_price.getText().toString().trim().isEmpty() ||
                mEd_newcar_duetothetime.getText().toString().trim().isEmpty()
                ) {
            Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
        } else {
            // Username, token and user id come from the stored preferences with empty defaults.
            // The car id is empty, and the brand, passenger count, weight, insurance, status and
            // licence image fields are always sent empty. Unlike the address form, no value is
            // URL-encoded here.
            OkHttpUtils.post()
                    .url("http://203.0.113.10:80/myCar/save")
                    .addParams("username", sharedPreferences.getString("username", "") + "")// 用户名
                    .addParams("access_token", sharedPreferences.getString("token", "") + "") // 验证
                    .addParams("id", "")    //  车辆ID
                    .addParams("userId", sharedPreferences.getString("id", "") + "") // 用户id
                    .addParams("carNum", mEd_newcar_num.getText().toString().trim() + "") // 车牌号
                    .addParams("carType", mEd_newcar_model.getText().toString().trim() + "") // 车辆类型
                    .addParams("owner", mEd_newcar_master.getText().toString().trim() + "") // 车主
                    .addParams("brand", "") // 品牌
                    .addParams("engineType", mEd_newcar_engineno.getText().toString() + "") // 发动机号
                    .addParams("peopleNum", "") // 核载人数
                    .addParams("carWeight", "") // 总质量
                    .addParams("useType", mRb_newcar_yes.isChecked() ? "经营性" : "非经营性") // 使用性质
                    .addParams("recognizeCode", mEd_newcar_identificationcode.getText().toString()) // 车辆识别码VIN
                    .addParams("registerDate", mEd_newcar_firsttime.getText().toString() + "") //  注册时间
                    .addParams("checkDate", mEd_newcar_duetothetime.getText().toString() + "") // 年检到期截止时间
                    .addParams("insuranceBalance", "") // 保险余额
                    .addParams("balanceStatus", "") // 余额状态
                    .addParams("status", "")
                    .addParams("drivingPermitPositive", "") // 驾驶证正面
                    .addParams("drivingPermitBack", "") // 驾驶证反面
                    .build()
                    .execute(new MyStringCallback() {
                        @Override
                        public void onMySuccess(String result) {
                            try {
                                //校验返回内容是否为JSON，且保存成功
                                if (new JSONObject(result).optString("success").equals("true")) {
                                    // Code 20 tells the caller that a car was added; otherwise the
                                    // 0 from bindViews remains.
                                    setResult(20);
                                    AddNewCarActivity.this.finish();
                                } else {
                                    ToastUtil.tsjsUtil();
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
    }

    /**
     * 第一次上牌时间方法
     */
    public void initFirstTimePicker() {
//选择时间日期界面
        Calendar calendar = Calendar.getInstance();
        // Allows years from 100 before to 10 after the current year, so a current year Y gives
        // Y-100 through Y+10, with today preselected.
        pvTime.setRange(calendar.get(Calendar.YEAR) - 100, calendar.get(Calendar.YEAR) + 10);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The date is stored as yyyy-MM-dd text, which is what registerDate later sends.
                mEd_newcar_firsttime.setText(getTime(date));
            }
        });
        // Replacing the listener means later taps skip onClick and only show this already
        // configured picker.
        mEd_newcar_firsttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvTime.show();
            }
        });
    }

    /**
     * 到期时间方法
     */
    public void initDueTimePicker() {
//选择时间日期界面
        final TimePickerView pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        // The local final pvTime shadows the field, so the due-date listener and the first-time
        // listener live on separate pickers; the click listener below captures this local
        // instance.
        Calendar calendar = Calendar.getInstance();
        pvTime.setRange(calendar.get(Calendar.YEAR) - 100, calendar.get(Calendar.YEAR) + 10);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // This text is sent as checkDate.
                mEd_newcar_duetothetime.setText(getTime(date));
            }
        });
        mEd_newcar_duetothetime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvTime.show();
            }
        });
    }

    /**
     * Pads month and day to two digits, so the fifth day of the second month of year Y becomes
     * Y-02-05. A new formatter is made on each call because SimpleDateFormat instances are not
     * thread-safe to share.
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
}
