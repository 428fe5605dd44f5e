/*
 * Dialog button handler that writes the hidden flag to preferences, then collapses the assistant
 * panel with GONE so it frees its layout space, and asks the fragment to rebuild its menu.
 */
package app.core.touch.home;

import android.content.DialogInterface;
import android.view.View;

import com.briviren.touchmaster.ui.SettingsFragment;

import f.d.d.settings.Prefs;

/**
 * The assistant tip's "hide": hides the panel ("assistant_hide"); the menu then offers it again.
 */
public class AssistantHideListener implements DialogInterface.OnClickListener {
    public final SettingsFragment fragment;

    public AssistantHideListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Prefs.setBoolPref("assistant_hide", true);
        fragment.mAssistantView.setVisibility(View.GONE);
        fragment.updateMenu();
    }
}
