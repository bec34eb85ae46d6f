/*
 * Checks the three ways a screen built on BaseActivity closes, using the about screen for each:
 * the back button rl_back, the hardware back key, and the swipe-back layout. Each uses a fresh
 * instance, because a finishing activity cannot be reused.
 */
package com.renvidor.gamebox.base;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.huluxia3lou.gamebox.R;
import com.renvidor.gamebox.activity.tempactivity.About_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    @Test
    public void backButtonBackKeyAndSwipeFinish() {
        About_Activity button = Robolectric.buildActivity(About_Activity.class).setup().get();
        // The header's back view finishes the activity directly.
        button.findViewById(R.id.rl_back).performClick();
        assertTrue(button.isFinishing());

        About_Activity key = Robolectric.buildActivity(About_Activity.class).setup().get();
        // Both the key-down and the key-up events are sent, so whichever of the two handlers
        // finishes the screen is covered.
        key.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        key.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(key.isFinishing());

        About_Activity swipe = Robolectric.buildActivity(About_Activity.class).setup().get();
        ((BaseActivity) swipe).swipeBackLayout.scrollToFinishActivity();
        com.renvidor.gamebox.TestSupport.waitFor(swipe::isFinishing, 2000);
        assertTrue(swipe.isFinishing());
    }
}
