/*
 * Entry screen for auto-click, with a menu action that starts AutoClickManager. Its view binding
 * sends two rows to onParamsClick and onStreamListClick, which open the settings and stream-list
 * screens. A FAQ section is inflated from a ViewStub only when remote config gives a non-empty
 * video id.
 */
package com.briviren.touchmaster.autoclick.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briviren.touchmaster.R;

import core.base.app.autoclick.engine.AutoClickManager;
import core.base.app.autoclick.ui.FaqClickListener;
import app.remote.config.RemoteConfig;
import shared.core.lib.base.activity.BaseActivity;
import app.core.lib.common.launch.IntentLauncher;

public class AutoClickActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_autoclick);
        ButterKnife.bind(this);
        // The fallback id applies when remote config has no value. A configured empty string
        // leaves the stub uninflated, so no FAQ section appears.
        String faqVideoId = RemoteConfig.getString("autoclick_faq_video", "FzbMSzo-urc");
        if (!TextUtils.isEmpty(faqVideoId)) {
            View inflated = ((ViewStub) findViewById(R.id.stub_faq)).inflate();
            TextView titleView = inflated.findViewById(android.R.id.title);
            titleView.setText(R.string.autoclick_faq_title);
            // The FAQ button gets this activity and the video id; the title is set before the
            // listener.
            inflated.findViewById(android.R.id.button1).setOnClickListener(new FaqClickListener(this, faqVideoId));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.autoclick, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.start) {
            AutoClickManager.getInstance().start();
        }
        // Returns true for every item, even ones not handled here, after letting the base class
        // see it.
        super.onOptionsItemSelected(item);
        return true;
    }

    /**
     * Called from the view binding when the layout_params row is clicked.
     */
    public void onParamsClick() {
        IntentLauncher.startActivity(this, ClickSettingsActivity.class);
    }

    /**
     * Called from the view binding when the layout_stream_list row is clicked.
     */
    public void onStreamListClick() {
        IntentLauncher.startActivity(this, AutoClickStreamListActivity.class);
    }
}
