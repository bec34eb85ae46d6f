/*
 * Checks which screen the splash activity opens, driven by the start-page flag the stub server
 * returns. The opened helper sets the flag, runs the splash until it starts an activity, and
 * returns that activity's class name. With "on" it opens the main screen and with "off" the
 * light-mode screen.
 */
package com.renvidor.gamebox.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renvidor.gamebox.TestSupport;
import com.renvidor.gamebox.activity.tempactivity.TempModusActivity;
import com.renvidor.gamebox.stub.ApiStubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @After
    public void reset() {
        // The start-page flag is static state on the stub server, so it is set back to "on" after
        // each test to keep it from leaking into other tests.
        ApiStubServer.setStartPage("on");
    }

    private String opened(String startPage) {
        TestSupport.server();
        ApiStubServer.setStartPage(startPage);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash starts its next screen after a delay, so the clock is advanced until an
        // intent is queued, for at most 10000. peek leaves the intent in place for the read on the
        // next line.
        TestSupport.advanceUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 10000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void startPageOnOpensMain() {
        assertEquals(MainActivity.class.getName(), opened("on"));
    }

    @Test
    public void startPageOffOpensLightMode() {
        assertEquals(TempModusActivity.class.getName(), opened("off"));
    }
}
