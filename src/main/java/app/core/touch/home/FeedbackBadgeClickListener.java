/*
 * Click handler that ignores the tapped view and opens the app details page from the fragment's
 * activity; requireActivity throws if the fragment is detached when the tap arrives.
 */
package app.core.touch.home;

import android.view.View;

import com.briviren.touchmaster.ui.SettingsFragment;

import app.core.lib.common.launch.IntentLauncher;

/**
 * The feedback badge does what its menu item does: opens the app's system page.
 */
public class FeedbackBadgeClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public FeedbackBadgeClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        IntentLauncher.openAppDetails(fragment.requireActivity());
    }
}
