/*
 * Fills the screen with a WebView that loads the url extra. Setting a WebViewClient keeps links
 * the user follows inside this view rather than opening another app. Subclasses can override
 * getUrl.
 */
package com.dornedor.jujutsu.sticker.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows the page of the "url" extra. */
public class WebviewActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getUrl());
    }

    protected String getUrl() {
        return getIntent().getStringExtra("url");
    }
}
