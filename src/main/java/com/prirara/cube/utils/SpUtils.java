/*
 * Shared preferences access through put and getString; it shares its file with PrefUtils, so
 * values written here can be read there and the other way round.
 */
package com.prirara.cube.utils;

import android.content.Context;

public class SpUtils {

    public static void put(Context context, String key, int value) {
        PrefUtils.getPrefs(context).edit().putInt(key, value).apply();
    }

    /**
     * Returns "" when the key has no value.
     */
    public static String getString(Context context, String key) {
        return PrefUtils.getString(context, key);
    }
}
