/*
 * Facts about this app (version name, log tag) and about other installed apps by package name:
 * whether one is installed, and launching it.
 */
package com.prirara.cube.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.prirara.cube.app.GlobalContext;

public class AppUtils {

    /**
     * Version name from this app's manifest; "" if the package manager cannot tell it.
     */
    public static String getVersionName() {
        Context context = GlobalContext.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Log tag of the app: its label from the manifest.
     */
    public static String getTag() {
        Context context = GlobalContext.getInstance();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return isInstalled(context, packageName);
    }

    /**
     * Starts the launcher activity of the package; does nothing if it has none.
     */
    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void launchApp(Context context, String packageName) {
        openApp(context, packageName);
    }
}
