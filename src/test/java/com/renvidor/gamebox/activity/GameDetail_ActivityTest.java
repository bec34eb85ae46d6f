/*
 * Robolectric tests of the game detail screen, opened with a gameId extra. They cover the empty
 * state for an id the server does not know, and the error state for a 404 and for a reply that is
 * not JSON, each retried into a loaded page. They also cover a full download that is reported to
 * the server and cancelled once its apk is deleted.
 */
package com.renvidor.gamebox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.afollestad.materialdialogs.DialogAction;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.afollestad.materialdialogs.MaterialDialog;
import com.huluxia3lou.gamebox.R;
import com.prirara.cube.utils.PrefUtils;
import com.renvidor.gamebox.TestSupport;
import com.renvidor.gamebox.stub.ApiStubServer;
import com.renvidor.gamebox.widget.DownloadProgressButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameDetail_ActivityTest {
    /**
     * server() also points ApiConfig back at the local server, so each open starts from its normal
     * URLs.
     */
    private GameDetail_Activity open(String gameId) {
        TestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetail_Activity.class).putExtra("gameId", gameId);
        return Robolectric.buildActivity(GameDetail_Activity.class, intent).setup().get();
    }

    @Test
    public void unknownGameShowsTheEmptyStateWithRetry() {
        GameDetail_Activity detail = open("9999");
        View root = detail.getWindow().getDecorView();
        assertTrue(TestSupport.waitFor(() -> TestSupport.texts(root).contains("暂无数据，点击重试")));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_download).getVisibility());
    }

    @Test
    public void errorStatusOrABodyThatIsNoJsonShowsTheErrorStateWithRetry() {
        ApiStubServer server = TestSupport.server();
        // The stand-in answers 404 under /article/ and a picture under /img/.
        for (String base : new String[]{"/article/", "/img/"}) {
            // Each pass builds a fresh screen against the bad base URL.
            com.renvidor.gamebox.network.ApiConfig.baseUrl = server.host + base;
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetail_Activity.class).putExtra("gameId", "1002");
            View root = Robolectric.buildActivity(GameDetail_Activity.class, intent).setup().get().getWindow().getDecorView();
            assertTrue(base, TestSupport.waitFor(() -> TestSupport.texts(root).contains("加载失败，点击重试")));
            java.util.ArrayList<View> retry = new java.util.ArrayList<>();
            root.findViewsWithText(retry, "加载失败，点击重试", View.FIND_VIEWS_WITH_TEXT);
            // Restored before the click, so the retry can load the game from the working base URL.
            com.renvidor.gamebox.network.ApiConfig.baseUrl = server.baseUrl;
            retry.get(0).performClick();
            assertTrue(TestSupport.waitFor(() -> TestSupport.texts(root).contains("Shadow Blade")));
        }
    }

    @Test
    public void downloadFromDetailCompletesAndIsReported() {
        ApiStubServer server = TestSupport.server();
        // The count is read first so the report shows up as an increase, whatever earlier tests
        // left behind.
        int before = server.getDownloadCount("1002");
        TestSupport.deviceStorage();
        GameDetail_Activity detail = open("1002");
        View root = detail.getWindow().getDecorView();
        DownloadProgressButton button = (DownloadProgressButton) detail.findViewById(R.id.btn_download);
        assertTrue(TestSupport.waitFor(() -> button.getVisibility() == View.VISIBLE));
        String shown = TestSupport.texts(root);
        assertTrue(shown, shown.contains("Shadow Blade") && shown.contains("动作冒险") && shown.contains("980人在玩"));
        assertTrue(button.getCurrentText().toString().startsWith("下载("));

        TestSupport.click(button);
        // Robolectric's network is mobile data: the app asks before downloading.
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(TestSupport.waitFor(() -> "安装".contentEquals(button.getCurrentText()), 30000));
        // The task is found by the ending of its key, which is the apk's URL.
        DownloadEntity apk = Aria.download(detail).getTaskList().stream().filter(e -> e.getKey().endsWith("/files/shadowblade.apk")).findFirst().get();
        // The file on disk must hold the whole size Aria recorded.
        assertEquals(apk.getFileSize(), new java.io.File(apk.getFilePath()).length());
        // 5 is only the default for a missing key, so a missing status fails the check too.
        assertEquals(1, PrefUtils.getInt(detail, apk.getKey() + "taskStatus", 5));
        assertTrue(TestSupport.waitFor(() -> server.getDownloadCount("1002") > before));

        // A finished task whose apk was deleted is stale: opening the detail again cancels it.
        new java.io.File(apk.getFilePath()).delete();
        // Opening again creates a new activity. The first one still serves as Aria's receiver
        // below.
        DownloadProgressButton again = (DownloadProgressButton) open("1002").findViewById(R.id.btn_download);
        assertTrue(TestSupport.waitFor(() -> again.getVisibility() == View.VISIBLE));
        assertTrue(again.getCurrentText().toString().startsWith("下载"));
        assertTrue(TestSupport.waitFor(() -> Aria.download(detail).getFirstDownloadEntity(apk.getKey()) == null));
    }
}
