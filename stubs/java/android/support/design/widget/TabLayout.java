// Stand-in for the Android support library's android.support.design.widget.TabLayout: a horizontally
// scrolling row of text tabs (in the LinearLayout mTabStrip) with an indicator under the selected one.
// The first tab added is selected; a click selects a tab; listeners hear selected, unselected and
// reselected.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class TabLayout extends HorizontalScrollView {

    private static final int SELECTED_TEXT_COLOR = 0xFF333333;
    private static final int TEXT_COLOR = 0xFF999999;
    private static final int INDICATOR_COLOR = 0xFFFF5500;

    private final LinearLayout mTabStrip;
    private final ArrayList<Tab> mTabs = new ArrayList<>();
    private final ArrayList<OnTabSelectedListener> mSelectedListeners = new ArrayList<>();
    private final Paint mIndicatorPaint = new Paint();
    private final int mIndicatorHeight;
    private Tab mSelectedTab;

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public TabLayout(Context context) {
        this(context, null);
    }

    /**
     * attrs are only passed to HorizontalScrollView, and the text and indicator colors are fixed
     * constants; the library's TabLayout reads them from its styled attributes.
     */
    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabStrip = new LinearLayout(context);
        mTabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(INDICATOR_COLOR);
        mIndicatorHeight = dp(2);
        setWillNotDraw(false);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    @NonNull
    public Tab newTab() {
        Tab tab = new Tab();
        tab.mParent = this;
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setPadding(dp(12), 0, dp(12), 0);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(TEXT_COLOR);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tab.select();
            }
        });
        tab.mView = view;
        return tab;
    }

    public void addTab(@NonNull Tab tab) {
        if (tab.mParent != this) {
            throw new IllegalArgumentException("Tab belongs to a different TabLayout.");
        }
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        mTabStrip.addView(tab.mView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        if (mTabs.size() == 1) {
            tab.select();
        }
    }

    public void removeAllTabs() {
        mTabStrip.removeAllViews();
        for (Tab tab : mTabs) {
            tab.mPosition = -1;
        }
        mTabs.clear();
        mSelectedTab = null;
        invalidate();
    }

    @Nullable
    public Tab getTabAt(int index) {
        return index < 0 || index >= mTabs.size() ? null : mTabs.get(index);
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public void addOnTabSelectedListener(@NonNull OnTabSelectedListener listener) {
        if (!mSelectedListeners.contains(listener)) {
            mSelectedListeners.add(listener);
        }
    }

    /**
     * Selecting a tab here only recolors it and redraws the indicator at once; the library's
     * TabLayout also scrolls the selected tab into view and animates the indicator to it.
     */
    void selectTab(Tab tab) {
        Tab current = mSelectedTab;
        if (current == tab) {
            if (current != null) {
                for (OnTabSelectedListener l : new ArrayList<>(mSelectedListeners)) {
                    l.onTabReselected(tab);
                }
            }
            return;
        }
        if (current != null) {
            current.mView.setSelected(false);
            current.mView.setTextColor(TEXT_COLOR);
            for (OnTabSelectedListener l : new ArrayList<>(mSelectedListeners)) {
                l.onTabUnselected(current);
            }
        }
        mSelectedTab = tab;
        tab.mView.setSelected(true);
        tab.mView.setTextColor(SELECTED_TEXT_COLOR);
        invalidate();
        for (OnTabSelectedListener l : new ArrayList<>(mSelectedListeners)) {
            l.onTabSelected(tab);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSelectedTab != null && mSelectedTab.mView.getWidth() > 0) {
            View v = mSelectedTab.mView;
            canvas.drawRect(v.getLeft(), getHeight() - mIndicatorHeight, v.getRight(), getHeight(),
                    mIndicatorPaint);
        }
    }

    public static final class Tab {

        TabLayout mParent;
        TextView mView;
        int mPosition = -1;

        Tab() {
        }

        @NonNull
        public Tab setText(@Nullable CharSequence text) {
            mView.setText(text);
            return this;
        }

        public int getPosition() {
            return mPosition;
        }

        public void select() {
            if (mParent == null) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
            mParent.selectTab(this);
        }
    }
}
