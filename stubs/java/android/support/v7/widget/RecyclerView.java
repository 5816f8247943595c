// Stand-in for the Android support library's android.support.v7.widget.RecyclerView: a scrolling
// ViewGroup that asks its Adapter for a view holder per item (by view type), binds it, and lays the
// items out in lines as its LayoutManager says (a vertical or horizontal list, or a grid of spans).
// Items are made and bound when they come into view (all of them when the height is unbounded, as
// inside a ScrollView); only the visible ones are child views. notify* calls rebind, shift or drop
// the held items; drags scroll the content and are reported to the OnScrollListeners.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecyclerView extends ViewGroup {

    public static final int NO_POSITION = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private RecycledViewPool mRecyclerPool = new RecycledViewPool();
    private final ArrayList<ItemDecoration> mItemDecorations = new ArrayList<>();
    private final ArrayList<OnScrollListener> mScrollListeners = new ArrayList<>();
    private OnScrollListener mScrollListener;
    private final State mState = new State();

    /** The held view holders by adapter position; null where an item has not been made yet. */
    private final ArrayList<ViewHolder> mHolders = new ArrayList<>();
    /** Laid-out lines as {first visual index, end visual index, start, size} along the scroll axis. */
    private final ArrayList<int[]> mLines = new ArrayList<>();
    private int mScrollOffset;
    private boolean mFreshLayout = true;
    private int mPendingPosition = NO_POSITION;
    private int mPendingOffset;
    private boolean mPendingMinimal;
    private int mViewMain;
    private int mEndShift;
    private boolean mUnbounded;
    private int mWidthSpec = -1;
    private int mHeightSpec = -1;
    private int mMeasuredW;
    private int mMeasuredH;
    private boolean mInLayout;
    private boolean mRelayoutPending;
    private int mFirstShown = NO_POSITION;
    private int mLastShown = NO_POSITION;

    private final int mTouchSlop;
    private int mScrollState = SCROLL_STATE_IDLE;
    private float mLastX;
    private float mLastY;
    private float mDownX;
    private float mDownY;

    private final Runnable mRelayout = new Runnable() {
        @Override
        public void run() {
            relayoutNow();
        }
    };

    public RecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public RecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(@Nullable Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mRecyclerViews.remove(this);
        }
        removeAllHolders();
        // Unlike the library, which clears a pool on an adapter change only when no other
        // RecyclerView sharing that pool still has an adapter, this stub clears the pool on every
        // setAdapter call, whether it is shared or not.
        mRecyclerPool.clear();
        mAdapter = adapter;
        mScrollOffset = 0;
        mFreshLayout = true;
        // What the adapter sets up when attached (a span size lookup) makes no items yet either.
        mInLayout = true;
        try {
            if (adapter != null) {
                adapter.mRecyclerViews.add(this);
                adapter.onAttachedToRecyclerView(this);
            }
        } finally {
            mInLayout = false;
        }
        // As in the library, the new adapter's items are made on the next layout, so a caller may
        // still set the adapter up (its footer, its data) right after setAdapter.
        relayoutLater();
    }

    @Nullable
    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(@Nullable LayoutManager layout) {
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        removeAllHolders();
        mLayout = layout;
        mScrollOffset = 0;
        mFreshLayout = true;
        if (layout != null) {
            // Unlike the library, which throws IllegalArgumentException when the layout manager is
            // already attached to another RecyclerView, this stub takes it over without a check.
            layout.mRecyclerView = this;
        }
        itemsChanged();
    }

    @Nullable
    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void setRecycledViewPool(@Nullable RecycledViewPool pool) {
        mRecyclerPool = pool != null ? pool : new RecycledViewPool();
    }

    public void addItemDecoration(@NonNull ItemDecoration decor) {
        mItemDecorations.add(decor);
        for (ViewHolder h : mHolders) {
            if (h != null) {
                h.itemView.forceLayout();
            }
        }
        itemsChanged();
    }

    public void addOnScrollListener(@NonNull OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    public void removeOnScrollListener(@NonNull OnScrollListener listener) {
        mScrollListeners.remove(listener);
    }

    @Deprecated
    public void setOnScrollListener(@Nullable OnScrollListener listener) {
        mScrollListener = listener;
    }

    public int getChildAdapterPosition(@NonNull View child) {
        ViewHolder holder = holderOf(child);
        return holder != null ? holder.getAdapterPosition() : NO_POSITION;
    }

    /** Scrolls as little as needed to show the item (to the start edge when it comes from above). */
    public void scrollToPosition(int position) {
        mPendingPosition = position;
        mPendingOffset = 0;
        mPendingMinimal = true;
        itemsChanged();
    }

    public void smoothScrollToPosition(int position) {
        if (mLayout == null || mWidthSpec == -1) {
            scrollToPosition(position);
            return;
        }
        int old = mScrollOffset;
        setScrollState(SCROLL_STATE_SETTLING);
        mPendingPosition = position;
        mPendingOffset = 0;
        mPendingMinimal = true;
        // This stub jumps to the target in a single relayout and reports SETTLING, one onScrolled
        // and IDLE before returning. The library animates the scroll over later frames, so its
        // callbacks arrive afterwards.
        relayoutNow();
        dispatchScrolled(mScrollOffset - old);
        setScrollState(SCROLL_STATE_IDLE);
    }

    void scrollToPositionWithOffset(int position, int offset) {
        mPendingPosition = position;
        mPendingOffset = offset;
        mPendingMinimal = false;
        itemsChanged();
    }

    @Override
    public void scrollBy(int x, int y) {
        if (mLayout == null) {
            return;
        }
        int d = mLayout.canScrollVertically() ? y : mLayout.canScrollHorizontally() ? x : 0;
        if (d != 0) {
            scrollByInternal(d);
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return mLayout != null && mLayout.canScrollVertically() && canScroll(direction);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return mLayout != null && mLayout.canScrollHorizontally() && canScroll(direction);
    }

    private boolean canScroll(int direction) {
        if (mUnbounded || mLines.isEmpty()) {
            return false;
        }
        if (direction < 0) {
            return mScrollOffset > 0;
        }
        int[] last = mLines.get(mLines.size() - 1);
        return last[1] < mState.mItemCount || last[2] + last[3] > mScrollOffset + mViewMain;
    }

    private int scrollByInternal(int d) {
        if (mAdapter == null || mWidthSpec == -1) {
            return 0;
        }
        int old = mScrollOffset;
        mScrollOffset += d;
        relayoutNow();
        int consumed = mScrollOffset - old;
        dispatchScrolled(consumed);
        return consumed;
    }

    private void dispatchScrolled(int consumed) {
        boolean vertical = mLayout.isVertical();
        int dx = vertical ? 0 : consumed;
        int dy = vertical ? consumed : 0;
        mFirstShown = firstChildPosition();
        mLastShown = lastChildPosition();
        if (mScrollListener != null) {
            mScrollListener.onScrolled(this, dx, dy);
        }
        for (OnScrollListener l : new ArrayList<>(mScrollListeners)) {
            l.onScrolled(this, dx, dy);
        }
    }

    private void setScrollState(int state) {
        if (state == mScrollState) {
            return;
        }
        mScrollState = state;
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(this, state);
        }
        for (OnScrollListener l : new ArrayList<>(mScrollListeners)) {
            l.onScrollStateChanged(this, state);
        }
    }

    // ---- data changes ----

    void onItemRangeChanged(int start, int count, boolean all) {
        for (int i = 0; i < mHolders.size(); i++) {
            ViewHolder h = mHolders.get(i);
            if (h != null && (all || i >= start && i < start + count)) {
                h.mNeedsBind = true;
                h.itemView.forceLayout();
            }
        }
        itemsChanged();
    }

    void onItemRangeInserted(int start, int count) {
        if (start <= mHolders.size()) {
            for (int i = 0; i < count; i++) {
                mHolders.add(start, null);
            }
            renumber();
        }
        itemsChanged();
    }

    void onItemRangeRemoved(int start, int count) {
        for (int i = 0; i < count && start < mHolders.size(); i++) {
            ViewHolder h = mHolders.remove(start);
            if (h != null) {
                recycle(h);
            }
        }
        renumber();
        itemsChanged();
    }

    private void renumber() {
        for (int i = 0; i < mHolders.size(); i++) {
            if (mHolders.get(i) != null) {
                mHolders.get(i).mPosition = i;
            }
        }
    }

    /** Lays the items out again at the next layout pass, as the library does when its layout manager changes. */
    void relayoutLater() {
        mRelayoutPending = true;
        removeCallbacks(mRelayout);
        post(mRelayout);
        requestLayout();
    }

    /**
     * Lays the items out again at once when the list has a size, else at the next layout pass (also
     * while a new adapter or layout waits for it, so that what the caller sets up next shows).
     */
    void itemsChanged() {
        if (mInLayout || mRelayoutPending) {
            removeCallbacks(mRelayout);
            post(mRelayout);
        } else {
            // When the list has a size, notify* calls, scrollToPosition and decoration changes are
            // applied here at once, so the children already match the new data when the call
            // returns. The library records such updates and applies them on the next layout pass
            // or animation frame, with item animations.
            relayoutNow();
        }
        requestLayout();
    }

    private void relayoutNow() {
        if (mWidthSpec == -1 || mInLayout) {
            return;
        }
        int oldW = mMeasuredW;
        int oldH = mMeasuredH;
        fill(mWidthSpec, mHeightSpec);
        layoutChildren();
        if (mMeasuredW != oldW || mMeasuredH != oldH) {
            requestLayout();
        }
        invalidate();
    }

    // ---- holders ----

    private ViewHolder holderOf(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        return lp instanceof LayoutParams ? ((LayoutParams) lp).mViewHolder : null;
    }

    /**
     * Holders go to the pool here with no adapter callback. The library calls the adapter's
     * onViewRecycled, and onViewDetachedFromWindow when a view leaves the window, neither of which
     * this stub's Adapter defines.
     */
    private void recycle(ViewHolder h) {
        if (h.itemView.getParent() == this) {
            removeViewInLayout(h.itemView);
        }
        h.mPosition = NO_POSITION;
        h.mOwnerRecyclerView = null;
        mRecyclerPool.putRecycledView(h);
    }

    private void removeAllHolders() {
        for (ViewHolder h : mHolders) {
            if (h != null) {
                recycle(h);
            }
        }
        mHolders.clear();
        mLines.clear();
        removeAllViewsInLayout();
        mFirstShown = NO_POSITION;
        mLastShown = NO_POSITION;
    }

    @SuppressWarnings("unchecked")
    private ViewHolder obtain(int position) {
        ViewHolder h = mHolders.get(position);
        // A held item whose view type changed without a notify (items added to the data) is made anew.
        if (h == null || h.mNeedsBind || h.mItemViewType != mAdapter.getItemViewType(position)) {
            int type = mAdapter.getItemViewType(position);
            if (h != null && h.mItemViewType != type) {
                recycle(h);
                h = null;
            }
            if (h == null) {
                h = mRecyclerPool.getRecycledView(type);
                if (h == null) {
                    h = mAdapter.onCreateViewHolder(this, type);
                    h.mItemViewType = type;
                }
                h.mNeedsBind = true;
                mHolders.set(position, h);
            }
        }
        h.mPosition = position;
        h.mOwnerRecyclerView = this;
        if (h.mNeedsBind) {
            h.mNeedsBind = false;
            mAdapter.onBindViewHolder(h, position, Collections.emptyList());
        }
        ViewGroup.LayoutParams lp = h.itemView.getLayoutParams();
        LayoutParams rvLp;
        if (lp == null) {
            rvLp = generateDefaultLayoutParams();
        } else if (!(lp instanceof LayoutParams)) {
            rvLp = generateLayoutParams(lp);
        } else {
            rvLp = (LayoutParams) lp;
        }
        if (rvLp != lp) {
            h.itemView.setLayoutParams(rvLp);
        }
        rvLp.mViewHolder = h;
        return h;
    }

    // ---- layout ----

    private int toPosition(int visualIndex) {
        return mLayout.isReverse() ? mState.mItemCount - 1 - visualIndex : visualIndex;
    }

    /** Makes, binds and measures the items of the next line; returns the next visual index. */
    private int addLine(int v, int crossAvail, int crossSpec) {
        boolean vertical = mLayout.isVertical();
        int spanCount = Math.max(1, mLayout.spanCount());
        int start = mLines.isEmpty() ? 0 : mLines.get(mLines.size() - 1)[2] + mLines.get(mLines.size() - 1)[3];
        int used = 0;
        int size = 0;
        int first = v;
        while (v < mState.mItemCount) {
            int position = toPosition(v);
            int span = Math.min(spanCount, Math.max(1, mLayout.spanSize(position)));
            if (v > first && used + span > spanCount) {
                break;
            }
            ViewHolder h = obtain(position);
            LayoutParams lp = (LayoutParams) h.itemView.getLayoutParams();
            if (h.itemView.getParent() != this) {
                attach(h, v);
            }
            Rect insets = lp.mDecorInsets;
            insets.set(0, 0, 0, 0);
            Rect tmp = new Rect();
            for (ItemDecoration decor : mItemDecorations) {
                tmp.set(0, 0, 0, 0);
                decor.getItemOffsets(tmp, h.itemView, this, mState);
                insets.left += tmp.left;
                insets.top += tmp.top;
                insets.right += tmp.right;
                insets.bottom += tmp.bottom;
            }
            int crossStart = spanCount == 1 ? 0 : used * crossAvail / spanCount;
            int crossEnd = spanCount == 1 ? crossAvail : (used + span) * crossAvail / spanCount;
            int hInsets = insets.left + insets.right + lp.leftMargin + lp.rightMargin;
            int vInsets = insets.top + insets.bottom + lp.topMargin + lp.bottomMargin;
            int mainMode = mUnbounded ? MeasureSpec.UNSPECIFIED
                    : MeasureSpec.getMode(vertical ? mHeightSpec : mWidthSpec);
            int cMode = spanCount == 1 ? MeasureSpec.getMode(crossSpec) : MeasureSpec.EXACTLY;
            int wSpec;
            int hSpec;
            if (vertical) {
                wSpec = childSpec(crossEnd - crossStart, cMode, hInsets, lp.width, false);
                hSpec = childSpec(mViewMain, mainMode, vInsets, lp.height, true);
            } else {
                wSpec = childSpec(mViewMain, mainMode, hInsets, lp.width, true);
                hSpec = childSpec(crossEnd - crossStart, cMode, vInsets, lp.height, false);
            }
            h.itemView.measure(wSpec, hSpec);
            int main = vertical ? h.itemView.getMeasuredHeight() + vInsets : h.itemView.getMeasuredWidth() + hInsets;
            size = Math.max(size, main);
            h.mLineStart = start;
            h.mCrossStart = crossStart;
            used += span;
            v++;
        }
        mLines.add(new int[]{first, v, start, size});
        return v;
    }

    private static int childSpec(int parentSize, int parentMode, int padding, int childDimension,
            boolean canScroll) {
        int size = Math.max(0, parentSize - padding);
        if (childDimension >= 0) {
            return MeasureSpec.makeMeasureSpec(childDimension, MeasureSpec.EXACTLY);
        }
        if (childDimension == ViewGroup.LayoutParams.MATCH_PARENT) {
            return parentMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    : MeasureSpec.makeMeasureSpec(size, parentMode);
        }
        if (canScroll || parentMode == MeasureSpec.UNSPECIFIED) {
            return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
    }

    /**
     * Works out which lines cover the viewport for these measure specs (making and binding the
     * items that come into view), settles the scroll offset and attaches the visible items.
     */
    private void fill(int widthSpec, int heightSpec) {
        mRelayoutPending = false;
        mInLayout = true;
        try {
            fillInternal(widthSpec, heightSpec);
        } finally {
            mInLayout = false;
        }
    }

    private void fillInternal(int widthSpec, int heightSpec) {
        int padW = getPaddingLeft() + getPaddingRight();
        int padH = getPaddingTop() + getPaddingBottom();
        mLines.clear();
        mState.mItemCount = mAdapter == null || mLayout == null ? 0 : mAdapter.getItemCount();
        int n = mState.mItemCount;
        while (mHolders.size() > n) {
            ViewHolder h = mHolders.remove(mHolders.size() - 1);
            if (h != null) {
                recycle(h);
            }
        }
        while (mHolders.size() < n) {
            mHolders.add(null);
        }
        boolean vertical = mLayout == null || mLayout.isVertical();
        int mainSpec = vertical ? heightSpec : widthSpec;
        int crossSpec = vertical ? widthSpec : heightSpec;
        int padMain = vertical ? padH : padW;
        int padCross = vertical ? padW : padH;
        mUnbounded = MeasureSpec.getMode(mainSpec) == MeasureSpec.UNSPECIFIED;
        mViewMain = mUnbounded ? 0 : Math.max(0, MeasureSpec.getSize(mainSpec) - padMain);
        int crossAvail = Math.max(0, MeasureSpec.getSize(crossSpec) - padCross);
        boolean fromEnd = mLayout != null && mLayout.isLayoutFromEnd();

        int v = 0;
        int offset = fromEnd && mFreshLayout ? Integer.MAX_VALUE : mScrollOffset;
        if (n > 0) {
            mFreshLayout = false;
        }
        if (mPendingPosition != NO_POSITION && mPendingPosition < n) {
            int pv = mLayout.isReverse() ? n - 1 - mPendingPosition : mPendingPosition;
            while (v <= pv) {
                v = addLine(v, crossAvail, crossSpec);
            }
            int[] line = mLines.get(mLines.size() - 1);
            if (mPendingMinimal) {
                if (line[2] < offset || line[3] > mViewMain) {
                    offset = line[2];
                } else if (line[2] + line[3] > offset + mViewMain) {
                    offset = line[2] + line[3] - mViewMain;
                }
            } else if (mLayout.isReverse()) {
                offset = line[2] + line[3] + mPendingOffset - mViewMain;
            } else {
                offset = line[2] - mPendingOffset;
            }
        }
        mPendingPosition = NO_POSITION;
        while (v < n && (mUnbounded || fromEnd || mLines.isEmpty()
                || contentEnd() < (long) offset + mViewMain)) {
            v = addLine(v, crossAvail, crossSpec);
        }
        int content = contentEnd();
        if (mUnbounded) {
            mViewMain = content;
        } else if (MeasureSpec.getMode(mainSpec) == MeasureSpec.AT_MOST) {
            mViewMain = Math.min(mViewMain, content);
        }
        int maxOffset = Math.max(0, content - mViewMain);
        mScrollOffset = Math.max(0, Math.min(offset, maxOffset));
        mEndShift = fromEnd && content < mViewMain ? mViewMain - content : 0;

        // attach the items of the visible lines, in order, and take the others down
        ArrayList<View> shown = new ArrayList<>();
        int crossExtent = 0;
        for (int[] line : mLines) {
            int s = line[2] - mScrollOffset;
            int e = s + line[3];
            boolean visible = s < mViewMain && e > 0 || s >= 0 && e <= mViewMain;
            for (int i = line[0]; i < line[1]; i++) {
                ViewHolder h = mHolders.get(toPosition(i));
                if (visible) {
                    shown.add(h.itemView);
                }
                LayoutParams lp = (LayoutParams) h.itemView.getLayoutParams();
                int c = h.mCrossStart + (vertical
                        ? h.itemView.getMeasuredWidth() + lp.mDecorInsets.left + lp.mDecorInsets.right
                        + lp.leftMargin + lp.rightMargin
                        : h.itemView.getMeasuredHeight() + lp.mDecorInsets.top + lp.mDecorInsets.bottom
                        + lp.topMargin + lp.bottomMargin);
                crossExtent = Math.max(crossExtent, c);
            }
        }
        // Items that leave the viewport are only taken down as children: their holders stay held
        // by position and stay bound, so scrolling back shows them without another
        // onBindViewHolder. The library instead moves views that scroll out into its small view
        // cache and then the pool, from which they may be bound again for other positions.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (!shown.contains(getChildAt(i))) {
                removeViewInLayout(getChildAt(i));
            }
        }
        int crossSize;
        int crossMode = MeasureSpec.getMode(crossSpec);
        if (crossMode == MeasureSpec.EXACTLY) {
            crossSize = MeasureSpec.getSize(crossSpec);
        } else {
            crossSize = crossExtent + padCross;
            if (crossMode == MeasureSpec.AT_MOST) {
                crossSize = Math.min(crossSize, MeasureSpec.getSize(crossSpec));
            }
        }
        int mainSize = MeasureSpec.getMode(mainSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(mainSpec) : mViewMain + padMain;
        mMeasuredW = vertical ? crossSize : mainSize;
        mMeasuredH = vertical ? mainSize : crossSize;
    }

    /** Adds the item's view among the children, which stay in layout order, before it is measured. */
    @SuppressWarnings("unchecked")
    private void attach(ViewHolder h, int visualIndex) {
        boolean reverse = mLayout.isReverse();
        int index = 0;
        while (index < getChildCount()) {
            ViewHolder other = holderOf(getChildAt(index));
            int otherVisual = other == null ? -1 : reverse ? mState.mItemCount - 1 - other.mPosition : other.mPosition;
            if (otherVisual > visualIndex) {
                break;
            }
            index++;
        }
        addViewInLayout(h.itemView, index, h.itemView.getLayoutParams(), true);
        mAdapter.onViewAttachedToWindow(h);
    }

    private int contentEnd() {
        if (mLines.isEmpty()) {
            return 0;
        }
        int[] last = mLines.get(mLines.size() - 1);
        return last[2] + last[3];
    }

    private void layoutChildren() {
        boolean vertical = mLayout == null || mLayout.isVertical();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewHolder h = holderOf(child);
            if (h == null) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            Rect in = lp.mDecorInsets;
            int main = h.mLineStart - mScrollOffset + mEndShift;
            int left;
            int top;
            if (vertical) {
                left = getPaddingLeft() + h.mCrossStart + in.left + lp.leftMargin;
                top = getPaddingTop() + main + in.top + lp.topMargin;
            } else {
                left = getPaddingLeft() + main + in.left + lp.leftMargin;
                top = getPaddingTop() + h.mCrossStart + in.top + lp.topMargin;
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        mWidthSpec = widthSpec;
        mHeightSpec = heightSpec;
        fill(widthSpec, heightSpec);
        setMeasuredDimension(mMeasuredW, mMeasuredH);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (r - l != mMeasuredW || b - t != mMeasuredH) {
            mWidthSpec = MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY);
            mHeightSpec = MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY);
            fill(mWidthSpec, mHeightSpec);
        }
        mInLayout = true;
        layoutChildren();
        mInLayout = false;
        if (firstChildPosition() != mFirstShown || lastChildPosition() != mLastShown) {
            if (mLayout != null) {
                dispatchScrolled(0);
            }
        }
    }

    @Override
    public void requestLayout() {
        if (!mInLayout) {
            super.requestLayout();
        }
    }

    private int firstChildPosition() {
        return getChildCount() == 0 ? NO_POSITION : holderOf(getChildAt(0)).mPosition;
    }

    private int lastChildPosition() {
        return getChildCount() == 0 ? NO_POSITION : holderOf(getChildAt(getChildCount() - 1)).mPosition;
    }

    /** The lowest (or highest) adapter position among the children that show within the padding. */
    int findVisiblePosition(boolean first) {
        boolean vertical = mLayout.isVertical();
        int start = vertical ? getPaddingTop() : getPaddingLeft();
        int end = vertical ? getHeight() - getPaddingBottom() : getWidth() - getPaddingRight();
        int result = NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewHolder h = holderOf(child);
            int s = vertical ? child.getTop() : child.getLeft();
            int e = vertical ? child.getBottom() : child.getRight();
            if (h != null && (s < end && e > start || s >= start && e <= end)) {
                if (result == NO_POSITION || (first ? h.mPosition < result : h.mPosition > result)) {
                    result = h.mPosition;
                }
            }
        }
        return result;
    }

    View findViewByPosition(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder h = holderOf(getChildAt(i));
            if (h != null && h.mPosition == position) {
                return getChildAt(i);
            }
        }
        return null;
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (mLayout == null) {
            return false;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = e.getX();
                mDownY = mLastY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(e);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setScrollState(SCROLL_STATE_IDLE);
                break;
            default:
                break;
        }
        return mScrollState == SCROLL_STATE_DRAGGING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLayout == null || !mLayout.canScrollVertically() && !mLayout.canScrollHorizontally()) {
            return false;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = e.getX();
                mDownY = mLastY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(e);
                if (mScrollState == SCROLL_STATE_DRAGGING) {
                    boolean vertical = mLayout.canScrollVertically();
                    int d = (int) (vertical ? mLastY - e.getY() : mLastX - e.getX());
                    mLastX = e.getX();
                    mLastY = e.getY();
                    scrollByInternal(d);
                }
                break;
            // Lifting the finger ends a drag at once with no fling. The library measures the
            // release velocity and may fling, staying SETTLING until the fling stops.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setScrollState(SCROLL_STATE_IDLE);
                break;
            default:
                break;
        }
        return true;
    }

    private void startDragIfMoved(MotionEvent e) {
        if (mScrollState == SCROLL_STATE_DRAGGING) {
            return;
        }
        boolean vertical = mLayout.canScrollVertically();
        float d = vertical ? e.getY() - mDownY : e.getX() - mDownX;
        float other = vertical ? e.getX() - mDownX : e.getY() - mDownY;
        if ((vertical || mLayout.canScrollHorizontally()) && Math.abs(d) > mTouchSlop
                && Math.abs(d) > Math.abs(other)) {
            mLastX = e.getX();
            mLastY = e.getY();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            setScrollState(SCROLL_STATE_DRAGGING);
        }
    }

    // ---- layout params ----

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    // ---- nested types ----

    public abstract static class Adapter<VH extends ViewHolder> {

        final ArrayList<RecyclerView> mRecyclerViews = new ArrayList<>();

        @NonNull
        public abstract VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(@NonNull VH holder, int position);

        public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        }

        public void onViewAttachedToWindow(@NonNull VH holder) {
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView rv : new ArrayList<>(mRecyclerViews)) {
                rv.onItemRangeChanged(0, 0, true);
            }
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            for (RecyclerView rv : new ArrayList<>(mRecyclerViews)) {
                rv.onItemRangeChanged(positionStart, itemCount, false);
            }
        }

        public final void notifyItemInserted(int position) {
            notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (RecyclerView rv : new ArrayList<>(mRecyclerViews)) {
                rv.onItemRangeInserted(positionStart, itemCount);
            }
        }

        public final void notifyItemRemoved(int position) {
            notifyItemRangeRemoved(position, 1);
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            for (RecyclerView rv : new ArrayList<>(mRecyclerViews)) {
                rv.onItemRangeRemoved(positionStart, itemCount);
            }
        }
    }

    public abstract static class ViewHolder {

        @NonNull
        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType = -1;
        boolean mNeedsBind = true;
        RecyclerView mOwnerRecyclerView;
        int mLineStart;
        int mCrossStart;

        public ViewHolder(@NonNull View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        @Deprecated
        public final int getPosition() {
            return mPosition;
        }

        public final int getLayoutPosition() {
            return mPosition;
        }

        public final int getAdapterPosition() {
            return mOwnerRecyclerView == null ? NO_POSITION : mPosition;
        }

        public final int getItemViewType() {
            return mItemViewType;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{" + Integer.toHexString(hashCode()) + " position="
                    + mPosition + " type=" + mItemViewType + "}";
        }
    }

    public abstract static class LayoutManager {

        RecyclerView mRecyclerView;

        public boolean canScrollHorizontally() {
            return false;
        }

        public boolean canScrollVertically() {
            return false;
        }

        public int getChildCount() {
            return mRecyclerView != null ? mRecyclerView.getChildCount() : 0;
        }

        public int getItemCount() {
            Adapter a = mRecyclerView != null ? mRecyclerView.getAdapter() : null;
            return a != null ? a.getItemCount() : 0;
        }

        @Nullable
        public View findViewByPosition(int position) {
            return mRecyclerView != null ? mRecyclerView.findViewByPosition(position) : null;
        }

        boolean isVertical() {
            return true;
        }

        boolean isReverse() {
            return false;
        }

        boolean isLayoutFromEnd() {
            return false;
        }

        int spanCount() {
            return 1;
        }

        int spanSize(int position) {
            return 1;
        }
    }

    /**
     * Decorations here only add the offsets that addLine sums into each item's insets, and nothing
     * calls them to draw. The library also calls onDraw and onDrawOver on each decoration.
     */
    public abstract static class ItemDecoration {

        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                @NonNull State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public abstract static class OnScrollListener {

        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public static class State {

        int mItemCount;

        public int getItemCount() {
            return mItemCount;
        }
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        ViewHolder mViewHolder;
        final Rect mDecorInsets = new Rect();

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public static class RecycledViewPool {

        private static final int DEFAULT_MAX_SCRAP = 5;
        private final SparseArray<ArrayList<ViewHolder>> mScrap = new SparseArray<>();
        private final SparseIntArray mMaxScrap = new SparseIntArray();

        public void setMaxRecycledViews(int viewType, int max) {
            mMaxScrap.put(viewType, max);
            ArrayList<ViewHolder> scrap = mScrap.get(viewType);
            while (scrap != null && scrap.size() > max) {
                scrap.remove(scrap.size() - 1);
            }
        }

        ViewHolder getRecycledView(int viewType) {
            ArrayList<ViewHolder> scrap = mScrap.get(viewType);
            return scrap == null || scrap.isEmpty() ? null : scrap.remove(scrap.size() - 1);
        }

        void putRecycledView(ViewHolder holder) {
            int type = holder.mItemViewType;
            ArrayList<ViewHolder> scrap = mScrap.get(type);
            if (scrap == null) {
                scrap = new ArrayList<>();
                mScrap.put(type, scrap);
            }
            if (scrap.size() < mMaxScrap.get(type, DEFAULT_MAX_SCRAP) && !scrap.contains(holder)) {
                holder.mNeedsBind = true;
                scrap.add(holder);
            }
        }

        void clear() {
            mScrap.clear();
        }
    }
}
