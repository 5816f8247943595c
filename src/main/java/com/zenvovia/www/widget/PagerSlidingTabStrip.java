/*
 * Keeps a horizontal row of titled tabs in step with a ViewPager. setViewPager registers the inner
 * PageListener on the pager and builds one TextView tab per adapter page through
 * notifyDataSetChanged, and tapping a tab calls setCurrentItem. While the pager scrolls,
 * PageListener writes the page index and scroll fraction into fields shared with onDraw, scrolls
 * the strip and invalidates it. onDraw then paints an underline and an indicator placed between
 * the current and the next tab. PageListener forwards every pager callback to the delegate after
 * the strip has updated itself.
 */
package com.zenvovia.www.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs for a ViewPager, titled by the adapter's getPageTitle. Tapping a tab shows its
 * page; the indicator under the tabs follows the pager as it scrolls and the selected title is
 * coloured. Page changes are handed on to the listener given by setOnPageChangeListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The only child of this scroll view, so its width is the width of all tabs together and the
     * underline can span it.
     */
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint();
    private final PageListener pageListener = new PageListener();
    /**
     * Null until setViewPager runs, and notifyDataSetChanged reads it, so setViewPager has to come
     * first.
     */
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;

    /**
     * The page the pager is scrolling from and the fraction (0 to 1) toward the next page; onDraw
     * uses both to place the indicator.
     */
    private int currentPosition;
    private float currentPositionOffset;
    /**
     * The settled page whose title gets indicatorColor; unlike currentPosition it changes only in
     * onPageSelected or a rebuild.
     */
    private int selectedPosition;

    private final int indicatorColor = 0xFFFF5500;
    private final int textColor = 0xFF333333;
    private int underlineColor = 0x1A000000;
    /**
     * Pixel sizes, computed once in the constructor from the screen density.
     */
    private final int indicatorHeight, underlineHeight, tabPadding;
    private int tabTextSize;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab row to the viewport when the tabs are narrower, so the weight-1 tabs
        // share the spare width.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this the underline and indicator would
        // never be drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2.0 this gives a 4px indicator, a 2px underline and 24px padding; the
        // underline is kept at 1px or more.
        indicatorHeight = (int) (2 * density);
        underlineHeight = Math.max(1, (int) density);
        tabPadding = (int) (12 * density);
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        // The pager must already have its adapter, because the rebuild reads adapter.getCount().
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    /** The titles' size in pixels. */
    public void setTextSize(int textSizePx) {
        this.tabTextSize = textSizePx;
        // Applies the new size to the tabs that already exist.
        updateTabStyles();
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy of the index for the click listener below.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // WRAP_CONTENT with weight 1: spare width is split evenly, and when the titles are
            // wider than the screen the strip scrolls instead.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
        }
        // Points the indicator and the coloured title at the pager's current page with no partial
        // offset, so the new tabs look right before any scroll event arrives.
        currentPosition = selectedPosition = pager.getCurrentItem();
        currentPositionOffset = 0;
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            tab.setTextColor(i == selectedPosition ? indicatorColor : textColor);
        }
        invalidate();
    }

    private void scrollToChild(int position, int offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Keeps the tab being moved to near the left edge, with the one before it in sight.
            scrollTo(Math.max(0, tab.getLeft() + offset - tabPadding * 4), 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        paint.setColor(underlineColor);
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);

        // Null when currentPosition has no tab, for example when the adapter is empty, and then
        // only the underline is drawn.
        View current = tabsContainer.getChildAt(currentPosition);
        if (current == null) {
            return;
        }
        float left = current.getLeft(), right = current.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (next != null && currentPositionOffset > 0f) {
            // Interpolates toward the next tab: with current 0..100, next 100..220 and offset 0.5,
            // the indicator spans 50..160.
            left += (next.getLeft() - left) * currentPositionOffset;
            right += (next.getRight() - right) * currentPositionOffset;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            // Turns the page fraction into pixels across the current tab, so the strip scrolls
            // smoothly as the page moves.
            scrollToChild(position, tab == null ? 0 : (int) (positionOffset * tab.getWidth()));
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            currentPosition = position;
            // Clears the scroll fraction so the indicator sits exactly under the selected tab.
            currentPositionOffset = 0;
            scrollToChild(position, 0);
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
