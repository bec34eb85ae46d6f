/*
 * WebView that can also load a page bundled in the app's assets.
 */
package com.prirara.cube.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class AdvancedWebView extends WebView {

    public AdvancedWebView(Context context) {
        super(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvancedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Loads the file at the given path inside the app's assets folder.
     */
    public void loadLocalUrl(String path) {
        loadUrl("file:///android_asset/" + path);
    }
}
