/*
 * Tints the status bar of an activity whose window has a translucent status bar: it puts a
 * coloured view of the status bar's height at the top of the window's decor view.
 */
package com.prirara.cube.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class TintManager {

    /**
     * Half-transparent black, so light status bar icons stay readable over any content.
     */
    private static final int DEFAULT_TINT_COLOR = Color.argb(0x99, 0, 0, 0);

    private boolean statusBarAvailable;
    private View statusBarTintView;

    public TintManager(Activity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        statusBarAvailable = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        if (statusBarAvailable) {
            int height = 0;
            int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resId > 0) {
                height = activity.getResources().getDimensionPixelSize(resId);
            }
            statusBarTintView = new View(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            params.gravity = Gravity.TOP;
            statusBarTintView.setLayoutParams(params);
            statusBarTintView.setBackgroundColor(DEFAULT_TINT_COLOR);
            statusBarTintView.setVisibility(View.GONE);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(statusBarTintView);
        }
    }

    /**
     * Shows or hides the tint; does nothing when the status bar is not translucent.
     */
    public void setStatusBarTintEnabled(boolean enabled) {
        if (statusBarAvailable) {
            statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }
}
