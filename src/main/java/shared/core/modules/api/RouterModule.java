/*
 * One method that a module implements to move on from the given activity.
 */
package shared.core.modules.api;

import android.app.Activity;

import app.module.registry.Module;

/**
 * Routes from the launch screens to the home screen.
 */
public interface RouterModule extends Module {
    void route(Activity activity);
}
