/*
 * Starts the home activity from the given activity with an explicit intent and no extra flags, so
 * the standard launch rules of the manifest apply.
 */
package app.module.impl;

import android.app.Activity;
import android.content.Intent;

import com.briviren.touchmaster.ui.MainActivity;

import shared.core.modules.api.RouterModule;

/**
 * Opens the home screen.
 */
public class RouterModuleImpl implements RouterModule {
    @Override
    public void route(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }
}
