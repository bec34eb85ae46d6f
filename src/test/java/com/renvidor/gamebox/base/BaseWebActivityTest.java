/*
 * Checks how the web screen treats its "title" and "url" extras. The title goes into the header.
 * An http URL is loaded as given, and any other value is loaded from the app's assets.
 */
package com.renvidor.gamebox.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.huluxia3lou.gamebox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseWebActivityTest {
    /**
     * Builds the web screen from an intent that carries the two extras it reads.
     */
    private static BaseWebActivity open(String title, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseWebActivity.class).putExtra("title", title).putExtra("url", url);
        return Robolectric.buildActivity(BaseWebActivity.class, intent).setup().get();
    }

    @Test
    public void httpUrlLoadsAsGivenAndAnyOtherFromTheAssets() {
        BaseWebActivity web = open("News", "http://127.0.0.1/article/2101.html");
        assertEquals("News", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        // An http address reaches the WebView unchanged.
        assertEquals("http://127.0.0.1/article/2101.html", shadowOf((WebView) web.findViewById(R.id.wv)).getLastLoadedUrl());

        BaseWebActivity local = open("About", "about.html");
        assertEquals("file:///android_asset/about.html", shadowOf((WebView) local.findViewById(R.id.wv)).getLastLoadedUrl());
    }
}
