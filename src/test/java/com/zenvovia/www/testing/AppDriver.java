package com.zenvovia.www.testing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as its host does: runs the main looper (timers) while the backend stand-in's
 * replies arrive on their own threads, and starts the activities that the app asks for.
 */
public final class AppDriver {
    private AppDriver() {
    }

    /** Runs the main looper through the given app time, giving replies real time to arrive. */
    public static void run(long millis) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Each step moves app time 50 ms and then sleeps 15 ms of real time, so replies on other
        // threads can land between steps. run(500) is 10 steps, about 150 ms of real waiting.
        for (long t = 0; t < millis; t += 50) {
            main.idleFor(Duration.ofMillis(50));
            sleep(15);
        }
        // Runs what the last step's callbacks posted for now, without moving the clock on.
        main.idle();
    }

    /** Runs the main looper until the condition holds (at most 20 s of real time). */
    public static void until(BooleanSupplier condition) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // The deadline is wall-clock time, not looper time. The condition is checked before each
        // step, so one that already holds costs no time.
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); ) {
            assertTrue("the app did not get there in time", System.currentTimeMillis() < end);
            main.idleFor(Duration.ofMillis(20));
            sleep(10);
        }
        main.idle();
    }

    /** Creates, starts and resumes the activity that an intent names. */
    public static Activity launch(Intent intent) {
        try {
            // The intent must name an explicit component, because an implicit intent has a null
            // component and fails here.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start and resume, so its views exist when
            // it is returned.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity that the app started last, or null when it started none since the last call. */
    public static Intent nextStarted() {
        // Each call takes the intent off the queue, so a second call for the same start gives
        // null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Launches the activity that the app started, which must be of the given type. */
    public static <T extends Activity> T follow(Class<T> type) {
        Intent intent = nextStarted();
        assertNotNull("no activity was started", intent);
        assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(type.getName()));
        return type.cast(launch(intent));
    }

    /** The texts that a view tree shows, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A gone or invisible view hides its whole subtree, children included.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupted wait fails the test rather than returning early.
            throw new AssertionError(e);
        }
    }
}
