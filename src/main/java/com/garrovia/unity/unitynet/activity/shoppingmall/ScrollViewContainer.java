package com.garrovia.unity.unitynet.activity.shoppingmall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Two-page vertical container of the product detail (unity_details): each child fills the
 * container, the second lies below the first. Dragging up at the end of the first page shows the
 * second page; dragging down at the top of the second shows the first again.
 */
public class ScrollViewContainer extends ViewGroup {
    private int page = 0;
    private float downY;
    private int touchSlop;

    public ScrollViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
        scrollTo(0, page * height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            if (page == 0 && dy < -touchSlop && !getChildAt(0).canScrollVertically(1)) {
                showPage(1);
                return true;
            }
            if (page == 1 && dy > touchSlop && !getChildAt(1).canScrollVertically(-1)) {
                showPage(0);
                return true;
            }
        }
        return false;
    }

    private void showPage(int p) {
        page = p;
        scrollTo(0, p * getHeight());
    }
}
