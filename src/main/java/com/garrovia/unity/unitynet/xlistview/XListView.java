/*
 * Adds a zero-height header TextView and a footer TextView to a ListView and tracks the raw finger
 * Y in onTouchEvent. While the first row is visible, downward moves grow the header by the finger
 * travel divided by 1.8. On release past trigger the header stays at trigger height and onRefresh
 * fires; otherwise the header collapses. Upward travel made while the last row is visible adds up
 * in pulledUp. On release past trigger, or on a footer tap, startLoadMore calls onLoadMore. The
 * refreshing and loading flags block repeats until the listener calls stopRefresh or stopLoadMore.
 */
package com.garrovia.unity.unitynet.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-down refresh (a header that grows while the list top is pulled down) and
 * load-more (a footer that is tapped or pulled up at the end of the list). The listener is told,
 * and calls stopRefresh / stopLoadMore when its data is back.
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener listener;
    private TextView header;
    private TextView footer;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loading;
    /**
     * -1 means no gesture is being tracked. An action other than down or move sets it back.
     */
    private float lastY = -1;
    /**
     * Pixels the finger has travelled upward, in the current gesture, while the last row was
     * visible.
     */
    private float pulledUp;
    /**
     * In pixels, 60dp. At density 3 this is 180px. It is the release threshold for both pulls and
     * the header height while refreshing.
     */
    private int trigger;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trigger = (int) (60 * getResources().getDisplayMetrics().density);

        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        // The header starts at height 0, so it takes no space until it is pulled. It is added as
        // not selectable.
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);

        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, trigger / 4, 0, trigger / 4);
        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footer, null, false);
        // Runs after the footer's layout params are set just above, because setPullLoadEnable
        // writes their height. Load-more therefore starts disabled, with a zero-height footer.
        setPullLoadEnable(false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // Only collapses the header. The refreshing flag is left as it is, so stopRefresh still
        // has to clear it.
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // A list row still takes space when GONE, so a disabled footer gets no height instead.
        footer.getLayoutParams().height = enable ? AbsListView.LayoutParams.WRAP_CONTENT : 0;
        footer.setText("查看更多");
        footer.requestLayout();
    }

    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        // Only the text is reset; the footer's height is left to setPullLoadEnable.
        footer.setText("查看更多");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pulledUp = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // A move that arrives without a tracked down starts from this point, so its delta
                // is 0.
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                // Positive when the finger moves down.
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header grows when the list is at its top and the header is already showing
                // or the finger moves down. With trigger at 180px, the finger must travel more
                // than 324px from a collapsed header. Math.max stops pushes back up at 0.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (header.getHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight((int) Math.max(0, header.getLayoutParams().height + deltaY / 1.8f));
                    header.setText(header.getLayoutParams().height > trigger ? "松开刷新数据" : "下拉刷新");
                    // Consuming the move keeps the list from scrolling while the header is
                    // resized.
                    return true;
                }
                if (getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
                    // deltaY is negative here, so subtracting it adds the travel. Moves of -30 and
                    // -40 give 70.
                    pulledUp -= deltaY;
                }
                break;
            // Covers up, cancel and any other action. Both pulls are settled here, and the gesture
            // tracking is reset.
            default:
                lastY = -1;
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0) {
                    if (header.getLayoutParams().height > trigger) {
                        refreshing = true;
                        // The header stays open at trigger height while the listener works, until
                        // stopRefresh.
                        setHeaderHeight(trigger);
                        header.setText("正在加载...");
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                // Checked separately from the refresh branch, so one release can fire both
                // listeners.
                if (pulledUp > trigger) {
                    startLoadMore();
                }
                pulledUp = 0;
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startLoadMore() {
        // A footer tap and a pull-up share this guard, so a second request waits for stopLoadMore,
        // and a disabled footer does nothing.
        if (pullLoadEnable && !loading) {
            loading = true;
            footer.setText("正在加载...");
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }

    private void setHeaderHeight(int height) {
        header.getLayoutParams().height = height;
        header.requestLayout();
    }
}
