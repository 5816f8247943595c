package com.zenvovia.www.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvovia.www.testing.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MQueryTest {

    @Test
    public void viewCallsActOnTheViewUnderTheirId() throws InterruptedException {
        // Must run before any app code, because OkhttpUtils' client reads the trust store when it
        // is made.
        BackendStandIn.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        TextView text = add(root, new TextView(activity), 1);
        EditText edit = add(root, new EditText(activity), 2);
        ImageView icon = add(root, new ImageView(activity), 3);
        ImageView photo = add(root, new ImageView(activity), 4);
        CheckBox box = add(root, new CheckBox(activity), 5);
        ListView list = add(root, new ListView(activity), 6);
        activity.setContentView(root);
        // Lambdas can only capture effectively final locals, so the counts live in an array: slot
        // 0 counts clicks, and slot 1 holds the clicked item position, which stays -1 until an
        // item is clicked.
        int[] clicked = {0, -1};

        MQuery mq = new MQuery(activity);
        mq.id(1).text("总收益").textColor(Color.RED).backgroundColor(Color.BLUE).settextsise(12)
                .clicked(v -> clicked[0]++).visibility(View.GONE);
        text.performClick();
        assertEquals("总收益", mq.id(1).getText());
        assertEquals(Color.RED, text.getCurrentTextColor());
        assertEquals(Color.BLUE, ((ColorDrawable) text.getBackground()).getColor());
        // settextsise takes sp, so the size in pixels is 12 times scaledDensity, for example 24 px
        // at a scaledDensity of 2.0.
        assertEquals(12 * activity.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01);
        assertEquals(1, clicked[0]);
        assertEquals(View.GONE, text.getVisibility());

        // On "12.50", setSelection(2) puts the cursor right after "12".
        mq.id(2).text("12.50").hint("金额").setSelection(2);
        assertEquals("金额", edit.getHint().toString());
        assertEquals(2, edit.getSelectionStart());
        mq.id(5).checked(true);
        // isChecked reads the view that the last id() picked, here the CheckBox with id 5.
        assertTrue(box.isChecked() && mq.isChecked());
        mq.id(6).adapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"淘宝", "京东"}))
                .itemClicked((parent, view, position, id) -> clicked[1] = position);
        // Position 1 is the second item, so the listener stores 1 in clicked[1].
        list.performItemClick(null, 1, 1);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(1, clicked[1]);
        mq.id(3).image(android.R.drawable.star_on);
        assertNotNull(icon.getDrawable());
        mq.id(99).text("none").visibility(View.GONE);
        // No view has id 99, so the calls before this do nothing and getText gives "" rather than
        // failing.
        assertEquals("", mq.id(99).getText());

        String url = "https://www.mall.example/Upload/goods.png";
        // This MQuery is built from the root view instead of the activity, and it finds id 4
        // inside that tree.
        new MQuery(root).id(4).image(url);
        for (long end = System.currentTimeMillis() + 20000; photo.getDrawable() == null; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("no picture in time", System.currentTimeMillis() < end);
        }
        assertTrue(BackendStandIn.requests().stream().anyMatch(r -> r[1].equals(url)));
    }

    private static <V extends View> V add(LinearLayout root, V view, int id) {
        view.setId(id);
        root.addView(view, new LinearLayout.LayoutParams(100, 100));
        return view;
    }
}
