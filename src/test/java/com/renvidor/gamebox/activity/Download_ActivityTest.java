/*
 * Robolectric tests of the download list. Each test starts a download from the search screen, with
 * the local API server and prepared storage, then opens Download_Activity to pause, resume,
 * install or delete it. ApiStubServer.holdFiles keeps a download unfinished while a test needs it
 * running, and the after-hook clears it.
 */
package com.renvidor.gamebox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.arialyy.aria.core.Aria;
import com.huluxia3lou.gamebox.R;
import com.renvidor.gamebox.TestSupport;
import com.renvidor.gamebox.stub.ApiStubServer;
import com.renvidor.gamebox.widget.DownloadProgressButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class Download_ActivityTest {
    /**
     * Clicks the positive button of the newest dialog. That dialog must be a MaterialDialog, or
     * the cast fails.
     */
    private static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    @After
    public void releaseFiles() {
        // Runs after every test, including a failed one, so holdFiles is never left set.
        ApiStubServer.holdFiles = false;
    }

    @Test
    public void pauseAllStopsTheRunningDownloadAndStartAllFinishesIt() throws InterruptedException {
        ApiStubServer.holdFiles = true;
        Search_Activity search = downloadFromSearch("Racer", "Turbo Racer");
        // The package URL is the key the test later uses to look up the Aria task.
        String url = search.games.get(0).getPackageUrl();
        // Kept by identity: the new search is done once games refers to a different list.
        Object shown = search.games;
        TestSupport.click(search.findViewById(R.id.iv_search)); // searching again keeps the unfinished task
        assertTrue(TestSupport.waitFor(() -> search.games != shown));
        Download_Activity downloads = Robolectric.buildActivity(Download_Activity.class).setup().get();
        View downing = downloads.findViewById(R.id.ll_downing);
        assertTrue(TestSupport.waitFor(() -> TestSupport.texts(downing).contains("Turbo Racer")));
        TestSupport.click(downloads.tvSwitch);
        assertEquals("全部开始", downloads.tvSwitch.getText().toString());
        assertTrue(TestSupport.waitFor(() -> TestSupport.texts(downing).contains("已暂停")));

        ApiStubServer.holdFiles = false;
        Thread.sleep(600); // Aria drops an "all" command that comes within 500 ms of the last one
        TestSupport.click(downloads.tvSwitch);
        assertEquals("全部暂停", downloads.tvSwitch.getText().toString());
        // Thirty seconds allow for the real transfer from the local server.
        assertTrue(TestSupport.waitFor(() -> Aria.download(downloads).getFirstDownloadEntity(url).isComplete(), 30000));
        View completed = downloads.findViewById(R.id.ll_completed);
        assertTrue(TestSupport.waitFor(() -> TestSupport.texts(completed).contains("Turbo Racer")));
    }

    @Test
    public void oneDownloadPausesAndResumesFromItsRow() {
        ApiStubServer.holdFiles = true;
        downloadFromSearch("Garden", "Word Garden");
        Download_Activity downloads = Robolectric.buildActivity(Download_Activity.class).setup().get();
        View downing = downloads.findViewById(R.id.ll_downing);
        DownloadProgressButton button = (DownloadProgressButton) downing.findViewById(R.id.btn_download);
        // The first click comes only after the row button shows "暂停", so the click acts on a
        // running task.
        assertTrue(TestSupport.waitFor(() -> "暂停".contentEquals(button.getCurrentText())));
        TestSupport.click(button);
        assertTrue(TestSupport.waitFor(() -> TestSupport.texts(downing).contains("已暂停")));

        ApiStubServer.holdFiles = false;
        // Resuming asks for confirmation like a new download does, hence confirm right after the
        // click.
        TestSupport.click(button);
        confirm();
        View completed = downloads.findViewById(R.id.ll_completed);
        assertTrue(TestSupport.waitFor(() -> TestSupport.texts(completed).contains("Word Garden"), 30000));
    }

    @Test
    public void installAllInstallsTheFinishedGame() {
        Search_Activity search = downloadFromSearch("Tactics", "Star Tactics");
        String url = search.games.get(0).getPackageUrl();
        assertTrue(TestSupport.waitFor(() -> Aria.download(search).getFirstDownloadEntity(url).isComplete(), 30000));
        Download_Activity downloads = Robolectric.buildActivity(Download_Activity.class).setup().get();
        TestSupport.click(downloads.tvInstall);
        // getNextStartedActivity returns the intent without running the activity; a null here
        // fails the test.
        Intent install = shadowOf(downloads).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Aria.download(search).getFirstDownloadEntity(url).getFilePath(), install.getData().getPath());
    }

    /**
     * Needs the server and device storage first. Callers that must hold the file set holdFiles
     * before calling, because the download starts in here. findViewById returns the first match,
     * so the download is for the top result.
     */
    private static Search_Activity downloadFromSearch(String keyword, String name) {
        TestSupport.server();
        TestSupport.deviceStorage();
        Search_Activity search = Robolectric.buildActivity(Search_Activity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText(keyword);
        TestSupport.click(search.findViewById(R.id.iv_search));
        View results = search.findViewById(R.id.recycler);
        assertTrue(TestSupport.waitFor(() -> TestSupport.texts(results).contains(name)));
        results.findViewById(R.id.btn_download).performClick();
        confirm();
        return search;
    }

    @Test
    public void gameDownloadedFromSearchIsListedCompletedAndDeleted() {
        Search_Activity search = downloadFromSearch("Bubble", "Bubble Match");
        View results = search.findViewById(R.id.recycler);
        assertTrue(TestSupport.waitFor(() -> TestSupport.texts(results).contains("已完成"), 30000));
        String apk = Aria.download(search).getFirstDownloadEntity(search.games.get(0).getPackageUrl()).getFilePath();
        assertTrue(new File(apk).exists());

        Download_Activity downloads = Robolectric.buildActivity(Download_Activity.class).setup().get();
        View completed = downloads.findViewById(R.id.ll_completed);
        // With only a finished task, the completed section shows and the running section hides.
        assertEquals(View.VISIBLE, completed.getVisibility());
        assertEquals(View.GONE, downloads.findViewById(R.id.ll_downing).getVisibility());
        // Not asserted itself: the next line checks the same text and fails with the shown texts
        // as its message.
        TestSupport.waitFor(() -> TestSupport.texts(completed).contains("Bubble Match"));
        String shown = TestSupport.texts(completed);
        assertTrue(shown, shown.contains("(1)") && shown.contains("已完成"));
        assertEquals("安装", ((DownloadProgressButton) completed.findViewById(R.id.btn_download)).getCurrentText().toString());

        // Delete asks first. After confirming, the count, the section and the apk file all go.
        completed.findViewById(R.id.btn_delete).performClick();
        confirm();
        assertEquals("(0)", downloads.tvCompletdCount.getText().toString());
        assertEquals(View.GONE, completed.getVisibility());
        assertFalse(new File(apk).exists());
    }
}
