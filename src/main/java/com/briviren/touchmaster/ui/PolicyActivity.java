/*
 * Shows the policy page bundled in the app assets in a WebView with JavaScript enabled. A loading
 * view is shown until the page finishes loading. PolicyWebViewClient then hides the loading view
 * and reveals the WebView.
 */
package com.briviren.touchmaster.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.briviren.touchmaster.R;

import shared.core.lib.base.activity.BaseActivity2;

public class PolicyActivity extends BaseActivity2 {

    public WebView webView;
    public View loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_policy);
        webView = findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new PolicyWebViewClient());
        loadingView = findViewById(R.id.loading);
        webView.loadUrl("file:///android_asset/policy.html");
    }

    public class PolicyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // WebViewClient callbacks run on the UI thread, so both views can be changed here
            // directly; a repeated finish callback just sets the same visibility again.
            loadingView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
    }
}
