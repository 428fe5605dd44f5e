/*
 * Shows the entries of R.array.music_themes as a single-choice list with the saved one checked. A
 * tap stores its position and recreates the activity so the new theme applies. The other music
 * screens call getThemeRes before super.onCreate in the same way.
 */
package com.briviren.touchmaster.music;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.briviren.touchmaster.R;

import app.core.lib.common.PrefsStore;
import f.d.d.settings.Prefs;

/**
 * The player theme picker: the chosen theme is kept under "music_theme", and the music screens
 * show in it.
 */
public class MusicThemeActivity extends ListActivity {
    /** The style of the picked theme (the order of R.array.music_themes), set before the views. */
    public static int getThemeRes() {
        // Only the value 1 selects the light style. The default 0 and any other value give
        // MusicTheme.
        return PrefsStore.getInt("music_theme", 0) == 1 ? R.style.MusicTheme_Light : R.style.MusicTheme;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(getThemeRes());
        super.onCreate(savedInstanceState);
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                getResources().getStringArray(R.array.music_themes)));
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        getListView().setItemChecked(PrefsStore.getInt("music_theme", 0), true);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Prefs.setIntPref("music_theme", position);
        // recreate runs onCreate again, where getThemeRes picks the theme before the views are
        // built.
        recreate();
    }
}
