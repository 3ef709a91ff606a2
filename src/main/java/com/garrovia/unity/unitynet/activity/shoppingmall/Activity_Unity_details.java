/*
 * An Android screen that fetches one product's details by the "id" extra, shows them, and offers
 * favourite, cart and exchange actions. init looks up the views and starts the detail request. The
 * success callback fills the name, price and fee, builds the slideshow from picUrl, parses the
 * attribute list, loads the HTML detail into the WebView and then registers the cart, exchange and
 * attribute-row listeners. Those three listeners therefore fire only after productDetails exists.
 * Each of them launches Activity_PicPopupWindow through the shared intent field, after writing a
 * "jiesuan" flag to the "unitynet" preferences.
 */
package com.garrovia.unity.unitynet.activity.shoppingmall;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.ld.util.BaseActivity;
import com.garrovia.unity.unitynet.base.DialogTool;
import com.garrovia.unity.unitynet.bean.ProductDetails;
import com.garrovia.unity.unitynet.ld.activity.login.LoginActivity;
import com.garrovia.unity.unitynet.util.ActivityCollector;
import com.garrovia.unity.unitynet.util.DialogUtil;
import com.garrovia.unity.unitynet.util.MyStringCallback;
import com.garrovia.unity.unitynet.util.SharedPreferencesUtil;
import com.garrovia.unity.unitynet.util.ToastUtil;
import com.garrovia.unity.unitynet.view.SlideShowView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen; it handles its own clicks, dispatching on the view id in onClick.
 */
public class Activity_Unity_details extends BaseActivity implements OnClickListener {
	private TextView xqName, xqPrice, xqExpressFee;
	private Intent intent = new Intent();
	String id; // 获取的id用于请求商品详情
	String itemcolor = "未选择颜色";
	private WebView xinwen_xiang_webview;
	/**
	 * Picture URLs separated by semicolons, taken from picUrl and also passed on as the "tupian"
	 * extra.
	 */
	String img;
	private ProductDetails productDetails;
	/**
	 * Null until a response arrives. It becomes an empty list when productAttr is missing or
	 * malformed, and stays null when that array is empty.
	 */
	private List<ProductDetails.ProductAttrBean> productAttrBeanList;
	private TextView mTv_product_attr;
	private SlideShowView mSlideShowView;
	private LinearLayout mLin_product_catagroy;
	private ScrollView mScrollView;
	/**
	 * The "unitynet" file supplies token, username and id, and receives the "jiesuan" flag.
	 */
	SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unity_details);
		// Registers this screen with ActivityCollector, alongside the app's other screens.
		ActivityCollector.addActivity(this);
		sharedPreferences = getSharedPreferences("unitynet", Context.MODE_PRIVATE);
		ImageView back = (ImageView) findViewById(R.id.forget_left_back);
		back.setOnClickListener(this);
		init();

	}

	/**
	 * Fills the slideshow and only then enables the purchase buttons and attribute row, so they
	 * cannot be clicked before productDetails is set.
	 */
	public void images() {
		mSlideShowView = (SlideShowView) findViewById(R.id.slideshowView);
		Button select_cart_id = (Button) findViewById(R.id.select_cart_id);
		Button select_jieshuan_id = (Button) findViewById(R.id.select_jieshuan_id);
		List<String> imageUris = new ArrayList<String>();
		// For example, "a.jpg;b.jpg" gives two URIs. An empty picUrl still yields one empty entry,
		// because splitting "" returns [""].
		String strarray[] = img.split(";");
		for (int i = 0; i < strarray.length; i++) {
			imageUris.add(strarray[i]);
		}
		mSlideShowView.setImageUris(imageUris);
		select_cart_id.setOnClickListener(this);
		select_jieshuan_id.setOnClickListener(this);
		mLin_product_catagroy.setOnClickListener(this);
	}

	/**
	 * Views must be looked up before PostString, because its callback writes into them.
	 */
	private void init() {
		mLin_product_catagroy = (LinearLayout) findViewById(R.id.lin_product_catagroy);
		mTv_product_attr = (TextView) findViewById(R.id.tv_product_attr);

		ScrollViewContainer viewe = (ScrollViewContainer) findViewById(R.id.viewe);
		mScrollView = (ScrollView) findViewById(R.id.mScrollView);
		xinwen_xiang_webview = (WebView) findViewById(R.id.xinwen_xiang_webview);

		TextView actionbar_title2 = (TextView) findViewById(R.id.actionbar_title2);
		TextView actionbar_title = (TextView) findViewById(R.id.actionbar_title);
		ImageView shouchang = (ImageView) findViewById(R.id.shouchang);
		shouchang.setOnClickListener(this);

		// This is null when the launching intent carries no "id" extra. It is sent as productId
		// and reused by ShouChang.
		id = getIntent().getStringExtra("id");

		xqName = (TextView) findViewById(R.id.xqName);
		xqPrice = (TextView) findViewById(R.id.xqPrice);
		xqExpressFee = (TextView) findViewById(R.id.xqExpressFee);
		PostString();

	}

	/**
	 * 获取页面详情
	 */
	private void PostString() {
		DialogUtil.dialogShow(this);
		// The token falls back to an empty string when none is stored.
		OkHttpUtils.get().url("http://203.0.113.10:80/product/productDetailapp").tag(this)
				.addParams("access_token", sharedPreferences.getString("token", ""))
				.addParams("productId", id).build().execute(new MyStringCallback() {
			@Override
			public void onMySuccess(String response) {
				DialogUtil.dialogHide();// 隐藏进度条
				try {
					// A missing "data" object throws and reaches the outer catch. Missing numeric
					// fields read as 0 through optInt.
					JSONObject jsonObject = new JSONObject(response).getJSONObject("data");
					// 解析商品信息，存入对象
					productDetails = new ProductDetails();
					ProductDetails.DataBean dataBean = productDetails.new DataBean();
					dataBean.setId(jsonObject.optInt("id"));
					dataBean.setProductName(jsonObject.optString("productName"));
					dataBean.setPrice(jsonObject.optInt("price"));
					dataBean.setBrandId(jsonObject.optInt("brandId"));
					dataBean.setExpressFee(jsonObject.optInt("expressFee"));
					xqName.setText(dataBean.getProductName() + "");
					xqPrice.setText("积分: " + dataBean.getPrice());
					// A fee of 0 shows the free label, while a fee of 12 shows "12".
					if (dataBean.getExpressFee() == 0) {
						xqExpressFee.setText("免费");
					} else {
						xqExpressFee.setText(dataBean.getExpressFee() + "");
					}
					productDetails.setData(dataBean);
					img = jsonObject.optString("picUrl");
					// Must run after img is assigned, since images() splits it.
					images();
					final String detail = jsonObject.optString("detail");
					// This nested try keeps an attribute failure from skipping the WebView setup
					// below. A missing productAttr throws here and yields an empty list.
					try {
						JSONArray array = jsonObject.getJSONArray("productAttr");
						if (array.length() > 0) {
							// The attribute row is shown only when at least one attribute arrives.
							// Otherwise the label says there are no categories.
							mLin_product_catagroy.setVisibility(View.VISIBLE);
							productAttrBeanList = new ArrayList<>();
							for (int i = 0; i < array.length(); i++) { // 遍历JSONArray
								JSONObject jsonObject1 = array.getJSONObject(i);
								ProductDetails.ProductAttrBean productAttrBean = productDetails.new ProductAttrBean();
								productAttrBean.setId(jsonObject1.optInt("id"));
								productAttrBean.setAttrName(jsonObject1.optString("attrName"));
								productAttrBean.setAttrValue(jsonObject1.optString("attrValue"));
								productAttrBean.setAttrId(jsonObject1.optInt("attrId"));
								productAttrBean.setGoodPrice(jsonObject1.optInt("goodPrice"));

								productAttrBeanList.add(productAttrBean);
							}
						} else {
							mTv_product_attr.setText("暂无分类");
						}
					} catch (Exception e) {
						productAttrBeanList = new ArrayList<>();
					}
					productDetails.setProductAttr(productAttrBeanList);

					// The server base URL lets relative links and images in the HTML detail
					// resolve.
					xinwen_xiang_webview.loadDataWithBaseURL("http://203.0.113.10:80/", detail, "text/html",
							"UTF-8", null);
					WebSettings settings = xinwen_xiang_webview.getSettings();
					// Wide viewport together with overview mode scales the page to the screen
					// width.
					settings.setUseWideViewPort(true);
					settings.setLoadWithOverviewMode(true);
					xinwen_xiang_webview.setWebViewClient(new WebViewClient() {
						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							view.loadUrl(url);
							return true;
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
					Log.e("页面详情--jsonArray", "" + e.toString());
					ToastUtil.tsjsUtil();
				}
			}

			@Override
			public void onError(String response) {
				// Every failure from this request is handled as an expired session, through the
				// re-login dialog.
				tanchu();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The three purchase cases send the same extras to the same popup; they differ in the
		// "jiesuan" flag and in the extra "id" for the cart.
		switch (v.getId()) {
			case R.id.forget_left_back:
				finish();
				break;
			case R.id.shouchang: // 收藏
				ShouChang();
				break;
			case R.id.lin_product_catagroy:
				// The flag records which entry point opened the popup, in the preferences file
				// that other screens can read.
				sharedPreferences.edit().putString("jiesuan", "jieshu").commit();
				Bundle bundle3 = new Bundle();
				// The list is an ArrayList or null, so the Serializable cast holds in both cases.
				bundle3.putSerializable("list", (Serializable) productAttrBeanList);
				// The intent field is reused, so extras from an earlier click, such as the cart's
				// "id", remain on later launches.
				intent.putExtras(bundle3);
				intent.putExtra("productName", productDetails.getData().getProductName());
				intent.putExtra("price", productDetails.getData().getPrice() + "");
				intent.putExtra("jiesuanid", productDetails.getData().getId() + "");
				Log.e("0.1jiesuanid", productDetails.getData().getId() + "");
				intent.putExtra("tupian", img);
				intent.setClass(Activity_Unity_details.this, Activity_PicPopupWindow.class);
				startActivity(intent);
				break;
			// 加入购物车
			case R.id.select_cart_id:
				sharedPreferences.edit().putString("jiesuan", "cart").commit();
				Bundle bundle = new Bundle();
				bundle.putSerializable("list", (Serializable) productAttrBeanList);
				intent.putExtras(bundle);
				intent.putExtra("productName", productDetails.getData().getProductName());
				intent.putExtra("price", productDetails.getData().getPrice() + "");
				intent.putExtra("id", productDetails.getData().getId() + "");
				intent.putExtra("jiesuanid", productDetails.getData().getId() + "");
				intent.putExtra("tupian", img);
				intent.setClass(Activity_Unity_details.this, Activity_PicPopupWindow.class);
				startActivity(intent);
				break;
			case R.id.select_jieshuan_id: // 跳转到页面点击立即兑换
				// Exchange requires both token and tel from SharedPreferencesUtil, a separate
				// source from the preferences above. If either is empty, the login screen opens
				// instead.
				if (!SharedPreferencesUtil.getInstance().get("token").equals("")
						&& !SharedPreferencesUtil.getInstance().get("tel").equals("")) {
					sharedPreferences.edit().putString("jiesuan", "jieshu").commit();
					Bundle bundle2 = new Bundle();
					bundle2.putSerializable("list", (Serializable) productAttrBeanList);
					intent.putExtras(bundle2);
					intent.putExtra("productName", productDetails.getData().getProductName());
					intent.putExtra("price", productDetails.getData().getPrice() + "");
					Log.e("0.0jiesuanid", productDetails.getData().getId() + "");
					intent.putExtra("jiesuanid", productDetails.getData().getId() + "");
					intent.putExtra("tupian", img);
					intent.setClass(Activity_Unity_details.this, Activity_PicPopupWindow.class);
					startActivity(intent);

				} else {
					startActivity(new Intent(this, LoginActivity.class));
				}

				break;
			default:
				break;

		}

	}

	/**
	 * Confirming opens LoginActivity and finishes this screen, so Back does not return to the
	 * failed details.
	 */
	public void tanchu() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("操作信息");
		dialog.setMessage("身份验证以过期，请重新登入！");
		dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Activity_Unity_details.this.startActivity(new Intent(Activity_Unity_details.this, LoginActivity.class));
				Activity_Unity_details.this.finish();
				dialog.cancel();
			}
		});
		dialog.show();

	}

	/**
	 * Sends a favourite request with the stored user name, id and token, plus the product id
	 * loaded from the intent.
	 */
	public void ShouChang() {
		String username = sharedPreferences.getString("username", "");
		String userID = sharedPreferences.getString("id", "");
		String token = sharedPreferences.getString("token", "");

		Log.e("username", username + "");
		OkHttpUtils.get().url("http://203.0.113.10:80/admin/collection/saveBatch").tag(this)
				.addParams("productId", id)
				.addParams("userId", userID)
				.addParams("userName", username)
				.addParams("access_token", token)
				.build().execute(new MyStringCallback() {
			@Override
			public void onMySuccess(String response) {
				try {
					// optString turns a boolean true into "true", so both true and "true" count as
					// success. Anything else shows the failure toast.
					if (new JSONObject(response).optString("success").equals("true")) {
						DialogTool dialogTool = new DialogTool();
						dialogTool.dialog("已收藏", Activity_Unity_details.this);
					} else {
						Toast.makeText(getApplicationContext(), "添加失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A body that is not JSON gives the shared parse-error toast.
					ToastUtil.tsjsUtil();
				}
			}

			@Override
			public void onError(String response) {
			}
		});
	}

}
