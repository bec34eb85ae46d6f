/*
 * Command-line entry that runs one Robolectric case through JUnit. The case starts the local API
 * server, launches the splash screen, follows the activity it opens and prints that screen's
 * visible texts. The process exits with 0 only when the case passed, after printing the trace of
 * each failure.
 */
package com.renvidor.gamebox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.renvidor.gamebox.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start command (see README): starts the API stand-in, runs the app from SplashActivity under
 * Robolectric with the real manifest and MyApplication, and prints the screen that opens. Not a test.
 */
public class AppLauncher {
    public static void main(String[] args) {
        // Set before JUnit creates the Robolectric runner, so the runner sees the value when it
        // starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launch() {
            TestSupport.server();
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The condition never holds, so this idles the main looper in real time for 1.5 s
            // while server replies arrive on worker threads.
            TestSupport.waitFor(() -> false, 1500);
            // The looper clock then moves 1.6 s ahead so that posts delayed by up to that long
            // run. If no activity was started, next is null and the case fails on the next line.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("Splash opened " + next.getComponent().getShortClassName());
            // The next screen is built from the same intent, so it receives that intent's extras.
            Activity screen = Robolectric.buildActivity(classOf(next), next).setup().get();
            TestSupport.waitFor(() -> false, 3000);
            System.out.println("Visible texts:" + TestSupport.texts(screen.getWindow().getDecorView()));
        }

        @SuppressWarnings("unchecked")
        private static Class<? extends Activity> classOf(Intent intent) {
            try {
                return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
