/*
 * Short toasts shown with the application context; call on the main thread.
 */
package com.prirara.cube.utils;

import android.widget.Toast;

import com.prirara.cube.app.GlobalContext;

public class ToastUtils {

    public static void show(String message) {
        Toast.makeText(GlobalContext.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
}
