/*
 * Supplies the home page of the music screen: its title, and an options menu with theme,
 * ringtone-settings and media-apps entries. On API 23 and above it stores the TelephonyManager
 * phone count, and the ringtone entry shows only when that count is above 1. It listens on
 * EventBus for InterstitialAdLoadedEvent between onCreate and onDestroy, and it keeps the first
 * event received since the view was last created or destroyed.
 */
package com.briviren.touchmaster.music;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briviren.touchmaster.R;

import app.core.lib.common.launch.IntentLauncher;
import f.d.d.d.ad.AdManager;
import f.d.d.d.event.InterstitialAdLoadedEvent;
import app.core.main.music.BaseMusicFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MusicHomeFragment extends BaseMusicFragment {
    /**
     * Holds the first ad event since onCreateView or onDestroyView cleared it.
     */
    public Object adEvent;
    @BindView(R.id.native_ad_container)
    public ViewGroup mAdContainer;
    /**
     * Stays 0 below API 23 or without a telephony service, which hides the ringtone item.
     */
    public int phoneCount;

    @Override
    public String getPageTitle(Context context) {
        return context.getString(R.string.music_home);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment's menu callbacks are not called.
        setHasOptionsMenu(true);
        // getPhoneCount exists from API 23 onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TelephonyManager telephonyService = (TelephonyManager) requireContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyService != null) {
                phoneCount = telephonyService.getPhoneCount();
            }
        }
        // Paired with the unregister call in onDestroy(), so registration lasts only between these two
        // callbacks.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getMenuRes() {
        return R.menu.music_home;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.music_home, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.music_home, container, false);
        ButterKnife.bind(this, view);
        requireContext();
        // Cleared so that the next event received is stored again.
        adEvent = null;
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        requireContext();
        adEvent = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.theme) {
            // On return, MusicActivity's onStart recreates the screen if a different theme was
            // chosen.
            IntentLauncher.startActivity(requireContext(), MusicThemeActivity.class);
            AdManager.showPageAd(5);
        } else if (item.getItemId() == R.id.mulsim_ringtone) {
            IntentLauncher.launch(requireContext(), new Intent(Settings.ACTION_SOUND_SETTINGS));
        } else if (item.getItemId() == R.id.app) {
            IntentLauncher.startActivity(requireContext(), MediaAppsActivity.class);
            AdManager.showPageAd(6);
        }
        // Returns false for every item; MusicActivity reports the item as handled anyway.
        return false;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.mulsim_ringtone);
        if (item != null) {
            // the ringtone entry only matters on multi-SIM devices
            item.setVisible(phoneCount > 1);
        }
    }

    @Subscribe
    public void handleMusicAdEvent(InterstitialAdLoadedEvent event) {
        // Later events are ignored until adEvent is cleared.
        if (adEvent == null) {
            adEvent = event;
        }
    }
}
