/*
 * Builds the playlists page in onCreateView. It queries the MediaStore playlists sorted by name,
 * wraps each one as a Bundle holding its id and name, and hands them to a SongGroupAdapter in the
 * recycler. The query runs synchronously while the view is created, and the loading view is hidden
 * afterwards.
 */
package com.briviren.touchmaster.music;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.briviren.touchmaster.R;

import app.core.main.music.BaseMusicFragment;
import app.core.main.music.SongGroupAdapter;
import core.main.app.list.adapter.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The playlists page: the playlists of MediaStore; a tap opens the playlist's songs.
 */
public class PlaylistFragment extends BaseMusicFragment {
    public RecyclerView mRecyclerView;
    public View mLoadingView;

    @Override
    public String getPageTitle(Context context) {
        return context.getString(R.string.playlists_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.music_list, container, false);
        ButterKnife.bind(this, view);
        List<Bundle> playlists = new ArrayList<>();
        // Without storage access the query throws SecurityException and the page shows an empty
        // list.
        try (Cursor c = requireContext().getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME}, null, null,
                MediaStore.Audio.Playlists.NAME)) {
            while (c != null && c.moveToNext()) {
                // Each Bundle carries one playlist's id under "playlist_id" and its name under
                // "title".
                Bundle args = new Bundle();
                args.putLong("playlist_id", c.getLong(0));
                args.putString("title", c.getString(1));
                playlists.add(args);
            }
        } catch (SecurityException e) {
            // no storage access: no playlists
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        mRecyclerView.setAdapter(new SongGroupAdapter(ListItem.wrapAll(playlists, 1), 2));
        // It is hidden even when the list is empty, since loading has already finished by this
        // point.
        mLoadingView.setVisibility(View.GONE);
        return view;
    }
}
