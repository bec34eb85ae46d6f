/*
 * Shows a page in a WebView, with its title and url taken from the intent extras "title" and
 * "url". initData sets the title and configures the WebView to run JavaScript without caching.
 * initNetwork then loads the url, remotely or locally depending on its prefix. Both values are
 * saved with the instance state and read back in onCreate.
 */
package com.renvidor.gamebox.base;

import android.os.Bundle;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;

import com.huluxia3lou.gamebox.R;
import com.prirara.cube.widget.AdvancedWebView;

public class BaseWebActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.wv)
    AdvancedWebView wv;
    String title = "";
    String url = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_web;
    }

    @Override
    protected void initData() {
        // A missing extra keeps the empty-string default, so neither the title nor the url is ever
        // null.
        if (getIntent().getStringExtra("title") != null) {
            title = getIntent().getStringExtra("title");
        }
        if (getIntent().getStringExtra("url") != null) {
            url = getIntent().getStringExtra("url");
        }
        tvTitle.setText(title);
        wv.getSettings().setJavaScriptEnabled(true);
        // Caching is turned off and history, form data and cache are cleared, so each open starts
        // with a clean WebView.
        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv.clearHistory();
        wv.clearFormData();
        wv.clearCache(true);
        // With a plain WebViewClient, link navigation stays inside this WebView.
        wv.setWebViewClient(new WebViewClient());
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Returning false leaves the alert to the WebView's default handling.
                return false;
            }
        });

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initNetwork() {
        // Both "http" and "https" prefixes go to loadUrl. Anything else, including an empty url,
        // goes to loadLocalUrl.
        if (url.startsWith("http")) {
            wv.loadUrl(url);
        } else {
            wv.loadLocalUrl(url);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already run initData and initNetwork by this point, so these restored
        // values do not change the page loaded; they only carry into the next onSaveInstanceState.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title", title);
            url = savedInstanceState.getString("url", url);
        }
    }

    @Override
    protected void onDestroy() {
        wv.destroy();
        super.onDestroy();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("url", url);
    }
}
