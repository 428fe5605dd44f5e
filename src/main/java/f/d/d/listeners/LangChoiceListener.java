/*
 * Handles a tap in the language list: the index picks a code from mLangValues; the already-saved
 * code only closes the dialog, while any other code is stored, applied to the application context,
 * and the activity is recreated so its text reloads.
 */
package f.d.d.listeners;

import android.app.Activity;
import android.content.DialogInterface;

import com.briviren.touchmaster.ui.SettingsFragment;
import com.touch.main.locale.LocaleUtils;

import f.d.d.settings.Prefs;

/**
 * Stores the language picked in the language dialog ("lang") and shows the screen again in it.
 */
public class LangChoiceListener implements DialogInterface.OnClickListener {
    public final SettingsFragment fragment;

    public LangChoiceListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String lang = fragment.mLangValues[which];
        if (lang.equals(fragment.mSavedCode)) {
            return;
        }
        Prefs.setStringPref("lang", lang);
        Activity activity = fragment.getActivity();
        // A detached fragment has no activity; the code is still stored.
        if (activity != null) {
            LocaleUtils.applyLanguage(activity.getApplicationContext(), lang);
            activity.recreate();
        }
    }
}
