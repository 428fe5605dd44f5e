/*
 * Shows a URL field, a WebView and two buttons. Go loads the typed address, and the other button
 * draws the whole page into a bitmap that CapSaveService saves.
 */
package com.briviren.touchmaster.longshot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.briviren.touchmaster.R;
import com.briviren.touchmaster.screenshot.CapSaveService;

import app.screenshot.ui.CapUtils;

/**
 * Web page long screenshot: loads the address typed in and saves the whole page, not only the
 * part on screen, as one screenshot.
 */
public class WebLongShotActivity extends Activity implements View.OnClickListener {
    public EditText urlView;
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any WebView is created, here before the layout inflates one; it makes
        // draw render the whole document.
        WebView.enableSlowWholeDocumentDraw();
        setContentView(R.layout.act_web_longshot);
        urlView = findViewById(R.id.url);
        webView = findViewById(R.id.web);
        webView.setWebViewClient(new WebViewClient());
        findViewById(R.id.go).setOnClickListener(this);
        findViewById(R.id.capture).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.go) {
            String url = urlView.getText().toString().trim();
            webView.loadUrl(url.contains("://") ? url : "https://" + url);
        } else {
            // getContentHeight is in CSS pixels, so it is scaled by density; for example, 3000 at
            // density 2 gives 6000 px. The view's own height is the minimum for short pages.
            int height = Math.max(webView.getHeight(), Math.round(webView.getContentHeight() * getResources().getDisplayMetrics().density));
            // max(1, …) avoids the exception createBitmap throws for a zero size before layout.
            Bitmap page = Bitmap.createBitmap(Math.max(1, webView.getWidth()), Math.max(1, height), Bitmap.Config.ARGB_8888);
            webView.draw(new Canvas(page));
            CapSaveService.enqueueSave(this, page, CapUtils.getSaveQuality(), CapUtils.getSaveFormat(), true);
        }
    }
}
