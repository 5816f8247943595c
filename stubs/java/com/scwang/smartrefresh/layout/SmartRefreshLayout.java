// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): holds its content child; pulling the
// content down past the header height (or autoRefresh) starts a refresh and calls the listener,
// finishRefresh ends it.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final float HEADER_HEIGHT_DP = 100;
    private static final float DRAG_RATE = 0.5f;

    private final int headerHeight;
    private final int touchSlop;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRefreshListener refreshListener;
    private SimpleMultiPurposeListener multiPurposeListener;
    private boolean disableContentWhenRefresh;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private int offset;

    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            refreshing = false;
            // The content jumps straight back to offset 0 and the listener hears one release call
            // at 0, while the real layout animates the spring-back and reports each step.
            moveTo(0);
            if (multiPurposeListener != null) {
                multiPurposeListener.onHeaderReleasing(null, 0f, 0, headerHeight, headerHeight);
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = (int) (HEADER_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public RefreshLayout setDisableContentWhenRefresh(boolean disable) {
        disableContentWhenRefresh = disable;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        multiPurposeListener = listener;
        return this;
    }

    /**
     * Opens the header and refreshes as if it had been pulled; false while already refreshing.
     */
    @Override
    public boolean autoRefresh() {
        if (refreshing) {
            return false;
        }
        // The content is moved to the header height in one step and refresh starts at once,
        // whereas the library animates the header open first.
        moveTo(headerHeight);
        startRefresh();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        handler.removeCallbacks(finishRunnable);
        handler.postDelayed(finishRunnable, Math.max(0, delayed));
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    private void startRefresh() {
        refreshing = true;
        if (multiPurposeListener != null) {
            multiPurposeListener.onHeaderReleasing(null, offset / (float) headerHeight, offset, headerHeight, headerHeight);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void moveTo(int newOffset) {
        offset = newOffset;
        View content = getChildAt(0);
        if (content != null) {
            content.setTranslationY(newOffset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return disableContentWhenRefresh;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev);
                break;
            default:
                break;
        }
        return dragging;
    }

    /** A pull starts once the finger moves down past the slop while the content is at its top. */
    private void startDragIfPulled(MotionEvent ev) {
        View content = getChildAt(0);
        boolean canScrollUp = content != null && content.canScrollVertically(-1);
        if (ev.getY() - downY > touchSlop && !canScrollUp) {
            dragging = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return disableContentWhenRefresh;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfPulled(ev);
                }
                if (dragging) {
                    moveTo((int) Math.max(0, (ev.getY() - downY) * DRAG_RATE));
                    if (multiPurposeListener != null) {
                        multiPurposeListener.onHeaderPulling(null, offset / (float) headerHeight, offset, headerHeight, headerHeight);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (offset >= headerHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        moveTo(headerHeight);
                        startRefresh();
                    } else {
                        finishRunnable.run();
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
