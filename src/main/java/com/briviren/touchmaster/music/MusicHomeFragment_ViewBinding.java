package com.briviren.touchmaster.music;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.briviren.touchmaster.R;

import e.b.b;
import e.b.c_2;

import app.core.common.ui.launch.IntentLauncher;
import f.d.d.d.ad.AdManager;

public class MusicHomeFragment_ViewBinding implements Unbinder {
    public View albumView;
    public View artistView;
    public View recentPlayView;
    public View playRankView;

    /**
     * Each home entry starts its own list screen and then passes a distinct fixed number to
     * showPageAd. The screen is started before the ad call.
     */
    public MusicHomeFragment_ViewBinding(MusicHomeFragment target, View source) {
        target.mAdContainer = c_2.c(source, R.id.native_ad_container, "field 'mAdContainer'", ViewGroup.class);
        // The view is kept in a field as well as given a listener, so the listener can be detached
        // from the same view later.
        View view = c_2.b(source, R.id.album, "method 'onAlbumClick'");
        albumView = view;
        view.setOnClickListener(new b() {
            @Override
            public void a(View view) {
                IntentLauncher.startActivity(target.H0(), AlbumListActivity.class);
                AdManager.showPageAd(7);
            }
        });
        view = c_2.b(source, R.id.artist, "method 'onArtistClick'");
        artistView = view;
        view.setOnClickListener(new b() {
            @Override
            public void a(View view) {
                IntentLauncher.startActivity(target.H0(), ArtistListActivity.class);
                AdManager.showPageAd(8);
            }
        });
        view = c_2.b(source, R.id.recent_play, "method 'onRecentPlayClick'");
        recentPlayView = view;
        view.setOnClickListener(new b() {
            @Override
            public void a(View view) {
                IntentLauncher.startActivity(target.H0(), PlayRecordActivity.class);
                AdManager.showPageAd(9);
            }
        });
        view = c_2.b(source, R.id.play_rank, "method 'onPlayRankClick'");
        playRankView = view;
        view.setOnClickListener(new b() {
            @Override
            public void a(View view) {
                IntentLauncher.startActivity(target.H0(), PlayRanklistActivity.class);
                AdManager.showPageAd(10);
            }
        });
    }
}
