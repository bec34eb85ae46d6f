/*
 * App information for the update check.
 */
package com.prirara.cube.utils;

public class AppInfoUtils {

    public static String getVersionName() {
        return AppUtils.getVersionName();
    }
}
