// Stand-in for the Android support library's android.support.v7.widget.LinearLayoutManager: tells its
// RecyclerView to lay the items out one per line, vertically or horizontally (optionally reversed or
// stacked from the end), and answers which items show.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = OrientationHelper.HORIZONTAL;
    public static final int VERTICAL = OrientationHelper.VERTICAL;

    int mOrientation;
    private boolean mReverseLayout;
    private boolean mStackFromEnd;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        setOrientation(orientation);
        mReverseLayout = reverseLayout;
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        mOrientation = orientation;
        relayout();
    }

    public void setReverseLayout(boolean reverseLayout) {
        mReverseLayout = reverseLayout;
        relayout();
    }

    public void setStackFromEnd(boolean stackFromEnd) {
        mStackFromEnd = stackFromEnd;
        relayout();
    }

    void relayout() {
        if (mRecyclerView != null) {
            mRecyclerView.relayoutLater();
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPositionWithOffset(position, offset);
        }
    }

    public int findFirstVisibleItemPosition() {
        return mRecyclerView != null ? mRecyclerView.findVisiblePosition(true) : RecyclerView.NO_POSITION;
    }

    public int findLastVisibleItemPosition() {
        return mRecyclerView != null ? mRecyclerView.findVisiblePosition(false) : RecyclerView.NO_POSITION;
    }

    @Override
    boolean isVertical() {
        return mOrientation == VERTICAL;
    }

    @Override
    boolean isReverse() {
        return mReverseLayout;
    }

    /**
     * Layout direction is ignored: the support library flips a horizontal layout under
     * right-to-left direction, so reverse and from-end differ there from this stub.
     */
    @Override
    boolean isLayoutFromEnd() {
        return mReverseLayout != mStackFromEnd;
    }
}
