/*
 * Builds an image carousel from a ViewPager that fills the frame and a row of dots at the bottom
 * centre. setImageUris rebuilds both, with one ImageView page and one dot per URI, installs a new
 * adapter, marks the first dot and schedules the turn runnable. turn moves one page forward and
 * reposts itself every INTERVAL ms. The page listener recolours the dots on every page change, and
 * detaching removes the pending turn.
 */
package com.garrovia.unity.unitynet.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garrovia.unity.unitynet.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: one page per image, a row of dots, and a turn to the next page every few
 * seconds. Relative server paths and full URLs are both accepted (see util.ImageLoader).
 */
public class SlideShowView extends FrameLayout {

    /**
     * Milliseconds between turns, and also the delay before the first turn after setImageUris.
     */
    private static final long INTERVAL = 4000;

    private ViewPager viewPager;
    private LinearLayout dots;
    private List<ImageView> images = new ArrayList<>();

    /**
     * Advances with wrap-around: with 3 images, page 2 goes to (2+1)%3 = 0. With 0 or 1 image it
     * does not move the pager but still reposts.
     */
    private Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % images.size());
            }
            // Reposts itself every time, so a single post keeps the carousel cycling until
            // removeCallbacks(turn) runs.
            postDelayed(this, INTERVAL);
        }
    };

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Dots follow both the timed turns and the user's own swipes, since both select a page.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
    }

    /**
     * Shows the given images in list order; an empty list shows nothing.
     */
    public void setImageUris(List<String> imageUris) {
        // Drops any pending turn first, because each posted turn reposts itself; a second call
        // without this would leave two loops running and turn the pages twice as often.
        removeCallbacks(turn);
        images.clear();
        dots.removeAllViews();
        // 8dp in pixels. At density 2 this is 16px: each dot is 16x16 with 8px side margins and
        // 16px above and below.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (String uri : imageUris) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.with(uri, imageView);
            images.add(imageView);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, size, size / 2, size);
            dots.addView(new View(getContext()), params);
        }
        // A new adapter on each call makes the pager rebuild its pages from the images list as it
        // now stands.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so a page matches
                // its key only by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are the ImageViews built in setImageUris, not new views, and destroyItem
                // removes that same object from the container.
                container.addView(images.get(position));
                return images.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Marks the first dot directly, since the pager starts on page 0.
        showDot(0);
        postDelayed(turn, INTERVAL);
    }

    private void showDot(int position) {
        // Dot i belongs to page i because both lists are filled in the same loop, and a position
        // past the last dot colours no dot white.
        for (int i = 0; i < dots.getChildCount(); i++) {
            dots.getChildAt(i).setBackgroundColor(i == position ? Color.WHITE : Color.GRAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting loop when the view leaves its window. Nothing here restarts it
        // on reattach; only setImageUris posts it again.
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
