package com.renvidor.gamebox;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renvidor.gamebox.stub.ApiStubServer;

import java.util.function.BooleanSupplier;

/** Starts the API stand-in once and runs the main looper while replies come from worker threads. */
public final class TestSupport {
    private static ApiStubServer server;

    private TestSupport() {
    }

    public static synchronized ApiStubServer server() {
        if (server == null) {
            try {
                server = ApiStubServer.start();
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        com.renvidor.gamebox.network.ApiConfig.baseUrl = server.baseUrl;
        com.renvidor.gamebox.network.ApiConfig.newsUrl = server.newsUrl;
        return server;
    }

    /** What a device has before Aria downloads: its permissions granted, external storage mounted with a Download folder and free space. */
    public static void deviceStorage() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        java.io.File storage = android.os.Environment.getExternalStorageDirectory();
        new java.io.File(storage, "Download").mkdirs();
        org.robolectric.shadows.ShadowStatFs.registerStats(storage, 1 << 20, 1 << 19, 1 << 19);
    }

    /** Clicks as a user does: ButterKnife's debounced listeners take the next click only after the looper runs. */
    public static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the device to landscape; returns the activity shown after it. */
    public static <A extends android.app.Activity> A rotate(org.robolectric.android.controller.ActivityController<A> screen) {
        android.content.res.Configuration land = new android.content.res.Configuration(screen.get().getResources().getConfiguration());
        land.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        return screen.configurationChange(land).get();
    }

    /** Runs the main looper with its clock until the condition holds. */
    public static boolean advanceUntil(BooleanSupplier condition, long millis) {
        return waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return condition.getAsBoolean();
        }, millis);
    }

    public static boolean waitFor(BooleanSupplier condition) {
        return waitFor(condition, 15000);
    }

    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** The texts of the shown text views under a view, one per line. */
    public static String texts(android.view.View view) {
        StringBuilder texts = new StringBuilder();
        collect(view, texts);
        return texts.toString();
    }

    private static void collect(android.view.View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((android.widget.TextView) view).getText());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
