/*
 * Loads the page whose address arrives in the url extra, which start() puts on the intent, into a
 * full-screen WebView built in code.
 */
package com.briviren.touchmaster.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import shared.core.lib.base.activity.BaseActivity2;

/**
 * Shows the page of the url extra in a WebView; links open in it too.
 */
public class WebActivity extends BaseActivity2 {

    public static void start(Context context, String url) {
        context.startActivity(new Intent(context, WebActivity.class).putExtra("url", url));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links the page follows load inside this view instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
