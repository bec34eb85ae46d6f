/*
 * Clears the app's cache: every file under the internal and external cache directories. The
 * directories themselves stay, so caches that write into them keep working.
 */
package com.prirara.cube.utils;

import android.content.Context;

import java.io.File;

public class CacheUtils {

    public static void clearCache(Context context) {
        deleteFiles(context.getCacheDir());
        deleteFiles(context.getExternalCacheDir());
    }

    private static void deleteFiles(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteFiles(file);
            } else {
                file.delete();
            }
        }
    }
}
