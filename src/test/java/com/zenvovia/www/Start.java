package com.zenvovia.www;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenvovia.www.testing.AppDriver;
import com.zenvovia.www.testing.BackendStandIn;
import com.zenvovia.www.ui.start.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

/**
 * The start: hosts the app under Robolectric. Starts the backend stand-in and points the app at
 * it, launches the manifest's launcher activity, runs it through the splash (and, on this first
 * run, the guide, paged through and its button tapped as a user would) into the main screen,
 * then prints the activity in front with the texts it shows and writes target/screen.png.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        BackendStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        Activity front = AppDriver.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Each round runs 1.5s of app time, then starts any activity the front one asked for, for
        // up to 12 rounds.
        for (int step = 0; step < 12; step++) {
            AppDriver.run(1500);
            Intent next = AppDriver.nextStarted();
            if (next != null) {
                System.out.println("started: " + next.getComponent().getClassName());
                front = AppDriver.launch(next);
            } else if (front instanceof GuideActivity) {
                ViewPager pager = front.findViewById(R.id.guide_pager);
                // This jumps to the last guide page and taps enter, as a first-run user would.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                front.findViewById(R.id.btn_enter).performClick();
            } else if (front.getClass() == MainActivity.class && step > 6) {
                break;
            }
        }
        View screen = front.getWindow().getDecorView();
        System.out.println("In front: " + front.getClass().getName());
        System.out.print(AppDriver.texts(screen));

        // The bitmap is sized from the decor view, so the window must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Glide cross-fades each loaded picture in from its placeholder, timed from the first draw.
        screen.draw(new Canvas(bitmap));
        AppDriver.run(500);
        // This second draw, taken after the fade has run, is the one that gets written out.
        screen.draw(new Canvas(bitmap));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // This relative path resolves against the working directory, which under Maven is the
        // module root.
        File out = new File("target/screen.png");
        Files.write(out.toPath(), png.toByteArray());
        System.out.println("Screen: " + out.getAbsolutePath());
    }
}
