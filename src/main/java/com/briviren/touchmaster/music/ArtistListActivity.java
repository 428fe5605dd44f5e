/*
 * Shows songs grouped by artist once write access to external storage is granted, and the
 * permission layout otherwise. Access is checked at creation, after a permission request with code
 * 1, and on every resume after a request, so a grant made in system settings is also picked up.
 * showArtists both hides the permission layout and sets the adapter.
 */
package com.briviren.touchmaster.music;

import android.Manifest;
import android.media.MediaMetadata;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.briviren.touchmaster.R;

import app.common.AppUtils;
import app.core.lib.common.launch.IntentLauncher;
import app.core.main.music.SongGroupAdapter;
import shared.core.lib.base.activity.BaseActivity2;

/**
 * The artists of the songs; a tap opens the artist's songs. Without storage access it shows the
 * permission view, whose button asks for it.
 */
public class ArtistListActivity extends BaseActivity2 {
    public RecyclerView mRecyclerView;
    public View mLoadingView;
    public View mPermissionLayout;
    public boolean mPermissionRequested;
    public boolean mShouldShowRationale;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the inflated views use the music theme.
        setTheme(MusicThemeActivity.getThemeRes());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_list);
        ButterKnife.bind(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mLoadingView.setVisibility(View.GONE);
        // Without access, the list stays empty and only the permission layout shows.
        if (AppUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showArtists();
        } else {
            mPermissionLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // back from the app's settings page with access granted there
        if (mPermissionRequested && mPermissionLayout.getVisibility() == View.VISIBLE
                && AppUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showArtists();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results of requests with any code other than 1 are ignored here.
        if (requestCode != 1) {
            return;
        }
        if (AppUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // A grant made in the dialog goes straight to the list.
            showArtists();
        } else if (!mShouldShowRationale && !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // refused for good: access can only be given in the app's settings
            IntentLauncher.openAppDetails(this);
        }
    }

    public final void showArtists() {
        // Hiding the layout also stops onResume from rebuilding the list, because its check needs
        // the layout to be visible.
        mPermissionLayout.setVisibility(View.GONE);
        mRecyclerView.setAdapter(new SongGroupAdapter(SongGroupAdapter.groupsOf(this, MediaMetadata.METADATA_KEY_ARTIST,
                MediaStore.Audio.Media.ARTIST), 1));
    }
}
