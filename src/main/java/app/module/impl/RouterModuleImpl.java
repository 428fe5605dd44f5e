package app.module.impl;

import android.app.Activity;
import android.content.Intent;

import shared.core.modules.api.RouterModule;

/**
 * Opens the home screen by component name.
 */
public class RouterModuleImpl implements RouterModule {
    @Override
    public void route(Activity activity) {
        activity.startActivity(new Intent().setClassName(activity, "com.briviren.touchmaster.ui.MainActivity"));
    }
}
