/*
 * Makes an activity's window translucent before its content slides, so that the activity below
 * shows through the uncovered part of the screen.
 */
package com.prirara.cube.swipeback;

import android.app.Activity;
import android.os.Build;

import java.lang.reflect.Method;

public class SwipeBackUtils {

    public static void prepareForSwipe(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                activity.setTranslucent(true);
                return;
            }
            // Before API 30 the conversion is only reachable through the hidden
            // convertToTranslucent.
            for (Method method : Activity.class.getDeclaredMethods()) {
                if (method.getName().equals("convertToTranslucent")) {
                    method.setAccessible(true);
                    method.invoke(activity, new Object[method.getParameterTypes().length]);
                    return;
                }
            }
        } catch (Exception e) {
            // The platform refused the conversion: the window stays opaque and the swipe still
            // works, only without the activity below showing.
        }
    }
}
