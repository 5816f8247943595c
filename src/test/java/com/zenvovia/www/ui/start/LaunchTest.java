/*
 * Launches the app through the package's launch intent and follows it from screen to screen by
 * advancing the clock. On a first run the start picture stays visible for 2.5 s with nothing
 * started, and the guide is started once a further 3.5 s has passed. Paging the guide to its last
 * page and pressing enter reaches MainActivity, which ends up with five bottom tabs and the home
 * fragment tagged "pub_shouye". A returning user, marked by isFirstIn false and the stored
 * versioncode equal to the current one, can skip the splash by tapping the time view.
 */
package com.zenvovia.www.ui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvovia.www.MainActivity;
import com.zenvovia.www.R;
import com.zenvovia.www.fragment.home.NewHomeFragment;
import com.zenvovia.www.testing.AppDriver;
import com.zenvovia.www.testing.BackendStandIn;
import com.zenvovia.www.utils.AppUtil;
import com.zenvovia.www.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Launch: splash (start picture, skip) → guide on the first run → main screen with its tabs. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private Application app;

    @Before
    public void setUp() {
        BackendStandIn.start();
        app = RuntimeEnvironment.getApplication();
    }

    private Activity launchApp() {
        // Uses the launcher intent the manifest declares, so the test starts at the real entry
        // activity rather than a chosen class.
        return AppDriver.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @Test
    public void firstRunShowsTheStartPictureThenTheGuideThenTheMainTabs() {
        Activity splash = launchApp();
        AppDriver.run(2500);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.fm).getVisibility());
        assertNull(AppDriver.nextStarted());

        // This brings the total to 6 s, after which the splash has moved on to the guide.
        AppDriver.run(3500);
        GuideActivity guide = AppDriver.follow(GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.guide_pager);
        // Jumps to the last page, where the enter button is pressed.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        guide.findViewById(R.id.btn_enter).performClick();

        MainActivity main = AppDriver.follow(MainActivity.class);
        LinearLayout tabs = main.findViewById(R.id.main_bottom);
        // The tabs are added after launch, so the test waits for all five before comparing their
        // texts.
        AppDriver.until(() -> tabs.getChildCount() == 5);
        assertEquals("首页\n优选\n钱包\n签到\n我的\n", AppDriver.texts(tabs));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("pub_shouye") instanceof NewHomeFragment);
    }

    @Test
    public void aReturningUserSkipsTheStartPictureStraightToTheMainScreen() {
        // Both values together mark a returning user whose stored version matches, which skips the
        // guide.
        app.getSharedPreferences("first_pref", 0).edit().putBoolean("isFirstIn", false).commit();
        SPUtils.setPrefString(app, "versioncode", String.valueOf(AppUtil.getVersionCode()));
        Activity splash = launchApp();
        AppDriver.run(2500);
        splash.findViewById(R.id.time).performClick();
        AppDriver.follow(MainActivity.class);
        assertTrue(splash.isFinishing());
        // The default "x" proves that start_img was written as an empty string rather than left
        // unset.
        assertEquals("", SPUtils.getPrefString(app, "start_img", "x"));
    }
}
