/*
 * Home screen with two tiles that both open Activity_Home_chexian and a claims tile that shows a
 * customer-service dialog. That dialog can hand the service number to the phone dialer.
 */
package com.garrovia.unity.unitynet.activity.Activity_Home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.base.BaseFragmentActivity;
import com.garrovia.unity.unitynet.base.DialogTool;
import com.garrovia.unity.unitynet.util.ActivityCollector;
import com.garrovia.unity.unitynet.view.SlideShowView;

public class Unity_Home extends  BaseFragmentActivity implements View.OnClickListener{
	private SlideShowView mSlideShowView;
	private DialogTool dialogTool;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unity_home);

		ActivityCollector.addActivity(this);

		find();

	}


	public void find(){
		TextView unity_home_chexian=(TextView)findViewById(R.id.unity_home_chexian);
		TextView unity_home_chexian2=(TextView)findViewById(R.id.unity_home_chexian2);
		TextView unity_home_lipei=(TextView)findViewById(R.id.unity_home_lipei);

		// The activity handles all three tiles in onClick, switching on the view id.
		unity_home_chexian.setOnClickListener(this);
		unity_home_chexian2.setOnClickListener(this);
		unity_home_lipei.setOnClickListener(this);
	}



	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.unity_home_chexian:

				// This tile and unity_home_chexian2 lead to the same screen.
				startActivity(Activity_Home_chexian.class);

				break;
			case R.id.unity_home_lipei:
				tanchu2();

				break;
			case R.id.unity_home_chexian2:
				startActivity(Activity_Home_chexian.class);

				break;
			default:break;
		}
	}


	public void tanchu2() {
		AlertDialog.Builder builder = new AlertDialog.Builder(Unity_Home.this);
		builder.setTitle("0000-12345678");
		builder.setMessage("示例平台客服");
		// The negative slot holds the call action and the positive slot holds cancel, so their
		// on-screen positions follow that mapping.
		builder.setNegativeButton("呼叫", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// The dial action only opens the dialer with the number filled in; the user still
				// has to place the call.
				Intent intent = new Intent("android.intent.action.DIAL");
				Uri data = Uri.parse("tel:"+"0000-12345678");
				intent.setData(data);
				startActivity(intent);
				// Dismissing after startActivity closes the dialog so it is gone when the user
				// returns.
				dialog.dismiss();

			}
		});
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

}
