/*
 * Binds the home fragment's ad container and four entry views. Each entry opens one list activity
 * through IntentLauncher and then calls AdManager.showPageAd with its own number. The four views
 * are kept so that unbind can detach their listeners.
 */
package com.briviren.touchmaster.music;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.briviren.touchmaster.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.core.lib.common.launch.IntentLauncher;
import f.d.d.d.ad.AdManager;

public class MusicHomeFragment_ViewBinding implements Unbinder {
    /**
     * Kept only so that unbind can remove their listeners.
     */
    public View albumView;
    public View artistView;
    public View recentPlayView;
    public View playRankView;

    public MusicHomeFragment_ViewBinding(MusicHomeFragment target, View source) {
        // Throws when the layout has no ad container.
        target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.native_ad_container, "field 'mAdContainer'", ViewGroup.class);
        View view = Utils.findRequiredView(source, R.id.album, "method 'onAlbumClick'");
        albumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The context is looked up when the click happens, through the fragment captured
                // at bind time.
                IntentLauncher.startActivity(target.requireContext(), AlbumListActivity.class);
                AdManager.showPageAd(7);
            }
        });
        view = Utils.findRequiredView(source, R.id.artist, "method 'onArtistClick'");
        artistView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                IntentLauncher.startActivity(target.requireContext(), ArtistListActivity.class);
                AdManager.showPageAd(8);
            }
        });
        view = Utils.findRequiredView(source, R.id.recent_play, "method 'onRecentPlayClick'");
        recentPlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                IntentLauncher.startActivity(target.requireContext(), PlayRecordActivity.class);
                AdManager.showPageAd(9);
            }
        });
        view = Utils.findRequiredView(source, R.id.play_rank, "method 'onPlayRankClick'");
        playRankView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                IntentLauncher.startActivity(target.requireContext(), PlayRanklistActivity.class);
                AdManager.showPageAd(10);
            }
        });
    }

    @Override
    public void unbind() {
        // Each listener is detached before its view reference is dropped.
        albumView.setOnClickListener(null);
        albumView = null;
        artistView.setOnClickListener(null);
        artistView = null;
        recentPlayView.setOnClickListener(null);
        recentPlayView = null;
        playRankView.setOnClickListener(null);
        playRankView = null;
    }
}
