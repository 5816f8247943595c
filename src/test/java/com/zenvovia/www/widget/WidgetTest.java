/*
 * Robolectric tests for the pager's lazy pages, the tab strip, the rating bar's half-star steps
 * and the countdown view. showPager builds an activity with a tab strip above a ViewPager, which a
 * FragmentPagerAdapter fills with three Page fragments. It then idles the main looper so that
 * everything posted to it runs before any assertion. Page counts each lazyLoad call that gets past
 * both of its guards, so the pager tests can see exactly when a page loaded. The rating and
 * countdown tests each build their view on a fresh activity and drive it with touch events or by
 * advancing the looper clock.
 */
package com.zenvovia.www.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The widget rules that the pager screens, the rating screen and the countdowns rest on. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    /** A page written the way the app's lazy pages are: it loads once prepared and visible. */
    public static class Page extends LazyFragment {
        /**
         * Set only in onCreateView, so a lazyLoad call made before the view exists returns without
         * counting.
         */
        boolean isPrepared;
        /**
         * The tests expect exactly 1 for each page that has been shown, so loading the same page a
         * second time would show up as 2.
         */
        int loads;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = new View(getActivity());
            isPrepared = true;
            // Calling lazyLoad here means a page whose isVisible is already set when its view is
            // built loads now, rather than only on a later call.
            lazyLoad();
            return view;
        }

        @Override
        protected void lazyLoad() {
            // isVisible is a plain field inherited from LazyFragment, not Fragment.isVisible().
            // Both flags must be set, so a page that is built but not visible does not count a
            // load.
            if (!isPrepared || !isVisible) {
                return;
            }
            loads++;
        }
    }

    /**
     * JUnit makes a new instance for each test, so this list starts empty and showPager leaves
     * exactly three pages in it.
     */
    private final List<Page> pages = new ArrayList<>();
    private ViewPager pager;
    private PagerSlidingTabStrip tabs;

    private void showPager() {
        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        pages.add(new Page());
        pages.add(new Page());
        pages.add(new Page());
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        tabs = new PagerSlidingTabStrip(activity);
        pager = new ViewPager(activity);
        // The adapter adds its fragments under the pager's id, and FragmentManager.findContainer
        // throws when no view has that id, so the pager needs a real id.
        pager.setId(View.generateViewId());
        // -1 is MATCH_PARENT: the strip is 100px tall and the pager 800px.
        root.addView(tabs, new LinearLayout.LayoutParams(-1, 100));
        root.addView(pager, new LinearLayout.LayoutParams(-1, 800));
        // The root must be the content view before the adapter is set, because the fragment
        // container is looked up through the activity's findViewById.
        activity.setContentView(root);
        pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Gives the titles "tab0" to "tab2", which the tab strip test reads back.
                return "tab" + position;
            }
        });
        // The strip is bound after the adapter is set; the tap test expects one tab per adapter
        // page, carrying these titles.
        tabs.setViewPager(pager);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pagerPageLoadsWhenShownNotWhileOffscreen() {
        showPager();
        // Page 0 is shown first, so it has loaded exactly once.
        assertEquals(1, pages.get(0).loads);
        // Page 1 is built beside the shown page but is not loaded until it is shown.
        assertEquals(0, pages.get(1).loads);

        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pages.get(1).loads);
        // Page 0 still shows 1, so switching away from a page does not load it again.
        assertEquals(1, pages.get(0).loads);
    }

    @Test
    public void tabStripTitlesFromAdapterAndTapSelectsPage() {
        showPager();
        // An array lets the anonymous listener write the result; -1 means no selection was heard.
        final int[] selected = {-1};
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selected[0] = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The first child of the strip holds one view per tab: three here, with the third titled
        // "tab2".
        ViewGroup row = (ViewGroup) tabs.getChildAt(0);
        assertEquals(3, row.getChildCount());
        assertEquals("tab2", ((TextView) row.getChildAt(2)).getText().toString());

        row.getChildAt(2).performClick();
        // Idling runs the selection and the building of page 2, which sits two pages from page 0
        // and so is only built once the pager moves to it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, selected[0]);
        assertEquals(1, pages.get(2).loads);
    }

    @Test
    public void ratingBarReportsHalfOrWholeStarTouched() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RatingBar bar = new RatingBar(activity);
        bar.setStepSize(RatingBar.StepSize.Half);
        final List<Float> reported = new ArrayList<>();
        bar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                reported.add(RatingCount);
            }
        });
        // Five 100px stars, 30px apart: the third star spans x = 260..360.
        bar.layout(0, 0, 620, 100);
        // 280 lies 20px into the third star (260..360), inside its left half, so 2.5 is reported;
        // 340 lies 80px in, inside the right half, so 3 is reported.
        tap(bar, 280);
        tap(bar, 340);
        // One report is expected for each tap.
        assertEquals(2, reported.size());
        assertEquals(2.5f, reported.get(0), 0f);
        assertEquals(3f, reported.get(1), 0f);
    }

    private static void tap(View view, float x) {
        long t = SystemClock.uptimeMillis();
        // Down and up use the same time and y = 50, the middle of the 100px-high bar.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 50, 0));
    }

    @Test
    public void countdownTicksEachSecondAndStopsAtZero() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeDownTimerView timer = new HomeDownTimerView(activity);
        activity.setContentView(timer);
        // Read as 1 h 0 min 1 s, 2.5 s of looper time gives two whole-second ticks: 01:00:01 to
        // 01:00:00 to 00:59:59, which is what the assertion expects.
        timer.setTime(1, 0, 1);
        timer.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("00:59:59", shown(timer));
        timer.setTime(0, 0, 2);
        timer.start();
        // Five seconds against a 2-second count: the display must stop at 00:00:00 instead of
        // counting below zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("00:00:00", shown(timer));
    }

    /**
     * Joins the text of every child in order; the cast fails if any child is not a TextView.
     */
    private static String shown(ViewGroup timer) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < timer.getChildCount(); i++) {
            sb.append(((TextView) timer.getChildAt(i)).getText());
        }
        return sb.toString();
    }
}
