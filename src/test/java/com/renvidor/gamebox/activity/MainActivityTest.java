/*
 * Robolectric tests of the home screen against the local API server. They cover module tabs and
 * the home list surviving rotation and recreation, the drawer's type filter with its hot and
 * newest orderings, and the two-press back exit. Loads are awaited with advanceUntil, which also
 * moves the looper clock forward so delayed posts run.
 */
package com.renvidor.gamebox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.huluxia3lou.gamebox.R;
import com.prirara.cube.utils.PrefUtils;
import com.renvidor.gamebox.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity start() {
        TestSupport.server();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void moduleTabsAndHomeListComeFromTheServerAndStayThroughARotation() {
        TestSupport.server();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        // The three tabs are the modules the server returns, and the same list is stored under
        // "modulesTable".
        assertTrue(TestSupport.advanceUntil(() -> tabs.getTabCount() == 3, 10000));
        assertFalse(PrefUtils.getString(main, "modulesTable").isEmpty());
        View root = main.getWindow().getDecorView();
        assertTrue(TestSupport.advanceUntil(() -> TestSupport.texts(root).contains("Dragon Quest Land"), 10000));

        // rotate returns the new instance, so later checks read turned rather than main.
        MainActivity turned = TestSupport.rotate(screen);
        assertEquals(3, ((TabLayout) turned.findViewById(R.id.tabs)).getTabCount());
        assertTrue(TestSupport.advanceUntil(() -> TestSupport.texts(turned.getWindow().getDecorView()).contains("Dragon Quest Land"), 10000));

        // Rebuilt by the system, the module tabs come back from their saved state.
        MainActivity rebuilt = screen.recreate().get();
        assertTrue(TestSupport.advanceUntil(() -> TestSupport.texts(rebuilt.getWindow().getDecorView()).contains("Dragon Quest Land"), 10000));
    }

    @Test
    public void drawerTypeListsOnlyGamesOfThatType() {
        MainActivity main = start();
        ListView types = (ListView) main.findViewById(R.id.lv_left);
        // The adapter is set once the types load. It holds four entries, and position 3 picks the
        // last one.
        assertTrue(TestSupport.advanceUntil(() -> types.getAdapter() != null && types.getAdapter().getCount() == 4, 10000));
        types.performItemClick(null, 3, 3);
        View list = main.recycler;
        assertTrue(TestSupport.advanceUntil(() -> TestSupport.texts(list).contains("Turbo Racer"), 10000));
        String shown = TestSupport.texts(list);
        assertFalse(shown, shown.contains("Dragon Quest Land"));
        assertEquals(View.GONE, main.findViewById(R.id.vp).getVisibility());
        assertTrue("hot first", TestSupport.advanceUntil(() -> TestSupport.texts(list).contains("Drift King"), 10000));
        // Hot order is checked first; then tvTime switches to newest first and tvHot switches
        // back.
        assertTrue(shownBefore(list, "Turbo Racer", "Drift King"));

        main.tvTime.performClick();
        assertTrue("newest first", TestSupport.advanceUntil(() -> shownBefore(list, "Drift King", "Turbo Racer"), 10000));
        main.tvHot.performClick();
        assertTrue(TestSupport.advanceUntil(() -> shownBefore(list, "Turbo Racer", "Drift King"), 10000));
    }

    /**
     * texts lists views in tree order, so index order is display order. The result is false if
     * second is absent, or if first is missing or comes after it.
     */
    private static boolean shownBefore(View list, String first, String second) {
        String shown = TestSupport.texts(list);
        return shown.contains(second) && shown.indexOf(first) >= 0 && shown.indexOf(first) < shown.indexOf(second);
    }

    @Test
    public void backOnceShowsAToastAndTwiceWithinTwoSecondsLeaves() {
        MainActivity main = start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(main.exitPending);
        // 2.1 s on the looper clock is just past the two-second window.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        assertFalse("the first press expires after two seconds", main.exitPending);

        main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        // The first press shows the second toast and arms the exit; the second press leaves.
        main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.exitPending);
        assertFalse("Main goes to the background and is not finished", main.isFinishing());
        // One toast comes from each round's first press; the exiting press shows none.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
