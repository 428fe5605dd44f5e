/*
 * Row click handler that only calls toggle on the fragment's switch; any checked listener on that
 * switch then runs, so no preference is written here.
 */
package app.core.touch.home;

import android.view.View;

import com.briviren.touchmaster.ui.SettingsFragment;

/**
 * A tap on the notification-centre row flips its switch.
 */
public class ShowNcClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public ShowNcClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.mShowNcSwitch.toggle();
    }
}
