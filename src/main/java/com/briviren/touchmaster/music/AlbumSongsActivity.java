package com.briviren.touchmaster.music;

import android.content.Context;
import android.content.Intent;

import lib.shared.base.ui.activity.BaseActivity;
import lib.shared.base.ui.launch.ActivityLauncher;

public class AlbumSongsActivity extends BaseActivity {
    /**
     * Launches through ActivityLauncher with no extras, so callers pass no album.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AlbumSongsActivity.class);
        ActivityLauncher.start(context, intent);
    }
}
