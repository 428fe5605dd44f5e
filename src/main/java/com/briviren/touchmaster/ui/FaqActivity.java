/*
 * Shows the questions-and-answers page on the shared text layout, filling its title and body from
 * string resources.
 */
package com.briviren.touchmaster.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.briviren.touchmaster.R;

import shared.core.lib.base.activity.BaseActivity2;

/**
 * Answers to common questions.
 */
public class FaqActivity extends BaseActivity2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_text);
        ((TextView) findViewById(R.id.title)).setText(R.string.faq);
        ((TextView) findViewById(R.id.text)).setText(R.string.faq_text);
    }
}
