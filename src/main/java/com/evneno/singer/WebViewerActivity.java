/*
 * Full-screen WebView that loads the URL passed in the "pUrl" extra; the privacy policy dialog
 * opens it.
 */
package com.evneno.singer;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page at the intent extra "pUrl".
 */
public class WebViewerActivity extends Activity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("pUrl"));
    }
}
