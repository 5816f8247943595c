/*
 * Checks that the red-envelope record list, when laid out reversed and stacked from the end, shows
 * the last entry of its list at the top and follows entries added later. The test puts a
 * RecyclerView into a bare FragmentActivity, sets RedAdapter over a mutable list and idles the
 * main looper so that layout runs. It then appends to that same list, notifies the adapter,
 * scrolls, and checks the top row again.
 */
package com.zenvovia.www.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zenvovia.www.R;
import com.zenvovia.www.enty.Red;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The red-envelope record list: newest record on top, and records added later show up there. */
@RunWith(RobolectricTestRunner.class)
public class RedAdapterTest {

    /**
     * Builds a record whose str is the text the assertions read back from the row.
     */
    private static Red red(String str) {
        Red red = new Red();
        red.setHead_img("");
        red.setStr(str);
        return red;
    }

    private static String topText(RecyclerView recycler) {
        // Child 0 is the row laid out at the top of the screen.
        return ((TextView) recycler.getChildAt(0).findViewById(R.id.red_text)).getText().toString();
    }

    @Test
    public void newestRecordShowsOnTopAndFollowsInserts() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView recycler = new RecyclerView(activity);
        activity.setContentView(recycler);
        List<Red> delayedList = new ArrayList<>();
        delayedList.add(red("first"));
        delayedList.add(red("second"));
        // Set up the way RedActivity sets up its list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        // Together with reverse layout, this puts the last list item at the top, as the assertions
        // that follow check.
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);
        recycler.setLayoutManager(layoutManager);
        RedAdapter adapter = new RedAdapter(delayedList, activity);
        recycler.setAdapter(adapter);
        // Runs the pending layout pass so the rows exist.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("second", topText(recycler));
        // With two records, last visible position 1 means both are on screen.
        assertEquals(1, layoutManager.findLastVisibleItemPosition());

        delayedList.add(red("third"));
        // The adapter keeps a reference to delayedList, so the appended record at index 2 only
        // needs a notify; the scroll brings it into view.
        adapter.notifyItemInserted(2);
        recycler.scrollToPosition(delayedList.size() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("third", topText(recycler));
        // The newest position is the last one visible.
        assertEquals(layoutManager.getItemCount() - 1, layoutManager.findLastVisibleItemPosition());
    }
}
