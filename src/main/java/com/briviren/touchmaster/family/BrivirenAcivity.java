/*
 * Shows the shared act_text layout filled with the family strings.
 */
package com.briviren.touchmaster.family;

import android.os.Bundle;
import android.widget.TextView;

import com.briviren.touchmaster.R;

import shared.core.lib.base.activity.BaseActivity2;

/**
 * The family page: its title and text.
 */
public class BrivirenAcivity extends BaseActivity2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the lookups below, or they would return null and setText
        // would throw.
        setContentView(R.layout.act_text);
        ((TextView) findViewById(R.id.title)).setText(R.string.family);
        ((TextView) findViewById(R.id.text)).setText(R.string.family_text);
    }
}
