// Stand-in for the Android support library's android.support.v4.view.ViewPager: a ViewGroup that
// asks its PagerAdapter for the current page and its neighbours (the offscreen limit), lays the
// pages side by side and scrolls to the current one, reports page changes to its listeners and
// turns a horizontal drag into a page change.
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub saves no instance state, so the current item is not kept across recreation as in the
 * support library; it has no edge effects or smooth scroller either.
 */
public class ViewPager extends ViewGroup {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private static final int DEFAULT_OFFSCREEN_PAGES = 1;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private static class ItemInfo {
        Object object;
        int position;
    }

    private final ArrayList<ItemInfo> mItems = new ArrayList<>();
    private PagerAdapter mAdapter;
    private int mCurItem;
    private int mOffscreenPageLimit = DEFAULT_OFFSCREEN_PAGES;
    private int mPageMargin;
    private boolean mFirstLayout = true;
    private boolean mInLayout;
    private final List<OnPageChangeListener> mOnPageChangeListeners = new ArrayList<>();
    private OnPageChangeListener mOnPageChangeListener;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private int mDownScrollX;
    private boolean mDragging;
    private int mScrollState = SCROLL_STATE_IDLE;

    public ViewPager(@NonNull Context context) {
        this(context, null);
    }

    public ViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The support library also removes the old page views itself and notifies adapter-change
     * listeners; this stub relies on destroyItem alone.
     */
    public void setAdapter(@Nullable PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.setViewPagerObserver(null);
            mAdapter.startUpdate(this);
            for (ItemInfo ii : mItems) {
                mAdapter.destroyItem(this, ii.position, ii.object);
            }
            mAdapter.finishUpdate(this);
            mItems.clear();
            mCurItem = 0;
            scrollTo(0, 0);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.setViewPagerObserver(mObserver);
            mFirstLayout = true;
        }
        requestLayout();
    }

    @Nullable
    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * The support library smooth-scrolls here once laid out; this stub jumps.
     */
    public void setCurrentItem(int item) {
        setCurrentItemInternal(item, false);
    }

    /**
     * smoothScroll is ignored and the pager always jumps; the support library animates when it is
     * true.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        setCurrentItemInternal(item, false);
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    /** Limits below one are raised to one, as in the support library. */
    public void setOffscreenPageLimit(int limit) {
        if (limit < DEFAULT_OFFSCREEN_PAGES) {
            limit = DEFAULT_OFFSCREEN_PAGES;
        }
        if (limit != mOffscreenPageLimit) {
            mOffscreenPageLimit = limit;
            populate();
        }
    }

    public void setPageMargin(int marginPixels) {
        mPageMargin = marginPixels;
        requestLayout();
    }

    public void addOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        mOnPageChangeListeners.add(listener);
    }

    public void removeOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        mOnPageChangeListeners.remove(listener);
    }

    public void clearOnPageChangeListeners() {
        mOnPageChangeListeners.clear();
    }

    @Deprecated
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    private void setCurrentItemInternal(int item, boolean always) {
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        if (!always && mCurItem == item && !mItems.isEmpty()) {
            return;
        }
        boolean changed = mCurItem != item;
        mCurItem = item;
        if (mFirstLayout) {
            if (changed) {
                dispatchOnPageSelected(item);
            }
            requestLayout();
            return;
        }
        populate();
        if (changed) {
            dispatchOnPageSelected(item);
        }
        scrollToCurrent();
    }

    private void dataSetChanged() {
        int count = mAdapter.getCount();
        boolean needPopulate = mItems.size() < mOffscreenPageLimit * 2 + 1 && mItems.size() < count;
        int newCurrItem = mCurItem;
        boolean updating = false;
        for (int i = 0; i < mItems.size(); i++) {
            ItemInfo ii = mItems.get(i);
            int newPos = mAdapter.getItemPosition(ii.object);
            if (newPos == PagerAdapter.POSITION_UNCHANGED) {
                continue;
            }
            if (newPos == PagerAdapter.POSITION_NONE) {
                mItems.remove(i--);
                if (!updating) {
                    mAdapter.startUpdate(this);
                    updating = true;
                }
                mAdapter.destroyItem(this, ii.position, ii.object);
                needPopulate = true;
                if (mCurItem == ii.position) {
                    newCurrItem = Math.max(0, Math.min(mCurItem, count - 1));
                }
                continue;
            }
            if (ii.position != newPos) {
                if (ii.position == mCurItem) {
                    newCurrItem = newPos;
                }
                ii.position = newPos;
                needPopulate = true;
            }
        }
        if (updating) {
            mAdapter.finishUpdate(this);
        }
        if (needPopulate) {
            setCurrentItemInternal(newCurrItem, true);
            requestLayout();
        }
    }

    /** Makes sure the current page and its neighbours exist, and only those. */
    private void populate() {
        // The support library throws IllegalStateException when getCount() changed without
        // notifyDataSetChanged; this stub has no such check.
        if (mAdapter == null || mFirstLayout && !mInLayout || getWindowToken() == null) {
            return;
        }
        int count = mAdapter.getCount();
        int start = Math.max(0, mCurItem - mOffscreenPageLimit);
        int end = Math.min(count - 1, mCurItem + mOffscreenPageLimit);
        mAdapter.startUpdate(this);
        for (int i = mItems.size() - 1; i >= 0; i--) {
            ItemInfo ii = mItems.get(i);
            if (ii.position < start || ii.position > end) {
                mItems.remove(i);
                mAdapter.destroyItem(this, ii.position, ii.object);
            }
        }
        ItemInfo current = null;
        for (int pos = start; pos <= end; pos++) {
            int index = 0;
            while (index < mItems.size() && mItems.get(index).position < pos) {
                index++;
            }
            ItemInfo ii = index < mItems.size() ? mItems.get(index) : null;
            if (ii == null || ii.position != pos) {
                ii = new ItemInfo();
                ii.position = pos;
                ii.object = mAdapter.instantiateItem(this, pos);
                mItems.add(index, ii);
            }
            if (pos == mCurItem) {
                current = ii;
            }
        }
        if (current != null) {
            mAdapter.setPrimaryItem(this, mCurItem, current.object);
        }
        mAdapter.finishUpdate(this);
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : mItems) {
            if (mAdapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight() + mPageMargin;
    }

    private void scrollToCurrent() {
        if (getWidth() > 0) {
            scrollTo(mCurItem * pageWidth(), 0);
            dispatchOnPageScrolled(mCurItem, 0f, 0);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mInLayout) {
            addViewInLayout(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    public void removeView(View view) {
        if (mInLayout) {
            removeViewInLayout(view);
        } else {
            super.removeView(view);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mFirstLayout = true;
    }

    /**
     * Every child gets the full inner size; the support library measures decor views first and
     * sizes pages by the adapter's getPageWidth.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        mInLayout = true;
        populate();
        mInLayout = false;
        int childWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int childHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pageWidth = (r - l) - getPaddingLeft() - getPaddingRight() + mPageMargin;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            ItemInfo ii = mAdapter != null ? infoForChild(child) : null;
            int position = ii != null ? ii.position : mCurItem;
            int left = getPaddingLeft() + position * pageWidth;
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
        if (mFirstLayout) {
            mFirstLayout = false;
            scrollToCurrent();
        } else if (!mDragging) {
            scrollTo(mCurItem * pageWidth, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                // The support library starts a drag only when the horizontal move is more than
                // twice the vertical one and no child can scroll that way; this stub needs it to
                // be just greater.
                if (!mDragging && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    startDrag();
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    startDrag();
                }
                if (mDragging) {
                    int width = pageWidth();
                    int max = Math.max(0, (mAdapter.getCount() - 1) * width);
                    int x = Math.max(0, Math.min(max, mDownScrollX - (int) (ev.getX() - mDownX)));
                    scrollTo(x, 0);
                    if (width > 0) {
                        dispatchOnPageScrolled(x / width, (x % width) / (float) width, x % width);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    float dx = ev.getX() - mDownX;
                    int target = mCurItem;
                    // Only drag distance decides here, by one page at most after a quarter of the
                    // width; the support library also weighs fling velocity and where the scroll
                    // stopped.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 4f) {
                        target = dx < 0 ? mCurItem + 1 : mCurItem - 1;
                    }
                    // Settling passes straight to idle because the stub jumps to the page; the
                    // support library animates and goes idle when the scroll ends.
                    setScrollState(SCROLL_STATE_SETTLING);
                    setCurrentItemInternal(target, true);
                    setScrollState(SCROLL_STATE_IDLE);
                }
                return true;
            default:
                return true;
        }
    }

    private void startTouch(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mDownScrollX = getScrollX();
        mDragging = false;
    }

    private void startDrag() {
        mDragging = true;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        setScrollState(SCROLL_STATE_DRAGGING);
    }

    private void setScrollState(int state) {
        if (mScrollState == state) {
            return;
        }
        mScrollState = state;
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrollStateChanged(state);
        }
        for (OnPageChangeListener l : new ArrayList<>(mOnPageChangeListeners)) {
            l.onPageScrollStateChanged(state);
        }
    }

    private void dispatchOnPageScrolled(int position, float offset, int offsetPixels) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrolled(position, offset, offsetPixels);
        }
        for (OnPageChangeListener l : new ArrayList<>(mOnPageChangeListeners)) {
            l.onPageScrolled(position, offset, offsetPixels);
        }
    }

    private void dispatchOnPageSelected(int position) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(position);
        }
        for (OnPageChangeListener l : new ArrayList<>(mOnPageChangeListeners)) {
            l.onPageSelected(position);
        }
    }
}
