/*
 * Converts density-independent pixels to pixels for the device's screen.
 */
package com.prirara.cube.utils;

import android.content.Context;

public class DensityUtils {

    /**
     * Rounded to the nearest pixel.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
