/*
 * Implements BackHandler by forwarding handleBackPress to the overridable onBackPressed, where
 * false means the press is not handled. Also logs debug events tagged with the runtime class name.
 */
package core.main.app.base;

import android.util.Log;

import androidx.fragment.app.Fragment;

import shared.core.touch.listeners.BackHandler;

/**
 * Base of the app's fragments. Back goes to onBackPressed.
 */
public abstract class BaseFragment extends Fragment implements BackHandler {
    public void logLifecycle(String event) {
        Log.d(getClass().getSimpleName(), event);
    }

    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean handleBackPress() {
        return onBackPressed();
    }
}
