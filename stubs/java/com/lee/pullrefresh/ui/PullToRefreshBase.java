// Stand-in for an obfuscated pull-to-refresh library (can't be had here), under the names its callers use.
package com.lee.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Hosts a view under a refresh header: a drag down at its top calls the listener's a() (refresh), a drag up
 * at its end (pull load) or reaching its end (scroll load) calls b() (load more) while more data is flagged.
 * d() and e() end those two states.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public interface a<V extends View> {
        void a(PullToRefreshBase<V> refreshView);

        void b(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView header;
    private final int slop;
    private a<T> listener;
    private boolean pullLoadEnabled, scrollLoadEnabled, noMoreData, refreshing, loading;
    private CharSequence label = "";
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setVisibility(GONE);
        addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        refreshableView = createRefreshableView(context);
        addView(refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    protected abstract T createRefreshableView(Context context);

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(a<T> listener) {
        this.listener = listener;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
    }

    public boolean isScrollLoadEnabled() {
        return scrollLoadEnabled;
    }

    public void setHasMoreData(boolean hasMoreData) {
        noMoreData = !hasMoreData;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        this.label = label;
    }

    public void d() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    /** Ends loading more; the next end of the list may load again. */
    public void e() {
        loading = false;
        noMoreData = false;
    }

    protected void startLoading() {
        if (!loading && !noMoreData && listener != null) {
            loading = true;
            listener.b(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        float dy = event.getY() - downY;
        return event.getAction() == MotionEvent.ACTION_MOVE && !refreshing
                && (dy > slop && isReadyForPullDown() || dy < -slop && pullLoadEnabled && isReadyForPullUp());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = event.getY() - downY;
        boolean far = Math.abs(dy) > 3 * slop;
        if (event.getAction() == MotionEvent.ACTION_MOVE && dy > 0) {
            header.setText((far ? "松开刷新" : "下拉刷新") + "  最后更新：" + label);
            header.setVisibility(VISIBLE);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (far && dy > 0 && listener != null) {
                refreshing = true;
                header.setText("正在刷新…");
                listener.a(this);
            } else {
                header.setVisibility(GONE);
                if (far && pullLoadEnabled) {
                    startLoading();
                }
            }
        }
        return true;
    }
}
