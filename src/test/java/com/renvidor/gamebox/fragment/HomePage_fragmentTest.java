/*
 * Drives the main screen's game-list tabs against the stub server. The helpers find the tab titled
 * "HOME", locate rows and their download buttons by game name, and wait for a button's label. pull
 * simulates the pull-to-refresh gesture. The tests cover the banner link, paging by refresh and
 * scroll, and the hot sort order. The longest test takes downloads through a two-slot queue,
 * pause, reload, a new main screen, completion, install and launch. ApiStubServer.holdFiles keeps
 * file downloads from completing until the test releases it, and it is reset after every test.
 */
package com.renvidor.gamebox.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.huluxia3lou.gamebox.R;
import com.prirara.cube.utils.PrefUtils;
import com.renvidor.gamebox.TestSupport;
import com.renvidor.gamebox.activity.GameDetail_Activity;
import com.renvidor.gamebox.activity.MainActivity;
import com.renvidor.gamebox.stub.ApiStubServer;
import com.renvidor.gamebox.widget.DownloadProgressButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomePage_fragmentTest {
    @After
    public void releaseFiles() {
        // holdFiles is static, so it is cleared after each test and later tests' downloads can
        // complete.
        ApiStubServer.holdFiles = false;
    }

    /**
     * The one-element array lets the lambda store the fragment it finds. The wait ends only when
     * the tab has five games and the Bubble Match row is laid out.
     */
    private static HomePage_fragment home() {
        TestSupport.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomePage_fragment[] home = new HomePage_fragment[1];
        assertTrue(TestSupport.waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof HomePage_fragment && "HOME".equals(((HomePage_fragment) f).title)) home[0] = (HomePage_fragment) f;
            }
            return home[0] != null && home[0].games.size() == 5 && row(home[0], "Bubble Match") != null;
        }));
        return home[0];
    }

    private static List<String> names(HomePage_fragment home) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < home.games.size(); i++) names.add(home.games.get(i).getName());
        return names;
    }

    /**
     * Only rows currently attached to the RecyclerView are searched, so a row scrolled out of view
     * returns null.
     */
    private static View row(HomePage_fragment home, String name) {
        for (int i = 0; i < home.recycler.getChildCount(); i++) {
            TextView title = (TextView) home.recycler.getChildAt(i).findViewById(R.id.tv_name);
            if (title != null && name.contentEquals(title.getText())) return home.recycler.getChildAt(i);
        }
        return null;
    }

    private static DownloadProgressButton button(HomePage_fragment home, String name) {
        // Throws NullPointerException if the named row is not laid out.
        return (DownloadProgressButton) row(home, name).findViewById(R.id.btn_download);
    }

    private static boolean shows(HomePage_fragment home, String name, String text) {
        // The wait lasts up to 30000, long enough for a download to change the label.
        return TestSupport.waitFor(() -> text.contentEquals(button(home, name).getCurrentText()), 30000);
    }

    private static void click(HomePage_fragment home, String name, boolean confirm) {
        TestSupport.click(button(home, name));
        // Robolectric's network is mobile data: starting a download asks first.
        if (confirm) ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The condition never holds, so this only lets 300 ms of queued work settle after the
        // click.
        TestSupport.waitFor(() -> false, 300);
    }

    /**
     * Opens the detail screen for a game id and returns its download button's label once the
     * button is visible.
     */
    private static String detailButton(String gameId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetail_Activity.class).putExtra("gameId", gameId);
        View button = Robolectric.buildActivity(GameDetail_Activity.class, intent).setup().get().findViewById(R.id.btn_download);
        assertTrue(TestSupport.waitFor(() -> button.getVisibility() == View.VISIBLE));
        return ((DownloadProgressButton) button).getCurrentText().toString();
    }

    /** A finger pulling the list down from its top. */
    private static void pull(View list) {
        // Every event shares the down time t. The finger goes down at y=10, moves in 50 px steps
        // from 60 to 410 and lifts at 410, a 400 px drag from the list's top.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 410; y += 50) list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 410, 0));
    }

    @Test
    public void bannerOpensItsLinkAndScrollingDownLoadsTheNextPage() {
        HomePage_fragment home = home();
        // The banner gets its click listener only after its data has arrived.
        assertTrue(TestSupport.waitFor(() -> home.bannerView.hasOnClickListeners()));
        TestSupport.click(home.bannerView);
        // The banner link is started through the application context as an ACTION_VIEW intent for
        // the article URL.
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(TestSupport.server().host + "/article/2101.html", link.getDataString());

        // Pages of three, so the stand-in's five home games span two pages.
        home.pageSize = 3;
        // A refresh restarts from page 1, so with a page size of three the list holds three games.
        pull(home.recycler);
        assertTrue(TestSupport.waitFor(() -> home.games.size() == 3));
        assertEquals(1, home.pageIndex);
        // Scrolling to the end appends page 2, which holds the remaining two games, for a total of
        // 5 and pageIndex 2.
        home.recycler.scrollBy(0, 2000);
        assertTrue(TestSupport.waitFor(() -> home.games.size() == 5));
        assertEquals(2, home.pageIndex);
        assertEquals(List.of("Bubble Match", "Jungle Run", "Shadow Blade", "Dragon Quest Land", "Drift King"), names(home));
    }

    @Test
    @Config(qualifiers = "h320dp") // the third row is below the fold, so scrolling asks for the next page
    public void hotOrderHoldsThroughRefreshAndTheNextPage() {
        // The "new" tab is taken from the fragment manager by its title. Every fragment there is
        // cast to HomePage_fragment.
        HomePage_fragment tab = (HomePage_fragment) home().getFragmentManager().getFragments().stream().filter(f -> "new".equals(((HomePage_fragment) f).title)).findFirst().get();
        tab.pageSize = 3;
        TestSupport.click(tab.hotSortView);
        List<String> first = List.of("Jungle Run", "Bubble Match", "Word Garden");
        assertTrue(TestSupport.waitFor(() -> names(tab).equals(first)));
        // The reference is kept because a refresh replaces the list object; the identity change
        // shows the reload finished.
        List<?> before = tab.games;
        pull(tab.recycler);
        assertTrue(TestSupport.waitFor(() -> tab.games != before));
        // The refreshed first page keeps the hot order instead of falling back to the default.
        assertEquals(first, names(tab));
        tab.recycler.scrollBy(0, 2000);
        // The next page adds one game, making four, and it must still follow the hot order.
        assertTrue(TestSupport.waitFor(() -> tab.games.size() == 4));
        assertEquals("Star Tactics", names(tab).get(3));
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void downloadsQueueStopResumeInstallAndOpen() {
        TestSupport.deviceStorage();
        // With files held, started downloads keep running and can be paused and counted.
        ApiStubServer.holdFiles = true;
        HomePage_fragment home = home();
        click(home, "Jungle Run", true);
        assertTrue(shows(home, "Jungle Run", "暂停"));
        click(home, "Dragon Quest Land", true);
        assertTrue(shows(home, "Dragon Quest Land", "暂停"));
        TextView badge = (TextView) home.getActivity().findViewById(R.id.tv_taskCount);
        // The task badge counts the two running downloads.
        assertTrue(badge.isShown() && "2".contentEquals(badge.getText()));
        // The URL is read before clicking, because the task's status preference key is this URL
        // followed by "taskStatus".
        String drift = home.games.get(4).getPackageUrl();
        click(home, "Drift King", true);
        assertEquals("two downloads run at once, the third waits", 3, PrefUtils.getInt(home.getContext(), drift + "taskStatus", 5));
        assertEquals("等待", button(home, "Drift King").getCurrentText().toString());
        assertTrue("the waiting one counts at once", TestSupport.waitFor(() -> "3".contentEquals(badge.getText()), 10000));

        // Without a confirmation dialog, clicking a running download pauses it.
        click(home, "Jungle Run", false);
        assertTrue(shows(home, "Jungle Run", "继续"));
        assertEquals("已暂停", ((TextView) row(home, "Jungle Run").findViewById(R.id.tv_status)).getText().toString());
        // Unfinished downloads have only their .part file: a reload, the detail and a new Main keep them.
        List<?> before = home.games;
        // The reload must rebuild each button's state from the stored tasks.
        pull(home.recycler);
        assertTrue(TestSupport.waitFor(() -> home.games != before));
        assertEquals("继续", button(home, "Jungle Run").getCurrentText().toString());
        assertEquals("暂停", button(home, "Dragon Quest Land").getCurrentText().toString());
        assertEquals("继续", detailButton("1006"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView types = (ListView) main.findViewById(R.id.lv_left);
        assertTrue(TestSupport.waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() == 4));
        // Type position 3 is the one listing Drift King; the row passed as the view is null, and
        // only the position is used.
        types.performItemClick(null, 3, 3);
        View root = main.getWindow().getDecorView();
        assertTrue(TestSupport.waitFor(() -> TestSupport.texts(root).contains("Drift King")));
        assertTrue("the waiting Drift King keeps its task and shows its size", TestSupport.texts(root).contains("0.0b/418.00kb"));
        // Releasing the files lets the running and waiting downloads finish.
        ApiStubServer.holdFiles = false;
        // Resumed once a slot is free: Aria 3.8.16 fails a resumed task that it later takes from its wait queue.
        assertTrue(shows(home, "Dragon Quest Land", "安装") && shows(home, "Drift King", "安装"));
        // Resuming goes through the mobile-data confirmation again.
        click(home, "Jungle Run", true);
        assertTrue(shows(home, "Jungle Run", "安装"));

        // Clicking a finished download starts the installer for the APK saved under Download,
        // named after the game.
        click(home, "Jungle Run", false);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("/Download/Jungle Run.apk"));

        // The system installs the game; pulling the list down shows it installed.
        ComponentName game = new ComponentName("com.example.junglerun", "com.example.junglerun.Main");
        // The package manager is given a launcher activity for the game's package, so that it now
        // counts as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(game, launcher);
        // A refresh is what changes the button to open.
        pull(home.recycler);
        assertTrue(shows(home, "Jungle Run", "打开"));
        // Clicking open launches the registered launcher activity.
        click(home, "Jungle Run", false);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(game, open.getComponent());
        // The detail screen reports the same installed state for game 1006.
        assertEquals("打开", detailButton("1006"));
    }
}
