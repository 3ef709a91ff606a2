/*
 * Stand-in for the SpringView library's widget, written for this project from its callers.
 * A container for one scrollable child: pulled down while the child is at its top it calls onRefresh,
 * pulled up while the child is at its end it calls onLoadmore, showing the header or footer view
 * until onFinishFreshAndLoad().
 */
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Unlike the library, whose header or footer slides in with the pull, this stub moves the content
 * by a third of the finger's travel and shows the header or footer only after release.
 */
public class SpringView extends FrameLayout {

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    private OnFreshListener listener;
    private View content;
    private View header;
    private View footer;
    private boolean busy;
    private float startY;
    private float pull;

    public SpringView(Context context) {
        super(context);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void setHeader(View header) {
        this.header = header;
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setFooter(View footer) {
        this.footer = footer;
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void onFinishFreshAndLoad() {
        busy = false;
        if (header != null) {
            header.setVisibility(GONE);
        }
        if (footer != null) {
            footer.setVisibility(GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - startY;
                if (listener != null && !busy
                        && (dy > 0 && !content.canScrollVertically(-1) || dy < 0 && !content.canScrollVertically(1))) {
                    pull = dy;
                } else {
                    // Not at the edge in that direction: the pull starts from here.
                    startY = ev.getY();
                    pull = 0;
                }
                content.setTranslationY(pull / 3);
                break;
            case MotionEvent.ACTION_UP:
                content.setTranslationY(0);
                // The pull must pass 60 dp to count. At a density of 2 that is more than 120
                // pixels of travel; a shorter pull just springs back with no callback.
                if (Math.abs(pull) > 60 * getResources().getDisplayMetrics().density) {
                    busy = true;
                    if (pull > 0) {
                        if (header != null) {
                            header.setVisibility(VISIBLE);
                        }
                        listener.onRefresh();
                    } else {
                        if (footer != null) {
                            footer.setVisibility(VISIBLE);
                        }
                        listener.onLoadmore();
                    }
                }
                pull = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                content.setTranslationY(0);
                pull = 0;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
