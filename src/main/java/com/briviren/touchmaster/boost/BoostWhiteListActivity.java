/*
 * Activity that sets no content and adds nothing beyond BaseActivity2's onCreate.
 */
package com.briviren.touchmaster.boost;

import android.os.Bundle;

import shared.core.lib.base.activity.BaseActivity2;

public class BoostWhiteListActivity extends BaseActivity2 {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
