/*
 * Robolectric tests of the update check, watching the dialogs, notifications, toasts and started
 * activities that follow from launching an activity against the server TestSupport starts.
 * downloadedUpdateSignedWith makes the package manager report signatures for both the installed
 * app and the archive at /rtk/rtk.apk, and offer launches MainActivity and returns the offer
 * dialog once it is shown. The offer, the notice, the install intent and the toast appear only
 * after asynchronous work, so each check polls with TestSupport.waitFor before asserting. Tests
 * that change the installed version name do so before the check whose reply they want to change.
 */
package com.renvidor.gamebox.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renvidor.gamebox.TestSupport;
import com.huluxia3lou.gamebox.R;
import com.renvidor.gamebox.activity.MainActivity;
import com.renvidor.gamebox.activity.tempactivity.TempModusActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    /** The device's view of the downloaded update: this app's package, signed with the given key. */
    private static void downloadedUpdateSignedWith(String key) {
        Application app = RuntimeEnvironment.getApplication();
        // The installed app is always signed with 0a0b (Signature parses its argument as hex), so
        // an archive signed with 0a0b matches it and any other key does not.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{new Signature("0a0b")};
        PackageInfo apk = new PackageInfo();
        apk.packageName = app.getPackageName();
        apk.signatures = new Signature[]{new Signature(key)};
        // The archive info is registered for this exact path, so it describes the update only if
        // the download is saved there.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(Environment.getExternalStorageDirectory().getPath() + "/rtk/rtk.apk", apk);
    }

    private static MaterialDialog offer() {
        // setup() takes the activity through create, start, resume and visible, which is what
        // triggers the check here.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog));
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void anUpdateSignedWithAnotherKeyIsNotInstalled() {
        TestSupport.server();
        TestSupport.deviceStorage();
        downloadedUpdateSignedWith("0c0d");
        // Accepting the offer starts the download; the mismatch is only detectable once the
        // archive is on disk.
        offer().getActionButton(DialogAction.POSITIVE).performClick();
        NotificationManager notices = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 1000 is looked up twice because the first call may still return null
        // while the download runs.
        assertTrue(TestSupport.waitFor(() -> shadowOf(notices).getNotification(1000) != null
                && "安装包签名不符".equals(shadowOf(shadowOf(notices).getNotification(1000)).getContentText().toString())));
        // No activity may have started at all, so the installer was never opened for the
        // mismatched archive.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() {
        TestSupport.server();
        TestSupport.deviceStorage();
        downloadedUpdateSignedWith("0a0b");
        MaterialDialog offer = offer();
        assertEquals("发现新版本 v1.1.0", offer.getTitleView().getText().toString());
        assertEquals("Faster downloads and a news screen.", offer.getContentView().getText().toString());

        offer.getActionButton(DialogAction.POSITIVE).performClick();
        // A one-element array lets the polling lambda keep a result, since it can only capture
        // effectively final locals.
        Intent[] install = new Intent[1];
        assertTrue(TestSupport.waitFor(() -> {
            // getNextStartedActivity removes each intent it returns, so other activities started
            // first are skipped until the ACTION_VIEW one appears.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) install[0] = next;
            return install[0] != null;
        }));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // A non-empty file at the intent's path shows the download really wrote the archive before
        // the installer was asked for.
        assertTrue(new File(install[0].getData().getPath()).length() > 0);
    }

    @Test
    public void theSameVersionIsNotOffered() {
        Application app = RuntimeEnvironment.getApplication();
        // Setting the installed version to the offered one, 1.1.0, before launching means the
        // server has nothing newer to offer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1.0";
        TestSupport.server();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waiting for the trace log proves the version reply was handled; without it the assertion
        // below would pass before any reply arrived.
        assertTrue("the version reply arrives", TestSupport.waitFor(() -> ShadowLog.getLogsForTag("trace").stream()
                .anyMatch(log -> log.msg.startsWith("data.getVersion()"))));
        assertFalse(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
    }

    @Test
    public void checkForUpdatesInTheMeTabOffersTheNewerVersion() {
        TestSupport.server();
        TempModusActivity light = Robolectric.buildActivity(TempModusActivity.class).setup().get();
        // The check at launch already shows one offer; the count of shown dialogs includes it, so
        // the button's offer makes it two.
        assertTrue("offered at start", TestSupport.waitFor(() -> ShadowDialog.getShownDialogs().size() == 1));
        TestSupport.click(light.findViewById(R.id.ll_Me));
        TestSupport.click(light.findViewById(R.id.ll_btn2));
        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getShownDialogs().size() == 2));
        assertEquals("发现新版本 v1.1.0", ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
        Application app = RuntimeEnvironment.getApplication();
        // After this the same button finds no newer version and must answer with a toast instead
        // of a third dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1.0";
        TestSupport.click(light.findViewById(R.id.ll_btn2));
        assertTrue(TestSupport.waitFor(() -> "当前为最新版本".equals(ShadowToast.getTextOfLatestToast())));
    }
}
