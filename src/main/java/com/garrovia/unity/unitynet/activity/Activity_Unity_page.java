/*
 * Shows a four-page swipeable introduction and, from its last page, opens ShouYeMainActivity.
 * onCreate records the "bobo" flag in the "unitynet" preferences and inflates the four page
 * layouts into a list, which the nested adapter serves by position. It also wires the button on
 * the final page and colours four indicator dots, which a page-change listener recolours as the
 * user swipes.
 */
package com.garrovia.unity.unitynet.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.ld.activity.jifenshangchen.ShouYeMainActivity;
import com.garrovia.unity.unitynet.util.ActivityCollector;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 *
 */
public class Activity_Unity_page extends Activity {

	private ViewPager viewpager = null;
	private List<View> list = null;
	private ImageView[] img = null;
	private SharedPreferences sharedPreferences;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.unity_pag0);
		ActivityCollector.addActivity(this);
		sharedPreferences = getSharedPreferences("unitynet", MODE_PRIVATE);
		// The flag is written as soon as the guide opens, not when the last page is reached.
		// MainActivity reads this same key to decide whether to show the guide again, and commit()
		// writes it synchronously before the code continues.
		sharedPreferences.edit().putBoolean("bobo",true).commit();
		viewpager = (ViewPager) findViewById(R.id.prop_page);
		list = new ArrayList<View>();

		// The add order is the swipe order: unity_pag2 comes first and unity_pag4 last, so index 3
		// below is the unity_pag4 view.
		list.add(getLayoutInflater().inflate(R.layout.unity_pag2, null));
		list.add(getLayoutInflater().inflate(R.layout.unity_pag1, null));
		list.add(getLayoutInflater().inflate(R.layout.unity_pag3, null));
		list.add(getLayoutInflater().inflate(R.layout.unity_pag4, null));
		viewpager.setAdapter(new ViewPagerAdapter(list));

		// The button sits inside the last inflated page, so it is looked up on that view rather
		// than on the activity layout.
		Button page_newxt = (Button) list.get(3).findViewById(R.id.page_newxt);
		page_newxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Activity_Unity_page.this,ShouYeMainActivity.class);
				startActivity(intent);
				// Finishing removes the guide from the back stack, so Back from the home screen
				// does not return here.
				finish();
			}
		});

		imgs = new ImageView[4];

		bu1 = (ImageView) findViewById(R.id.bu1);
		bu2 = (ImageView) findViewById(R.id.bu2);
		bu3 = (ImageView) findViewById(R.id.bu3);
		bu4 = (ImageView) findViewById(R.id.bu4);
		imgs[0] = bu1;
		imgs[1] = bu2;
		imgs[2] = bu3;
		imgs[3] = bu4;

		// Every dot starts in the unselected colour; white is applied only inside onPageSelected.
		for (int i = 0; i < imgs.length; i++) {
			imgs[i].setBackgroundColor(getResources().getColor(R.color.pages));

		}
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// With four pages, position is already 0 to 3, so the modulo leaves it unchanged;
				// for example, 2 % 4 = 2 whitens the third dot.
				position = position % 4;

				for (int i = 0; i < imgs.length; i++) {

					imgs[i].setBackgroundColor(getResources().getColor(R.color.pages));
					if (i == position) {

						imgs[i].setBackgroundColor(getResources().getColor(android.R.color.white));
					}
					// Reaching the last page hides the myline bar, and this listener has no branch
					// that makes it visible again.
					if (position == 3) {
						LinearLayout myline = (LinearLayout) findViewById(R.id.myline);
						myline.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	private ImageView bu1;
	private ImageView bu2;
	private ImageView bu3;
	private ImageView bu4;
	LinearLayout.LayoutParams param;
	private ImageView[] imgs;

	/**
	 * Serves the pre-inflated views directly: instantiateItem attaches the view at that position
	 * and returns that same view as the page key, which is why isViewFromObject can compare by
	 * identity.
	 */
	class ViewPagerAdapter extends PagerAdapter {

		private List<View> list = null;

		public ViewPagerAdapter(List<View> list) {

			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			container.addView(list.get(position));
			return list.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			// The view is detached but stays in the list, so the same instance is reattached when
			// the page comes back into range.
			container.removeView(list.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

}
