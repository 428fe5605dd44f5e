/*
 * Shows the device's songs from a MediaBrowser connection to MediaPlaybackService, filters them by
 * search text on a background thread, and drives a bottom pager of queue items with play/pause and
 * repeat-mode buttons. onCreate builds the views and the browser, onStart connects, and
 * onConnected subscribes to the song root, creates the MediaController and registers the queue and
 * controller callbacks. Loaded children go through updateSongList to showSongs, which fills the
 * adapter and rebuilds the bottom bar. The session extras keys REPEAT_MODE, PLAYLIST_INDEX and
 * PLAYLIST_INDEX_LIST drive the repeat icon, the pager pages and the current page. onStop
 * disconnects, cancels any filter and unregisters both callbacks.
 */
package com.briviren.touchmaster.music;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.graphics.drawable.Drawable;
import android.media.MediaDescription;
import android.media.MediaMetadata;
import android.media.browse.MediaBrowser;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.briviren.touchmaster.R;

import shared.core.lib.base.activity.BaseActivity2;
import app.core.main.ad.AdViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import app.common.AppUtils;
import app.core.main.music.BottomPageChangeListener;
import app.core.main.music.FilterResultRunnable;
import app.core.main.music.ListScrollListener;
import app.core.main.music.MediaIdHelper;
import app.stats.EventLogger;
import com.briviren.touchmaster.app.support.utils.Utils;
import core.main.app.list.adapter.BaseListAdapter;
import core.main.app.list.adapter.BaseHolder;
import core.main.app.list.adapter.ListItem;
import app.core.main.widget.pager.adapter.PagerAdapterWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PlayListActivity extends BaseActivity2 {

    /**
     * Browsable root item whose media id is what onConnected and onQueueChanged subscribe to and
     * unsubscribe from.
     */
    public static final MediaBrowser.MediaItem ALL_SONGS_ITEM = new MediaBrowser.MediaItem(
            new MediaDescription.Builder().setMediaId(MediaPlaybackService.ROOT_ID)
                    .setTitle("Songs")
                    .build(), MediaBrowser.MediaItem.FLAG_BROWSABLE);

    /**
     * Created in onCreate, connected in onStart and disconnected in onStop, so a connection lives
     * only while the activity is started.
     */
    public MediaBrowser mediaBrowser;

    /**
     * Full, unfiltered song list, each wrapped with view type 1; filter threads read it, and an
     * empty keyword puts it back into the adapter.
     */
    public List<ListItem> songs;
    /**
     * Assigned by PlayListActivity_ViewBinding when ButterKnife.bind runs in onCreate, as are the
     * four view fields below.
     */
    public RecyclerView mRecyclerView;
    public View mLoadingView;
    public ViewPager mBottomPager;

    public ImageView mBottomPlayView;

    public ImageView mRepeatButton;

    /**
     * Because isPlaying counts buffering as playing, a click while buffering sends pause.
     */
    public void onBottomPlayIconClick() {
        MediaController mediaController = getMediaController();
        if (mediaController == null) {
            return;
        }
        boolean playing = isPlaying();
        MediaController.TransportControls transportControls = mediaController.getTransportControls();
        if (playing) {
            transportControls.pause();
        } else {
            transportControls.play();
        }
    }

    /**
     * Cycles REPEAT_ALL -> REPEAT_CURRENT -> RANDOM -> REPEAT_ALL, starting from the mode in the
     * session extras, and sends the next one with "CMD_REPEAT". Without extras nothing is sent. The
     * icon is not changed here; it changes when onExtrasChanged reports the new mode.
     */
    public void onRepeatButtonClick() {
        MediaPlaybackService.RepeatMode mode = null;
        MediaController mediaController = getMediaController();
        if (mediaController != null) {
            Bundle extras = mediaController.getExtras();
            if (extras != null) {
                int repeatMode = extras.getInt("REPEAT_MODE");
                // A missing REPEAT_MODE key reads as 0, which selects the first constant.
                mode = MediaPlaybackService.RepeatMode.values()[repeatMode];
                switch (mode) {
                    case REPEAT_ALL:
                        mode = MediaPlaybackService.RepeatMode.REPEAT_CURRENT;
                        break;
                    case REPEAT_CURRENT:
                        mode = MediaPlaybackService.RepeatMode.RANDOM;
                        break;
                    case RANDOM:
                        mode = MediaPlaybackService.RepeatMode.REPEAT_ALL;
                        break;
                }
            }
        }
        // The mode is sent as its ordinal, the same form onExtrasChanged and updateRepeatButton
        // turn back into a constant through values().
        mediaController = getMediaController();
        if (mediaController != null && mode != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("REPEAT_MODE", mode.ordinal());
            mediaController.getTransportControls().sendCustomAction("CMD_REPEAT", bundle);
        }
    }

    public PlayListAdapter adapter;
    /**
     * Ordinal of the last repeat mode seen; onExtrasChanged compares new extras against it to skip
     * unchanged values.
     */
    public int repeatMode;//播放模式

    /**
     * Bottom pager position last taken from PLAYLIST_INDEX; it starts as the pager's current item
     * in onCreate.
     */
    public int currentIndex;
    public BottomPagerAdapter bottomAdapter;
    /**
     * Session queue, set in onConnected and onQueueChanged; the bottom pages look items up in it
     * by index through getQueueItem.
     */
    public List<MediaSession.QueueItem> queue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated layout uses
        // it.
        setTheme(MusicThemeActivity.getThemeRes());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_music_playlist);
        ButterKnife.bind(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        if (mRecyclerView.getItemAnimator() != null) {
            // A zero change duration makes the notifyItemChanged calls that move the current-song
            // highlight redraw rows without a cross-fade.
            mRecyclerView.getItemAnimator().setChangeDuration(0L);
        }
        currentIndex = mBottomPager.getCurrentItem();
        mBottomPager.addOnPageChangeListener(new BottomPageChangeListener(this));
        mediaBrowser = new MediaBrowser(this,
                new ComponentName(this, MediaPlaybackService.class),
                connectionCallback,
                null);

        // The loading view stays up and the list hidden until showSongs receives the first
        // children.
        mLoadingView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.INVISIBLE);
        mRecyclerView.addOnScrollListener(new ListScrollListener(this));
        //动态申请权限
        int sdkInt = Build.VERSION.SDK_INT;
        //6.0才用动态权限
        if (sdkInt >= Build.VERSION_CODES.M && !AppUtils.hasPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // Only the grant state matters afterwards: onRequestPermissionsResult does not check
            // this request code.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // onConnected subscribes only while this permission is held; onQueueChanged subscribes
        // again whenever the list is still empty, which lets the songs load after the service
        // starts here.
        if (AppUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            MediaPlaybackService.start(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start reconnects, and onConnected then registers fresh callbacks and a new
        // MediaController.
        mediaBrowser.connect();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventLogger.logEvent("musicPlayListShow", null);
    }

    /**
     * Loaded children replace the list through showSongs; errors are ignored, so the loading view
     * stays visible.
     */
    public MediaBrowser.SubscriptionCallback subscriptionCallback = new MediaBrowser.SubscriptionCallback() {
        @Override
        public void onChildrenLoaded(String parentId, List<MediaBrowser.MediaItem> children) {
            updateSongList(PlayListActivity.this, children);
        }

        @Override
        public void onError(String parentId) {

        }
    };

    /**
     * Marks any running filter as cancelled, so it does not post results to a stopped activity, and
     * unregisters the controller callbacks that onConnected registers again on the next start.
     */
    @Override
    public void onStop() {
        super.onStop();
        mediaBrowser.disconnect();
        if (filterThread != null) {
            filterThread.cancelled = true;
        }
        MediaController mediaController = getMediaController();
        if (mediaController != null) {
            mediaController.unregisterCallback(queueCallback);
            mediaController.unregisterCallback(controllerCallback);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Every text change, not only a submit, runs a search with the trimmed text; returning
        // false from submit leaves the SearchView's default handling in place.
        getMenuInflater().inflate(R.menu.music_all, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                applySearch(PlayListActivity.this, newText.trim());
                return true;
            }
        });

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem searchItem = menu.findItem(R.id.search);
        // The count is of the adapter's current, possibly filtered items; showSongs calls
        // invalidateOptionsMenu so the item appears once songs load.
        searchItem.setVisible(adapter != null && adapter.getItemCount() > 0);
        return true;
    }

    /**
     * Most recently started filter; a new keyword or onStop sets its cancelled flag.
     */
    public SongFilterThread filterThread;
    /** The queue callback registered in onConnected; onStop unregisters it with controllerCallback. */
    public MediaController.Callback queueCallback;

    /**
     * Background filter that keeps the items whose title, or else subtitle, contains the keyword
     * case-insensitively, and posts the matches to the RecyclerView's thread through
     * FilterResultRunnable. It holds the activity weakly so a running search does not keep it
     * alive, and checks the volatile cancelled flag so a newer keyword or onStop can stop it.
     */
    public static class SongFilterThread extends Thread {
        public String keyword;
        public WeakReference<PlayListActivity> activityRef;
        public volatile boolean cancelled;

        public SongFilterThread(PlayListActivity activity, String keyword) {
            activityRef = new WeakReference<>(activity);
            this.keyword = keyword;
        }

        @Override
        public void run() {
            PlayListActivity activity = activityRef.get();
            // A null or empty song list posts nothing, leaving the adapter as it was.
            if (activity != null && activity.songs != null && !activity.songs.isEmpty()) {
                List<ListItem> matches = new ArrayList<>();
                for (ListItem item : activity.songs) {
                    // Checked on every item so a superseded search stops without finishing the
                    // scan.
                    if (cancelled) {
                        return;
                    }
                    Object data = item.data;
                    boolean matched = false;
                    if (data instanceof MediaBrowser.MediaItem) {
                        MediaDescription description = ((MediaBrowser.MediaItem) data).getDescription();
                        CharSequence title = description.getTitle();
                        // For keyword "abc", a title "The ABC Song" matches; only when the title
                        // misses is the subtitle tried.
                        if (title != null && title.toString().toLowerCase().contains(keyword.toLowerCase())) {
                            matched = true;
                        } else {
                            CharSequence subTitle = description.getSubtitle();
                            if (subTitle != null && subTitle.toString().toLowerCase().contains(keyword.toLowerCase())) {
                                matched = true;
                            }
                        }
                    }
                    if (matched) {
                        matches.add(item);
                    }
                }
                // Read again because the activity may have been collected during the scan, and the
                // flag is checked again so a search cancelled meanwhile posts nothing.
                activity = activityRef.get();
                if (!cancelled && activity != null) {
                    activity.mRecyclerView.post(new FilterResultRunnable(activity, matches));
                }
            }
        }
    }

    /**
     * Every keyword cancels the previous thread. An empty keyword then puts the full list back
     * directly; any other starts its own thread.
     */
    public final void filterSongs(String keyword) {
        if (filterThread != null) {
            filterThread.cancelled = true;
        }
        if (keyword.isEmpty()) {
            if (adapter != null) {
                // With a trimmed query, whitespace-only text also lands here and restores the full
                // list.
                adapter.setData(songs);
            }
        } else {
            filterThread = new SongFilterThread(this, keyword);
            filterThread.start();
        }
    }


    /**
     * Media id from the session metadata; updateCurrentSong keeps it so it can redraw the previous
     * song's row when the song changes.
     */
    public String currentMediaId;

    /**
     * Returns null for a null queue or an index outside it; with 3 queue items, index 3 or -1
     * gives null.
     */
    public static MediaSession.QueueItem getQueueItem(PlayListActivity playListActivity, int currentIndex) {
        if (playListActivity.queue != null && currentIndex >= 0 && currentIndex < playListActivity.queue.size()) {
            return playListActivity.queue.get(currentIndex);
        }
        return null;
    }

    /**
     * setMediaController must come before the update calls, because they read the controller back
     * through getMediaController.
     */
    public MediaBrowser.ConnectionCallback connectionCallback = new MediaBrowser.ConnectionCallback() {
        @Override
        public void onConnected() {
            if (AppUtils.hasPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                mediaBrowser.subscribe(ALL_SONGS_ITEM.getMediaId(), subscriptionCallback);
            }
            MediaController mediaController = new MediaController(PlayListActivity.this, mediaBrowser.getSessionToken());
            queueCallback = new MediaController.Callback() {
                @Override
                public void onQueueChanged(List<MediaSession.QueueItem> queue) {
                    super.onQueueChanged(queue);
                    PlayListActivity.this.queue = queue;
                    refreshBottomBar();
                    // An empty list means no songs have arrived yet, so the subscription is
                    // dropped and made again with the loading view shown.
                    if (adapter == null || adapter.getItemCount() == 0) {
                        mediaBrowser.unsubscribe(ALL_SONGS_ITEM.getMediaId());
                        mLoadingView.setVisibility(View.VISIBLE);
                        mediaBrowser.subscribe(ALL_SONGS_ITEM.getMediaId(), subscriptionCallback);
                    }
                }
            };
            // Queue changes are delivered on the main looper, where the handler touches views.
            mediaController.registerCallback(queueCallback, new Handler(Looper.getMainLooper()));
            // Snapshot taken after registering, so later changes arrive through the callback.
            queue = mediaController.getQueue();
            MediaMetadata metadata = mediaController.getMetadata();
            if (metadata != null) {
                currentMediaId = metadata.getString(MediaMetadata.METADATA_KEY_MEDIA_ID);
            }
            setMediaController(mediaController);
            updateCurrentSong(PlayListActivity.this);
            updatePlayButton(PlayListActivity.this);
            // Passing null makes updateRepeatButton read the mode from the extras and store it in
            // repeatMode.
            updateRepeatButton(PlayListActivity.this, null);
            mediaController.registerCallback(controllerCallback);
        }


        @Override
        public void onConnectionSuspended() {

        }

        @Override
        public void onConnectionFailed() {
        }


    };
    public MediaController.Callback controllerCallback = new MediaController.Callback() {

        @Override
        public void onPlaybackStateChanged(PlaybackState state) {
            super.onPlaybackStateChanged(state);
            updatePlayButton(PlayListActivity.this);
        }

        @Override
        public void onMetadataChanged(MediaMetadata metadata) {
            super.onMetadataChanged(metadata);
            updateCurrentSong(PlayListActivity.this);
        }

        // Acts only when REPEAT_MODE differs from the stored ordinal; the icon is set from the new
        // value passed in directly.
        @Override
        public void onExtrasChanged(Bundle extras) {
            super.onExtrasChanged(extras);
            if (extras != null) {
                int repeatMode = extras.getInt("REPEAT_MODE");
                if (repeatMode != PlayListActivity.this.repeatMode) {
                    // The bottom bar is rebuilt only when the mode moves into or out of ordinal 2:
                    // from 0 to 2 it rebuilds, from 0 to 1 it only changes the icon.
                    if ((repeatMode == 2 && PlayListActivity.this.repeatMode != 2)|| (repeatMode != 2 && PlayListActivity.this.repeatMode == 2)) {
                        refreshBottomBar();
                    }
                    PlayListActivity.this.repeatMode = repeatMode;
                    updateRepeatButton(PlayListActivity.this, MediaPlaybackService.RepeatMode.values()[PlayListActivity.this.repeatMode]);
                }
            }

        }

    };

    /**
     * Shows the pause icon while playing or buffering, else the play icon.
     */
    public static void updatePlayButton(PlayListActivity activity) {
        boolean playing = activity.isPlaying();
        activity.mBottomPlayView.setImageResource(playing ? R.drawable.ic_media_pause : R.drawable.ic_media_play);
    }

    /**
     * A null mode is read from the extras and copied into repeatMode. With no controller or no
     * extras the icon is left unchanged, even when a mode is passed.
     */
    public static void updateRepeatButton(PlayListActivity activity, MediaPlaybackService.RepeatMode mode) {
        MediaController mediaController = activity.getMediaController();
        if (mediaController != null) {
            Bundle extras = mediaController.getExtras();
            if (extras != null) {
                if (mode == null) {
                    int repeatMode = extras.getInt("REPEAT_MODE");
                    mode = MediaPlaybackService.RepeatMode.values()[repeatMode];
                    if (activity.repeatMode != repeatMode) {
                        activity.repeatMode = repeatMode;
                    }
                }
                switch (mode) {
                    case REPEAT_CURRENT:
                        activity.mRepeatButton.setImageResource(R.drawable.ic_mp_repeat_once_btn);
                        break;
                    case REPEAT_ALL:
                        activity.mRepeatButton.setImageResource(R.drawable.ic_mp_repeat_all_btn);
                        break;
                    case RANDOM:
                        activity.mRepeatButton.setImageResource(R.drawable.ic_playmode_random);
                        break;
                }
            }
        }
    }

    /**
     * Row for one song; it holds the activity weakly and reads its controller on each bind to
     * decide the highlight.
     */
    public static class SongViewHolder extends BaseHolder implements View.OnClickListener {
        public WeakReference<Activity> activityRef;
        public TextView titleView;
        public TextView subtitleView;
        public ImageView hintView;

        public SongViewHolder(View itemView, Activity activity) {
            super(itemView);
            activityRef = new WeakReference<>(activity);
            titleView = itemView.findViewById(android.R.id.title);
            subtitleView = itemView.findViewById(android.R.id.summary);
            hintView = itemView.findViewById(android.R.id.hint);
            hintView.setOnClickListener(this);
        }

        @Override
        public void onBind(Object data) {
            MediaBrowser.MediaItem item = (MediaBrowser.MediaItem) data;
            super.onBind(item);
            MediaDescription description = item.getDescription();
            titleView.setText(description.getTitle());
            subtitleView.setText(description.getSubtitle());
            Activity activity = activityRef.get();
            MediaController mediaController = activity == null ? null : activity.getMediaController();
            String currentId = null;
            if (mediaController != null) {
                MediaMetadata mediaMetadata = mediaController.getMetadata();
                if (mediaMetadata != null) {
                    currentId = mediaMetadata.getString(MediaMetadata.METADATA_KEY_MEDIA_ID);
                }
            }
            String mediaId = description.getMediaId();
            if (mediaId != null) {
                // Item ids go through MediaIdHelper.extractMusicId before being compared with the
                // metadata id; an item without an id is never highlighted.
                mediaId = MediaIdHelper.extractMusicId(mediaId);
            }
            // the song being played is shown in yellow
            if (mediaId != null && mediaId.equals(currentId)) {
                titleView.setTextColor(0xffffff00);
            } else {
                titleView.setTextColor(0xffffffff);
            }
        }

        @Override
        public void onClick(View v) {
        }
    }


    /**
     * Moves the bottom pager, without animation, to PLAYLIST_INDEX unless it is -1, then redraws
     * the rows of the new and previous songs so the highlight moves. Going from the song at row 3
     * to the one at row 7 notifies row 7, then row 3. Rows are found in the adapter's current
     * items, so a song hidden by a filter is not notified.
     */
    public static void updateCurrentSong(PlayListActivity activity) {
        MediaController mediaController = activity.getMediaController();
        if (mediaController == null) {
            return;
        }
        Bundle extras = mediaController.getExtras();
        if (extras != null && activity.mBottomPager.getAdapter() != null) {
            int currentIndex = extras.getInt("PLAYLIST_INDEX");
            if (currentIndex != -1) {
                activity.mBottomPager.setCurrentItem(currentIndex, false);
                activity.currentIndex = currentIndex;
            }
        }
        MediaMetadata mediaMetadata = mediaController.getMetadata();
        String oldId = activity.currentMediaId;
        activity.currentMediaId = mediaMetadata == null ? null : mediaMetadata.getString(MediaMetadata.METADATA_KEY_MEDIA_ID);
        if (activity.currentMediaId != null) {
            int pos = activity.indexOfMediaId(activity.currentMediaId);
            if (pos != -1) {
                if (activity.adapter != null) {
                    activity.adapter.notifyItemChanged(pos);
                }
            }

        }
        if (activity.adapter != null && oldId != null) {
            int oldPos = activity.indexOfMediaId(oldId);
            if (oldPos != -1) {
                activity.adapter.notifyItemChanged(oldPos);
            }
        }
    }

    /**
     * Builds a new adapter from PLAYLIST_INDEX_LIST on every call; page i shows the queue item at
     * indices[i]. It returns early without a controller or extras, keeping the old pages.
     */
    public final void refreshBottomBar() {
        MediaController mediaController = getMediaController();
        if (mediaController == null) {
            return;
        }
        Bundle extras = mediaController.getExtras();
        if (extras == null) {
            return;
        }
        ArrayList<Integer> indices = extras.getIntegerArrayList("PLAYLIST_INDEX_LIST");
        int currentIndex = extras.getInt("PLAYLIST_INDEX");

        bottomAdapter = new BottomPagerAdapter(indices);
        // the wrapper is built, but the pager is given the plain adapter
        new PagerAdapterWrapper(bottomAdapter);
        mBottomPager.setAdapter(bottomAdapter);
        // An index of -1 keeps the pager where the new adapter puts it.
        if (currentIndex != -1) {
            mBottomPager.setCurrentItem(currentIndex);
            this.currentIndex = currentIndex;
        }
    }

    public static void updateSongList(PlayListActivity activity, List<MediaBrowser.MediaItem> mediaItems) {
        activity.showSongs(mediaItems);
    }

    /**
     * Buffering counts as playing; a null playback state or controller counts as not playing.
     */
    public final boolean isPlaying() {
        MediaController mediaController = getMediaController();
        if (mediaController != null) {
            PlaybackState playbackState = mediaController.getPlaybackState();
            return playbackState != null && (playbackState.getState() == PlaybackState.STATE_PLAYING
                    || playbackState.getState() == PlaybackState.STATE_BUFFERING);
        }
        return false;
    }

    /**
     * Linear scan of the adapter's current items, comparing each extracted music id with mediaId;
     * returns -1 when there is no adapter, no match or a null mediaId.
     */
    public final int indexOfMediaId(String mediaId) {
        if (adapter == null) {
            return -1;
        }
        int dataCount = adapter.getItemCount();
        Object data;
        MediaBrowser.MediaItem mediaItem;
        String id;
        for (int i = 0; i < dataCount; i++) {
            data = adapter.items.get(i).data;
            if (data instanceof MediaBrowser.MediaItem) {
                mediaItem = (MediaBrowser.MediaItem) data;
                id = mediaItem.getDescription().getMediaId();
                id = id == null ? null : MediaIdHelper.extractMusicId(id);
                if (id != null && id.equals(mediaId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Inner class so row clicks and inflation use the activity's controller and layout inflater.
     */
    public class PlayListAdapter extends BaseListAdapter {
        public PlayListAdapter(List<ListItem> songs) {
            super(songs);
        }

        /**
         * Media items are the same item when their media ids match. Other items fall back to
         * the base adapter's check.
         */
        @Override
        public boolean areItemsTheSame(ListItem oldItem, ListItem newItem) {
            Object oldData = oldItem.data;
            Object newData = newItem.data;
            if (oldData instanceof MediaBrowser.MediaItem && newData instanceof MediaBrowser.MediaItem) {
                MediaBrowser.MediaItem oldMediaItem = (MediaBrowser.MediaItem) oldData;
                MediaBrowser.MediaItem newMediaItem = (MediaBrowser.MediaItem) newData;
                return TextUtils.equals(oldMediaItem.getMediaId(), newMediaItem.getMediaId());
            }
            return super.areItemsTheSame(oldItem, newItem);
        }

        @Override
        public boolean areContentsTheSame(ListItem oldItem, ListItem newItem) {
            // The diff never reports changed contents, so highlight changes come only from the
            // notifyItemChanged calls in updateCurrentSong.
            return true;
        }

        @Override
        public void onItemClick(View view, int position, Object data) {
            if (data instanceof MediaBrowser.MediaItem) {
                MediaBrowser.MediaItem mediaItem = (MediaBrowser.MediaItem) data;
                if (mediaItem.isPlayable()) {
                    MediaController mediaController = getMediaController();
                    if (mediaController != null) {
                        // The item's full media id is sent, not the extracted music id used for
                        // highlighting.
                        mediaController.getTransportControls().playFromMediaId(mediaItem.getMediaId(), null);
                    }
                }
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseHolder viewHolder = null;
            switch (viewType) {
                case 1: {
                    View view = getLayoutInflater().inflate(R.layout.item_music_all, parent, false);
                    viewHolder = new SongViewHolder(view, PlayListActivity.this);
                }
                break;
                case 2: {
                    View adView = getLayoutInflater().inflate(R.layout.item_playlist_ad, parent, false);
                    viewHolder = new AdViewHolder(adView);
                }
                break;
            }
            return viewHolder;
        }


    }

    /**
     * One page per entry of the index list; each page shows the title and icon of the queue item
     * at that index.
     */
    public class BottomPagerAdapter extends PagerAdapter {
        public List<Integer> indexes;

        public BottomPagerAdapter(List<Integer> indexes) {
            this.indexes = indexes;
        }

        @Override
        public int getCount() {
            return Utils.size(indexes);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = getLayoutInflater().inflate(R.layout.item_playlist_bottombar, container, false);
            // The inflated view is added even when no index or queue item exists for the position,
            // giving a page without title or icon.
            if (indexes != null && indexes.size() > position) {
                TextView titleView = view.findViewById(android.R.id.title);
                // Selected state is what lets a TextView marquee scroll when its layout enables
                // it.
                titleView.setSelected(true);
                ImageView iconView = view.findViewById(android.R.id.icon);
                int index = indexes.get(position);
                MediaSession.QueueItem queueItem = getQueueItem(PlayListActivity.this, index);
                if (queueItem != null) {
                    MediaDescription description = queueItem.getDescription();
                    titleView.setText(description.getTitle());
                    Uri iconUri = description.getIconUri();
                    if (iconUri != null) {
                        RequestBuilder<Drawable> drawableRequest = Glide.with(view.getContext()).load("music://" + iconUri.toString());
                        drawableRequest.placeholder(R.drawable.svg_music_green);
                        drawableRequest.into(iconView);
                    } else {
                        iconView.setImageResource(R.drawable.svg_music_green);
                    }
                }
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Each page view is its own key object, so removal and isViewFromObject work on the
            // view directly.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    public static void applySearch(PlayListActivity activity, String keyword) {
        activity.filterSongs(keyword);
    }

    /**
     * The first call creates the adapter with diffing on; later calls diff the new list into it,
     * replacing any filtered view with the full list. The menu is invalidated so search shows once
     * songs exist, and the bottom bar is rebuilt from the latest extras.
     */
    public final void showSongs(List<MediaBrowser.MediaItem> songs) {
        this.songs = ListItem.wrapAll(songs, 1);
        mLoadingView.setVisibility(View.INVISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
        if (adapter == null) {
            adapter = new PlayListAdapter(this.songs);
            adapter.useDiff = true;
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.setData(this.songs);
        }
        invalidateOptionsMenu();
        refreshBottomBar();
    }

}
