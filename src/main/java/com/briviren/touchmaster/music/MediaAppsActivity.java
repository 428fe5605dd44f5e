/*
 * Lists the activities that declare the music app category by their labels, in the chosen music
 * theme, and launches the tapped one by package and class name. The labels are built in the same
 * loop over apps, so a list position maps straight to an entry of apps.
 */
package com.briviren.touchmaster.music;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.core.lib.common.launch.IntentLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed music apps; a tap opens one.
 */
public class MediaAppsActivity extends ListActivity {
    /**
     * Filled in onCreate. The click handler indexes it by list position.
     */
    public List<ResolveInfo> apps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(MusicThemeActivity.getThemeRes());
        super.onCreate(savedInstanceState);
        apps = getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MUSIC), 0);
        List<CharSequence> labels = new ArrayList<>();
        for (ResolveInfo app : apps) {
            labels.add(app.loadLabel(getPackageManager()));
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        IntentLauncher.launch(this, new Intent(Intent.ACTION_MAIN).setClassName(apps.get(position).activityInfo.packageName,
                apps.get(position).activityInfo.name));
    }
}
