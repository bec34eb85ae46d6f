package com.renvidor.gamebox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.arialyy.aria.core.Aria;
import com.huluxia3lou.gamebox.R;
import com.renvidor.gamebox.TestSupport;
import com.renvidor.gamebox.widget.DownloadProgressButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class Download_ActivityTest {
    private static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void gameDownloadedFromSearchIsListedCompletedAndDeleted() {
        TestSupport.server();
        TestSupport.deviceStorage();
        Search_Activity search = Robolectric.buildActivity(Search_Activity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("Bubble");
        TestSupport.click(search.findViewById(R.id.iv_search));
        View results = search.findViewById(R.id.recycler);
        assertTrue(TestSupport.waitFor(() -> TestSupport.texts(results).contains("Bubble Match")));
        results.findViewById(R.id.btn_download).performClick();
        confirm();
        assertTrue(TestSupport.waitFor(() -> TestSupport.texts(results).contains("已完成"), 30000));
        String apk = Aria.download(search).getFirstDownloadEntity(search.games.get(0).getPackageUrl()).getFilePath();
        assertTrue(new File(apk).exists());

        Download_Activity downloads = Robolectric.buildActivity(Download_Activity.class).setup().get();
        View completed = downloads.findViewById(R.id.ll_completed);
        assertEquals(View.VISIBLE, completed.getVisibility());
        assertEquals(View.GONE, downloads.findViewById(R.id.ll_downing).getVisibility());
        TestSupport.waitFor(() -> TestSupport.texts(completed).contains("Bubble Match"));
        String shown = TestSupport.texts(completed);
        assertTrue(shown, shown.contains("(1)") && shown.contains("已完成"));
        assertEquals("安装", ((DownloadProgressButton) completed.findViewById(R.id.btn_download)).getCurrentText().toString());

        completed.findViewById(R.id.btn_delete).performClick();
        confirm();
        assertEquals(View.GONE, completed.getVisibility());
        assertFalse(new File(apk).exists());
    }
}
