/*
 * Runs a music screen with three pages (home, all music, playlists) in a ViewPager switched by a
 * RadioGroup nav bar, and a bottom bar that shows the play queue in a second pager with play and
 * repeat buttons. onStart connects a MediaBrowser to MediaPlaybackService. onConnected builds the
 * MediaController, subscribes to the songs root when storage reading is permitted, and registers
 * callbacks that feed the static helpers updateBottomList, syncBottomPager, updatePlayButton and
 * updateRepeatButton. Those helpers read the controller extras REPEAT_MODE, PLAYLIST_INDEX and
 * PLAYLIST_INDEX_LIST, and they return early while there is no controller or no extras bundle.
 * onStop disconnects and removes both callbacks, and onStart recreates the activity when the
 * chosen theme has changed.
 */
package com.briviren.touchmaster.music;

import android.Manifest;
import android.content.ComponentName;
import android.media.MediaDescription;
import android.media.MediaMetadata;
import android.media.browse.MediaBrowser;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.common.AppUtils;

import com.bumptech.glide.Glide;
import com.briviren.touchmaster.app.support.utils.Utils;

import com.briviren.touchmaster.R;
import com.briviren.touchmaster.music.MediaPlaybackService.RepeatMode;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import shared.core.touch.listeners.BackHandler;

import app.core.main.music.AllMusicFragment;
import shared.core.lib.base.activity.BaseActivity;
import app.core.main.music.BaseMusicFragment;
import app.core.main.music.BottomPageChangeListener;
import app.core.main.music.MainPageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class MusicActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * These ids also serve as pager positions and nav button indices, because pageIds lists them
     * as 0, 1, 2 in that order.
     */
    private static final int NAV_HOME = 0;
    private static final int NAV_ALL_MUSIC = 1;
    private static final int NAV_PLAYLIST = 2;

    /**
     * A browsable item whose media id is the service's root id; onConnected subscribes to this id.
     */
    public static final MediaBrowser.MediaItem allSongsItem = new MediaBrowser.MediaItem(new MediaDescription.Builder()
            .setMediaId(MediaPlaybackService.ROOT_ID).setTitle("Songs").build(), MediaBrowser.MediaItem.FLAG_BROWSABLE);
    /**
     * Fragment tags keyed by nav id, looked up in getOrCreateFragment before the cache is checked.
     */
    public static final SparseArray<String> pageNames = new SparseArray<>();
    /**
     * This order sets both the pager page order and the nav button order; onCreate copies the
     * reference into navIds.
     */
    public static final int[] pageIds = new int[]{NAV_HOME, NAV_ALL_MUSIC, NAV_PLAYLIST};

    static {
        pageNames.put(NAV_HOME, "home");
        pageNames.put(NAV_ALL_MUSIC, "all_music");
        pageNames.put(NAV_PLAYLIST, "playlist");
    }

    public Menu menu;
    /**
     * Fragments created here, keyed by nav id, for use when the fragment manager has none under
     * the page's tag; it is allocated in onCreate.
     */
    public SparseArray<BaseMusicFragment> fragmentCache;
    public int[] navIds;
    /**
     * Index of the checked nav button; onCheckedChanged compares against it so that a repeat
     * report of the same button does not move the pager.
     */
    public int checkedIndex;
    /**
     * Set by showPage; back presses and non-home menu items are forwarded to it.
     */
    public BaseMusicFragment currentFragment;
    @BindView(R.id.nav_group)
    public RadioGroup mNavGroup;
    @BindView(R.id.bottom_pager)
    public ViewPager mBottomPager;
    @BindView(R.id.pager)
    public ViewPager mPager;
    @BindView(R.id.bottom_empty)
    public TextView mBottomEmptyView;
    @BindView(R.id.play)
    public ImageView mBottomPlayView;
    @BindView(R.id.repeat_mode)
    public ImageView mRepeatButton;
    public MediaBrowser mediaBrowser;
    /**
     * Null until onConnected reads it; replaced on every onQueueChanged and read by getQueueItem.
     */
    public List<MediaSession.QueueItem> queue;
    /**
     * Last position the bottom pager was moved to by syncBottomPager or updateBottomList.
     */
    public int bottomPosition;
    public PlaylistPagerAdapter bottomAdapter;
    public MediaBrowser.SubscriptionCallback subscriptionCallback = new MediaBrowser.SubscriptionCallback() {
        @Override
        public void onChildrenLoaded(String parentId, List<MediaBrowser.MediaItem> children) {
            // Each load of the subscribed children rebuilds the bottom pager from the current
            // extras.
            updateBottomList(MusicActivity.this);
        }

        @Override
        public void onError(String id) {

        }
    };
    /**
     * Ordinal of the RepeatMode last seen in the extras; it starts at 0 and is updated here and in
     * updateRepeatButton.
     */
    public int repeatMode;
    /**
     * Theme applied in onCreate; onStart compares it with MusicThemeActivity.getThemeRes().
     */
    public int themeRes;
    /** The queue callback registered in onConnected; onStop unregisters it with controllerCallback. */
    public MediaController.Callback queueCallback;
    public MediaController.Callback controllerCallback = new MediaController.Callback() {

        @Override
        public void onPlaybackStateChanged(PlaybackState state) {
            super.onPlaybackStateChanged(state);
            updatePlayButton(MusicActivity.this);
        }

        @Override
        public void onExtrasChanged(Bundle extras) {
            super.onExtrasChanged(extras);
            if (extras != null) {
                // Bundle.getInt returns 0 when the key is absent, so a missing REPEAT_MODE reads
                // as ordinal 0.
                int newRepeatMode = extras.getInt("REPEAT_MODE");
                if (newRepeatMode != repeatMode) {
                    // the bottom list is rebuilt when switching into or out of random mode
                    if ((newRepeatMode == RepeatMode.RANDOM.ordinal() && repeatMode != RepeatMode.RANDOM.ordinal()) ||
                            (newRepeatMode != RepeatMode.RANDOM.ordinal() && repeatMode == RepeatMode.RANDOM.ordinal())) {
                        updateBottomList(MusicActivity.this);

                    }
                    repeatMode = newRepeatMode;
                    // The new mode is passed in, so updateRepeatButton uses it directly rather
                    // than reading the extras again.
                    updateRepeatButton(MusicActivity.this, RepeatMode.values()[repeatMode]);
                }
            }
        }

        @Override
        public void onMetadataChanged(MediaMetadata metadata) {
            super.onMetadataChanged(metadata);
            // Only moves the existing bottom pager to PLAYLIST_INDEX; the adapter is not rebuilt
            // here.
            syncBottomPager(MusicActivity.this);
        }
    };
    public MediaBrowser.ConnectionCallback connectionCallback = new MediaBrowser.ConnectionCallback() {
        @Override
        public void onConnected() {
            // Without read permission there is no subscription, so the bottom list is rebuilt only
            // from queue changes and random-mode switches.
            if (AppUtils.hasPermission(getApplicationContext(), Manifest.permission
                    .READ_EXTERNAL_STORAGE)) {
                mediaBrowser.subscribe(allSongsItem.getMediaId(), subscriptionCallback);
            }
            MediaController controller = new MediaController(getApplicationContext(), mediaBrowser
                    .getSessionToken());
            // Kept in a field so that onStop can unregister this exact instance.
            queueCallback = new MediaController.Callback() {
                @Override
                public void onQueueChanged(List<MediaSession.QueueItem> newQueue) {
                    super.onQueueChanged(newQueue);
                    queue = newQueue;
                    updateBottomList(MusicActivity.this);
                }
            };
            // Posted to the main looper because the callback replaces the queue and sets a new
            // adapter on the bottom pager.
            controller.registerCallback(queueCallback, new Handler(Looper.getMainLooper()));
            // The current queue is read now so that getQueueItem has items before any
            // onQueueChanged arrives.
            queue = controller.getQueue();
            // After this, getMediaController returns this controller to every static helper.
            setMediaController(controller);
            syncBottomPager(MusicActivity.this);
            updatePlayButton(MusicActivity.this);
            // A null mode makes updateRepeatButton read REPEAT_MODE from the extras and bring the
            // repeatMode field into line.
            updateRepeatButton(MusicActivity.this, null);
            // Registered without a Handler, so its callbacks are delivered on the looper of the
            // thread running onConnected.
            controller.registerCallback(controllerCallback);
        }

        @Override
        public void onConnectionFailed() {

        }

        @Override
        public void onConnectionSuspended() {

        }
    };


    /**
     * The position is passed on as a nav id; the two match because pageIds is 0, 1, 2.
     */
    public static void selectPage(MusicActivity activity, int pos) {
        activity.showPage(pos);
    }

    /**
     * A non-null notifyMode wins and leaves activity.repeatMode as it is; with null, REPEAT_MODE
     * is read from the extras and stored in repeatMode. For example, a notifyMode of RANDOM sets
     * the random icon, with no read of the extras.
     */
    public static void updateRepeatButton(MusicActivity activity, RepeatMode notifyMode) {
        MediaController controller = activity.getMediaController();
        if (controller == null) {
            return;
        }
        Bundle extras = controller.getExtras();
        if (extras == null) {
            return;
        }
        RepeatMode mode;
        if (notifyMode != null) {
            mode = notifyMode;
        } else {
            int newRepeatMode = extras.getInt("REPEAT_MODE");
            mode = RepeatMode.values()[newRepeatMode];
            if (activity.repeatMode != newRepeatMode) {
                activity.repeatMode = newRepeatMode;
            }
        }
        // A mode with no case here leaves the icon as it was.
        switch (mode) {
            case REPEAT_ALL:
                activity.mRepeatButton.setImageResource(R.drawable.ic_mp_repeat_all_btn);
                break;
            case REPEAT_CURRENT:
                activity.mRepeatButton.setImageResource(R.drawable.ic_mp_repeat_once_btn);
                break;
            case RANDOM:
                activity.mRepeatButton.setImageResource(R.drawable.ic_playmode_random);
                break;
        }
    }

    public static void updatePlayButton(MusicActivity activity) {
        // The pause icon shows while the state is playing or buffering; every other state,
        // including no controller, shows the play icon.
        if (activity.isPlaying()) {
            activity.mBottomPlayView.setImageResource(R.drawable.ic_media_pause);
        } else {
            activity.mBottomPlayView.setImageResource(R.drawable.ic_media_play);
        }
    }

    /**
     * Requires an adapter, so it does nothing until updateBottomList has run. A PLAYLIST_INDEX of
     * -1 leaves the pager where it is, and a missing key reads as 0. The jump is made without a
     * smooth scroll.
     */
    public static void syncBottomPager(MusicActivity activity) {
        MediaController controller = activity.getMediaController();
        if (controller == null) {
            return;
        }
        Bundle extras = controller.getExtras();
        if (extras == null) {
            return;
        }
        if (activity.mBottomPager.getAdapter() == null) {
            return;
        }
        int pos = extras.getInt("PLAYLIST_INDEX");
        if (pos != -1) {
            activity.mBottomPager.setCurrentItem(pos, false);
            activity.bottomPosition = pos;
        }
    }

    public static MediaSession.QueueItem getQueueItem(MusicActivity activity, int pos) {
        List<MediaSession.QueueItem> queue = activity.queue;
        // Returns null for a missing queue or an out-of-range position. For example, pos 5 with a
        // queue of 3 items gives null.
        return queue == null || pos < 0 || pos >= queue.size() ? null : queue.get(pos);
    }

    public static BaseMusicFragment getFragment(MusicActivity activity, int navId) {
        return activity.getOrCreateFragment(navId);
    }

    /**
     * Each call builds a new adapter, so pages are reinflated from the current
     * PLAYLIST_INDEX_LIST. The empty view shows when that list is null or empty. Unlike
     * syncBottomPager, it moves the pager with the one-argument setCurrentItem.
     */
    public static void updateBottomList(MusicActivity activity) {
        MediaController controller = activity.getMediaController();
        if (controller == null) {
            return;
        }
        Bundle extras = controller.getExtras();
        if (extras == null) {
            return;
        }
        ArrayList<Integer> indices = extras.getIntegerArrayList("PLAYLIST_INDEX_LIST");
        if (indices == null || indices.isEmpty()) {
            activity.mBottomEmptyView.setVisibility(View.VISIBLE);
        } else {
            activity.mBottomEmptyView.setVisibility(View.GONE);

        }
        int pos = extras.getInt("PLAYLIST_INDEX");
        // The adapter is an inner class, so it is created through the activity instance.
        activity.bottomAdapter = activity.new PlaylistPagerAdapter(indices);
        activity.mBottomPager.setAdapter(activity.bottomAdapter);
        if (pos != -1) {
            activity.mBottomPager.setCurrentItem(pos);
            activity.bottomPosition = pos;
        }
    }

    /**
     * Looks first in the fragment manager by the pageNames tag, then in fragmentCache, and only
     * then creates the page's fragment and caches it. A nav id outside the three known ids returns
     * null and caches nothing.
     */
    public final BaseMusicFragment getOrCreateFragment(int navId) {
        String name = pageNames.get(navId);
        BaseMusicFragment fragment = (BaseMusicFragment) getSupportFragmentManager().findFragmentByTag(name);
        if (fragment == null) {
            fragment = fragmentCache.get(navId);
            if (fragment == null) {
                switch (navId) {
                    case NAV_HOME:
                        fragment = new MusicHomeFragment();
                        break;
                    case NAV_ALL_MUSIC:
                        fragment = new AllMusicFragment();
                        break;
                    case NAV_PLAYLIST:
                        fragment = new PlaylistFragment();
                        break;
                }
                if (fragment != null) {
                    fragmentCache.put(navId, fragment);
                }
            }
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        themeRes = MusicThemeActivity.getThemeRes();
        // The theme is set before setContentView so that the inflated layout uses it.
        setTheme(themeRes);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_music);
        ButterKnife.bind(this);
        // With three pages, a limit of 2 keeps every page fragment alive alongside the current
        // one.
        mPager.setOffscreenPageLimit(2);
        mPager.addOnPageChangeListener(new MainPageChangeListener(this));
        navIds = pageIds;
        mPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        // Sized to one slot per nav id; it must exist before showPage below reaches
        // getOrCreateFragment.
        fragmentCache = new SparseArray<>(navIds.length);
        mNavGroup.setOnCheckedChangeListener(this);
        for (int i = 0; i < navIds.length; i++) {
            int navId = navIds[i];
            // Inflated without a parent; the layout params are supplied when the button is added
            // to the group.
            RadioButton rb = (RadioButton) getLayoutInflater().inflate(R.layout.item_music_nav, null);
            rb.setTag(navId);
            switch (navId) {
                case NAV_HOME:
                    rb.setText(R.string.music_home);
                    // Fixed ids let onCheckedChanged look the button up and let showPage check it
                    // by id.
                    rb.setId(R.id.music_home);
                    rb.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.drawable
                            .music_nav_home), null, null);
                    break;
                case NAV_ALL_MUSIC:
                    rb.setText(R.string.music_all);
                    rb.setId(R.id.music_all_music);
                    rb.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.drawable
                            .music_nav_all), null, null);
                    break;
                case NAV_PLAYLIST:
                    rb.setText(R.string.playlists_title);
                    rb.setId(R.id.music_playlist);
                    rb.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.drawable
                            .music_nav_playlist), null, null);
                    break;
                default:
                    // An id with no case gets no button.
                    continue;
            }
            if (i == 0) {
                // checkedIndex is set to 0 first, so that when this checked button is added and
                // the group reports index 0, onCheckedChanged does not select the pager again.
                checkedIndex = 0;
                rb.setChecked(true);
                selectPager(navId);
            }
            // Zero width with weight 1 shares the bar equally among the buttons.
            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams
                    .WRAP_CONTENT);
            lp.weight = 1;
            lp.gravity = Gravity.CENTER_VERTICAL;
            mNavGroup.addView(rb, lp);
        }
        // A single page needs no nav bar.
        if (navIds.length == 1) {
            mNavGroup.setVisibility(View.GONE);
        } else {
            mNavGroup.setVisibility(View.VISIBLE);
        }
        // Brings the title, currentFragment and the checked button into line with the pager's
        // current item.
        showPage(mPager.getCurrentItem());
        bottomPosition = mBottomPager.getCurrentItem();
        mBottomPager.addOnPageChangeListener(new BottomPageChangeListener(this));

        // Only created here; onStart connects it and onStop disconnects it.
        mediaBrowser = new MediaBrowser(getApplicationContext(), new ComponentName(getApplicationContext(), MediaPlaybackService.class),
                connectionCallback, null);
    }

    public final void showPage(int pos) {
        // The position is used both as a nav id and as a child index of the nav group; the two
        // agree because pageIds is 0, 1, 2 and each id gets a button.
        BaseMusicFragment fragment = getOrCreateFragment(pos);
        currentFragment = fragment;
        setTitle(fragment.getPageTitle(getApplicationContext()));
        mNavGroup.check(mNavGroup.getChildAt(pos).getId());
    }

    public final void selectPager(int navId) {
        // Maps a nav id to its index in navIds; an id that is not found leaves the pager
        // unchanged.
        int targetIndex = -1;
        for (int i = 0; i < navIds.length; i++) {
            if (navId == navIds[i]) {
                targetIndex = i;
                break;
            }
        }
        if (targetIndex != -1) {
            mPager.setCurrentItem(targetIndex, false);
        }
    }

    public final boolean isPlaying() {
        MediaController controller = getMediaController();
        if (controller != null) {
            PlaybackState state = controller.getPlaybackState();
            if (state != null && (state.getState() == PlaybackState.STATE_PLAYING || state.getState() == PlaybackState.STATE_BUFFERING)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The current fragment gets the first chance to consume the back press.
        if (currentFragment != null && currentFragment instanceof BackHandler) {
            BackHandler handler = (BackHandler) currentFragment;
            if (handler.handleBackPress()) {
                return;
            }
        }
        try {
            super.onBackPressed();
        } catch (Throwable e) {
            // failures of the fallback back handling are ignored
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The group reports -1 when its check is cleared.
        if (checkedId == -1) {
            return;
        }
        View v = group.findViewById(checkedId);
        if (v == null) {
            return;
        }
        RadioButton btn = (RadioButton) v;
        int idx = group.indexOfChild(btn);
        if (checkedIndex != idx) {
            checkedIndex = idx;
            // The child index is passed as a nav id, which matches index for index under pageIds.
            selectPager(idx);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is stored so that it can be reached outside this callback.
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Every item other than home goes to the current fragment, and it is reported as handled
        // whatever the fragment returns.
        if (currentFragment != null) {
            currentFragment.onOptionsItemSelected(item);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // back from the theme picker with another theme
        if (themeRes != MusicThemeActivity.getThemeRes()) {
            // The recreated instance connects in its own onStart, so the connection is skipped
            // here.
            recreate();
            return;
        }
        mediaBrowser.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        mediaBrowser.disconnect();
        // onConnected registers both again on the next start.
        MediaController controller = getMediaController();
        if (controller != null) {
            controller.unregisterCallback(queueCallback);
            controller.unregisterCallback(controllerCallback);
        }
    }

    /**
     * Maps each pager position through navIds to the page fragment from getFragment.
     */
    public class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(MusicActivity.this, navIds[position]);
        }

        @Override
        public int getCount() {
            return navIds == null ? 0 : navIds.length;
        }
    }

    /**
     * Each page shows one entry of PLAYLIST_INDEX_LIST, and that entry is an index into the queue,
     * not the page position.
     */
    public class PlaylistPagerAdapter extends PagerAdapter {


        public List<Integer> playlistIndices;

        public PlaylistPagerAdapter(List<Integer> playlistIndices) {
            this.playlistIndices = playlistIndices;
        }

        @Override
        public int getCount() {
            return Utils.size(playlistIndices);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its own view, the object that instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = getLayoutInflater().inflate(R.layout.item_playlist_bottombar, container, false);
            // With no index for this position, the row is still added but left unfilled.
            if (playlistIndices != null && playlistIndices.size() > position) {
                TextView title = (TextView) view.findViewById(android.R.id.title);
                title.setSelected(true);
                ImageView icon = (ImageView) view.findViewById(android.R.id.icon);
                // For example, indices [4, 2, 7] at position 1 show queue item 2.
                int idx = playlistIndices.get(position);
                MediaSession.QueueItem item = getQueueItem(MusicActivity.this, idx);
                if (item != null) {
                    MediaDescription md = item.getDescription();
                    title.setText(md.getTitle());
                    Uri albumArt = md.getIconUri();
                    if (albumArt != null) {
                        Glide.with(view.getContext()).load("music://" + albumArt.toString()).placeholder(R.drawable.svg_music_green).into(icon);
                    } else {
                        icon.setImageResource(R.drawable.svg_music_green);
                    }
                }
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added.
            container.removeView((View) object);
        }
    }


}
