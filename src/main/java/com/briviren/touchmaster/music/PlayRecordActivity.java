/*
 * Lists the titles of recorded songs. The ids come in sorted order from loadRecord and each is
 * matched against the songs from MediaStore, so an id whose song is gone is dropped.
 */
package com.briviren.touchmaster.music;

import android.app.ListActivity;
import android.media.MediaMetadata;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The songs of the play record, the most recently played first.
 */
public class PlayRecordActivity extends ListActivity {
    /**
     * Subclasses set it in an instance initializer, which runs before onCreate reads it.
     */
    public boolean byCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(MusicThemeActivity.getThemeRes());
        super.onCreate(savedInstanceState);
        List<MediaMetadata> songs = MediaPlaybackService.loadSongs(this, null, null);
        List<String> titles = new ArrayList<>();
        // The outer loop runs over the ids, so the titles keep the record's sort order.
        for (String id : MediaPlaybackService.loadRecord(this, byCount)) {
            for (MediaMetadata song : songs) {
                if (id.equals(song.getString(MediaMetadata.METADATA_KEY_MEDIA_ID))) {
                    titles.add(song.getString(MediaMetadata.METADATA_KEY_TITLE));
                }
            }
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
    }
}
