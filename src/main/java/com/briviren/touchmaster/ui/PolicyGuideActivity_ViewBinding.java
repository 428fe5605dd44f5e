/*
 * Finds the guide's three required views and attaches debounced click listeners. msg3 opens
 * PolicyActivity. ok marks the guide as shown, enables the bird feature, starts BirdService and
 * routes onward. reject marks the guide as shown and routes onward without touching bird_enable.
 * Both ok and reject finish the guide. unbind detaches all listeners and may run only once.
 */
package com.briviren.touchmaster.ui;

import android.app.Activity;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briviren.touchmaster.R;

import app.module.registry.ModuleFactory;
import shared.core.modules.api.RouterModule;
import shared.core.touch.bird.BirdService;
import app.core.lib.common.launch.IntentLauncher;
import f.d.d.settings.Prefs;

public class PolicyGuideActivity_ViewBinding implements Unbinder {
    public PolicyGuideActivity target;
    public View msg3View;
    public View okView;
    public View rejectView;

    public PolicyGuideActivity_ViewBinding(final PolicyGuideActivity target, View source) {
        this.target = target;

        View view;
        msg3View = view = Utils.findRequiredView(source, R.id.msg3, "method 'onMsg3Click'");
        // DebouncingOnClickListener suppresses rapid repeat clicks, so one tap triggers one
        // action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                IntentLauncher.startActivity(target, PolicyActivity.class);
            }
        });
        okView = view = Utils.findRequiredView(source, R.id.ok, "method 'onOkClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                Activity activity = target;
                // Both preferences are written before routing and finishing.
                Prefs.setBoolPref("guide_showed", true);
                Prefs.setBoolPref("bird_enable", true);
                BirdService.start(activity.getApplicationContext());
                ((RouterModule) ModuleFactory.getModule("router")).route(activity);
                activity.finish();
            }
        });
        rejectView = view = Utils.findRequiredView(source, R.id.reject, "method 'onRejectClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                Activity activity = target;
                // Only guide_showed is written, so a stored bird_enable value stays as it was.
                Prefs.setBoolPref("guide_showed", true);
                ((RouterModule) ModuleFactory.getModule("router")).route(activity);
                activity.finish();
            }
        });
    }

    @Override
    public void unbind() {
        PolicyGuideActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        msg3View.setOnClickListener(null);
        msg3View = null;
        okView.setOnClickListener(null);
        okView = null;
        rejectView.setOnClickListener(null);
        rejectView = null;
    }
}
