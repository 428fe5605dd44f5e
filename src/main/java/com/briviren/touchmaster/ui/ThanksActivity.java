/*
 * Shows the thanks page on the shared text layout, with its title and body taken from string
 * resources.
 */
package com.briviren.touchmaster.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.briviren.touchmaster.R;

import shared.core.lib.base.activity.BaseActivity2;

/**
 * Thanks to the people who helped the app.
 */
public class ThanksActivity extends BaseActivity2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_text);
        ((TextView) findViewById(R.id.title)).setText(R.string.thanks);
        ((TextView) findViewById(R.id.text)).setText(R.string.thanks_text);
    }
}
