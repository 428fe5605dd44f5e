package com.briviren.touchmaster.music;

import android.content.Context;
import android.content.Intent;

import app.core.lib.common.launch.IntentLauncher;
import shared.core.lib.base.activity.BaseActivity2;

public class AlbumSongsActivity extends BaseActivity2 {
    /**
     * Launches through IntentLauncher with no extras, so callers pass no album.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AlbumSongsActivity.class);
        IntentLauncher.launch(context, intent);
    }
}
