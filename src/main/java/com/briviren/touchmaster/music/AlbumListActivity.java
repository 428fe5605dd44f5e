/*
 * Lists the songs grouped by album in a RecyclerView. It builds the groups with
 * SongGroupAdapter.groupsOf from the album metadata key and the MediaStore album column.
 */
package com.briviren.touchmaster.music;

import android.os.Bundle;
import android.provider.MediaStore;
import android.media.MediaMetadata;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviren.touchmaster.R;

import app.core.main.music.SongGroupAdapter;
import shared.core.lib.base.activity.BaseActivity2;

/**
 * The albums of the songs; a tap opens the album's songs.
 */
public class AlbumListActivity extends BaseActivity2 {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView, so the views are
        // inflated with it.
        setTheme(MusicThemeActivity.getThemeRes());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_list);
        // The loading view is hidden at once because the groups are built synchronously below.
        findViewById(R.id.loading).setVisibility(View.GONE);
        RecyclerView list = findViewById(android.R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new SongGroupAdapter(SongGroupAdapter.groupsOf(this, MediaMetadata.METADATA_KEY_ALBUM,
                MediaStore.Audio.Media.ALBUM), 1));
    }
}
