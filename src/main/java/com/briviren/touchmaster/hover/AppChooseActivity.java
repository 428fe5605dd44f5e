/*
 * Queries the activities that match MAIN plus LAUNCHER, sorts them by display label, and shows the
 * labels in a plain list built in code. The apps list and the adapter's labels share one order, so
 * a tapped position indexes straight into apps.
 */
package com.briviren.touchmaster.hover;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择应用: lists the launchable apps; a pick returns RESULT_OK with the extras "pkg" and "clz".
 * Back returns RESULT_CANCELED, so the caller keeps what it had.
 */
public class AppChooseActivity extends Activity implements AdapterView.OnItemClickListener {

    public final List<ResolveInfo> apps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PackageManager pm = getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // There is one entry per launcher activity, so an app with two launcher activities appears
        // twice, each with its own clz.
        apps.addAll(pm.queryIntentActivities(launcher, 0));
        // Sorting before the labels are built keeps the two lists lined up.
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));
        List<CharSequence> labels = new ArrayList<>(apps.size());
        for (ResolveInfo info : apps) {
            labels.add(info.loadLabel(pm));
        }
        ListView listView = new ListView(this);
        // A fixed id lets the platform save and restore the list's scroll state.
        listView.setId(android.R.id.list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ResolveInfo info = apps.get(position);
        // pkg and clz together name one exact activity, which is enough for a ComponentName.
        setResult(RESULT_OK, new Intent()
                .putExtra("pkg", info.activityInfo.packageName)
                .putExtra("clz", info.activityInfo.name));
        finish();
    }
}
