/*
 * Shows the policy consent screen. ButterKnife.bind attaches its click handling, which
 * PolicyGuideActivity_ViewBinding defines.
 */
package com.briviren.touchmaster.ui;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.briviren.touchmaster.R;

import shared.core.lib.base.activity.BaseActivity;

public class PolicyGuideActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_policy_guide);
        ButterKnife.bind(this);
    }
}
