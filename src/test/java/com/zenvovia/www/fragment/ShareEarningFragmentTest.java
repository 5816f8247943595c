/*
 * Checks that ShareEarningFragment's static share_img follows the page the pager is showing. Three
 * fragments are created, each holding an image path in its arguments under "img"; after the first
 * layout share_img must be page 0's path, and after moving to page 2 it must be page 2's. Because
 * the field is static and shared by all instances, it is cleared before the pager is set up.
 */
package com.zenvovia.www.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenvovia.www.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The share-earnings pager: the poster that is shown is the one that gets shared. */
@RunWith(RobolectricTestRunner.class)
public class ShareEarningFragmentTest {

    @Test
    public void shownPageImageIsTheSharedImage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // FragmentStatePagerAdapter places its fragments into the container by view id, so the
        // pager needs one.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        final String[] images = {"/nonexistent/poster0.png", "/nonexistent/poster1.png", "/nonexistent/poster2.png"};
        // Cleared so the first assertion cannot pass on a value left over from earlier.
        ShareEarningFragment.share_img = null;
        // Made the way ShareEarningActivity's pager adapter makes its pages.
        pager.setAdapter(new FragmentStatePagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle bundle = new Bundle();
                ShareEarningFragment fragment = new ShareEarningFragment();
                bundle.putString("img", images[position]);
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                return images.length;
            }
        });
        // Idling runs the fragment transactions and the layout that create the pages.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(images[0], ShareEarningFragment.share_img);
        View page = pager.getChildAt(0);
        // The shown page's view carries the image view that the fragment fills from its argument.
        assertNotNull(page.findViewById(R.id.img));

        // Jumps straight from page 0 to page 2, so share_img must now name page 2's image.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(images[2], ShareEarningFragment.share_img);
    }
}
