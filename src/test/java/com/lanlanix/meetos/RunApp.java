/*
 * Its main method runs the nested Robolectric class through JUnitCore, prints the trace of each
 * failure and exits with 0 or 1. The launch test grants the location and storage permissions and
 * starts MainActivity_. It follows the activities each screen starts, printing the texts of each
 * one. It then draws the last activity's window into target/screen.png.
 */
package com.lanlanix.meetos;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lanlanix.meetos.activity.MainActivity_;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * The README's start command: the launcher activity under Robolectric against the backend named by
 * -Dmeetos.backend, following the screens it opens; prints what each shows and saves a screenshot.
 */
public class RunApp {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Screen.class);
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        // Robolectric keeps its main thread (non-daemon) alive
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @LooperMode(LooperMode.Mode.PAUSED)
    public static class Screen {
        @Test
        public void launch() throws Exception {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Activity activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
            // Up to five screens are printed. If the fifth starts another activity, that one is
            // built and drawn but not printed.
            for (int step = 0; step < 5; step++) {
                AppTestBase.settle(3000);
                System.out.println("screen " + activity.getClass().getSimpleName() + ":\n"
                        + AppTestBase.texts(activity.getWindow().getDecorView()));
                Intent next = shadowOf(activity).getNextStartedActivity();
                // The walk stops when nothing was started or the intent names no component, such
                // as an action-only intent.
                if (next == null || next.getComponent() == null) {
                    break;
                }
                // The class comes from the intent's component name; asSubclass throws if that
                // class is not an Activity, and the intent is passed on to the new screen.
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
            }
            View decor = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size; createBitmap throws when the width
            // or height is zero.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // The target directory must already exist, or opening the stream fails.
            File out = new File("target", "screen.png");
            try (OutputStream os = new FileOutputStream(out)) {
                // PNG is lossless, so the quality of 100 has no effect; compress must report
                // success.
                assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
            }
            System.out.println("screenshot: " + out.getAbsolutePath());
        }
    }
}
