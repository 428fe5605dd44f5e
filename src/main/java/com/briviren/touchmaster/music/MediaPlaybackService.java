/*
 * Serves the music of MediaStore as a browsable, playable catalogue and plays it through one
 * MediaPlayer behind a MediaSession. loadQueue fills songs and the session queue, whose item ids
 * are indexes into songs. setRepeatMode builds order, a permutation of those indexes, and position
 * points into order, so the current song is songs.get(order.get(position)). play moves position,
 * logs the play in the "play_record" preferences, prepares the player asynchronously, and
 * publishes the extras and then the metadata. onPrepared starts playback and onCompletion
 * advances, and every state change is pushed to the session and to MusicController.
 */
package com.briviren.touchmaster.music;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaDescription;
import android.media.MediaMetadata;
import android.media.MediaPlayer;
import android.media.browse.MediaBrowser;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.service.media.MediaBrowserService;

import app.core.main.music.MediaIdHelper;
import app.core.touch.music.MusicController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The music back end. Its browser root "__BY_SONG__" lists the songs of MediaStore as playable
 * items, and its media session plays them through MediaPlayer. The session extras carry
 * REPEAT_MODE (a RepeatMode ordinal), PLAYLIST_INDEX_LIST (the queue positions in play order) and
 * PLAYLIST_INDEX (the current position in that list, -1 for none).
 */
public class MediaPlaybackService extends MediaBrowserService implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * Its ordinal travels in the session extras and in CMD_REPEAT, so the order of the constants
     * is part of what clients read.
     */
    public enum RepeatMode {
        REPEAT_ALL, REPEAT_CURRENT, RANDOM
    }

    public static final String ROOT_ID = "__BY_SONG__";

    public MediaSession session;
    public MediaPlayer player;
    /**
     * Index i here is also the id of queue item i.
     */
    public List<MediaMetadata> songs = new ArrayList<>();
    /**
     * A permutation of indexes into songs that gives the play order. Every setRepeatMode call
     * builds it anew.
     */
    public ArrayList<Integer> order = new ArrayList<>();
    /**
     * An index into order, not into songs. -1 means nothing has been picked yet, which makes
     * onPlay start from the first entry.
     */
    public int position = -1;
    public RepeatMode repeatMode = RepeatMode.REPEAT_ALL;
    /**
     * Mirrors the last state sent to the session. onPlay and onPause check it, so the player is
     * only resumed when paused and only paused when playing.
     */
    public int state = PlaybackState.STATE_NONE;

    public static void start(Context context) {
        context.startService(new Intent(context, MediaPlaybackService.class));
    }

    /**
     * The music rows of MediaStore, by title, as metadata whose media id is the song id and whose
     * icon is the album art. Without access or rows the list is empty.
     */
    public static List<MediaMetadata> loadSongs(Context context, String selection, String[] args) {
        List<MediaMetadata> list = new ArrayList<>();
        // IS_MUSIC != 0 always applies, and a caller's selection is ANDed onto it with args bound
        // to its placeholders; for example, a selection of "ARTIST=?" gives IS_MUSIC!=0 AND
        // ARTIST=?.
        String where = MediaStore.Audio.Media.IS_MUSIC + "!=0" + (selection == null ? "" : " AND " + selection);
        try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DURATION},
                where, args, MediaStore.Audio.Media.TITLE)) {
            // Columns are read by their index in the projection above, so reordering the
            // projection needs these getters changed too. A null cursor yields an empty list.
            while (c != null && c.moveToNext()) {
                list.add(new MediaMetadata.Builder()
                        .putString(MediaMetadata.METADATA_KEY_MEDIA_ID, String.valueOf(c.getLong(0)))
                        .putString(MediaMetadata.METADATA_KEY_TITLE, c.getString(1))
                        .putString(MediaMetadata.METADATA_KEY_ARTIST, c.getString(2))
                        .putString(MediaMetadata.METADATA_KEY_ALBUM, c.getString(3))
                        .putString(MediaMetadata.METADATA_KEY_DISPLAY_ICON_URI, ContentUris.withAppendedId(
                                Uri.parse("content://media/external/audio/albumart"), c.getLong(4)).toString())
                        .putLong(MediaMetadata.METADATA_KEY_DURATION, c.getLong(5))
                        .build());
            }
        } catch (SecurityException e) {
            // no storage access: no songs
        }
        return list;
    }

    /**
     * A song as a playable item of the "__BY_SONG__" root.
     */
    public static MediaBrowser.MediaItem toItem(MediaMetadata song) {
        MediaDescription description = song.getDescription();
        return new MediaBrowser.MediaItem(new MediaDescription.Builder()
                .setMediaId(ROOT_ID + "|" + description.getMediaId())
                .setTitle(description.getTitle())
                .setSubtitle(description.getSubtitle())
                .setIconUri(description.getIconUri())
                .build(), MediaBrowser.MediaItem.FLAG_PLAYABLE);
    }

    /**
     * Song ids of the play record, the most recently played first, or the most played first.
     */
    public static List<String> loadRecord(Context context, boolean byCount) {
        // Keys are song ids and each value is "count,lastPlayedMillis", as play writes it.
        Map<String, ?> all = context.getSharedPreferences("play_record", MODE_PRIVATE).getAll();
        List<String> ids = new ArrayList<>(all.keySet());
        // Field 0 is the play count and field 1 is the time of the last play.
        int field = byCount ? 0 : 1;
        // Comparing b to a sorts in descending order: songs with counts 5 and 2 come out with the
        // 5-play song first.
        ids.sort((a, b) -> Long.compare(Long.parseLong(((String) all.get(b)).split(",")[field]),
                Long.parseLong(((String) all.get(a)).split(",")[field])));
        return ids;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        session = new MediaSession(this, "MediaPlaybackService");
        session.setCallback(new MediaSession.Callback() {
            @Override
            public void onPlay() {
                // Nothing is chosen yet, so playback starts at the first position of order. play
                // returns at once if the queue is empty.
                if (position == -1) {
                    play(0);
                } else if (state == PlaybackState.STATE_PAUSED) {
                    player.start();
                    setState(PlaybackState.STATE_PLAYING);
                }
            }

            @Override
            public void onPause() {
                if (state == PlaybackState.STATE_PLAYING) {
                    player.pause();
                    setState(PlaybackState.STATE_PAUSED);
                }
            }

            @Override
            public void onSkipToNext() {
                // play wraps past the end, so skipping next from the last entry goes to position
                // 0.
                play(position + 1);
            }

            @Override
            public void onSkipToPrevious() {
                // From position 0 this passes -1, which play wraps to the last entry. With nothing
                // chosen it passes -2, which play ignores.
                play(position - 1);
            }

            @Override
            public void onSkipToQueueItem(long id) {
                // The queue item id is an index into songs, so it is looked up in order to find
                // its play position. Ids that are not in order are ignored.
                int pos = order.indexOf((int) id);
                if (pos != -1) {
                    play(pos);
                }
            }

            @Override
            public void onPlayFromMediaId(String mediaId, Bundle extras) {
                String musicId = MediaIdHelper.extractMusicId(mediaId);
                for (int i = 0; i < songs.size(); i++) {
                    if (musicId.equals(songs.get(i).getString(MediaMetadata.METADATA_KEY_MEDIA_ID))) {
                        // Turns the matched song index into its play position. If no song matches,
                        // nothing plays.
                        play(order.indexOf(i));
                        return;
                    }
                }
            }

            @Override
            public void onCustomAction(String action, Bundle extras) {
                if ("CMD_REPEAT".equals(action) && extras != null) {
                    // REPEAT_MODE holds an ordinal. A missing key reads as 0, which is REPEAT_ALL.
                    setRepeatMode(RepeatMode.values()[extras.getInt("REPEAT_MODE")]);
                }
            }
        });
        // Publishing the token lets browser clients connect to this session.
        setSessionToken(session.getSessionToken());
        session.setActive(true);
        // Without storage access the list stays empty until onStartCommand or a browse request
        // loads it again.
        loadQueue();
        // Sends a first state so clients see the allowed actions before anything plays.
        setState(PlaybackState.STATE_NONE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Started once storage access is granted, so the songs can be read now.
        if (songs.isEmpty()) {
            loadQueue();
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // a new start arrives.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Frees the player and the session; neither can be used afterwards.
        player.release();
        session.release();
        super.onDestroy();
    }

    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        // Every client gets the same root, whatever its package or uid.
        return new BrowserRoot(ROOT_ID, null);
    }

    @Override
    public void onLoadChildren(String parentId, Result<List<MediaBrowser.MediaItem>> result) {
        // Tries the MediaStore load again, in case access was granted after onCreate.
        if (songs.isEmpty()) {
            loadQueue();
        }
        List<MediaBrowser.MediaItem> items = new ArrayList<>();
        // Only the root has children. Any other parent id gets an empty list.
        if (ROOT_ID.equals(parentId)) {
            for (MediaMetadata song : songs) {
                items.add(toItem(song));
            }
        }
        result.sendResult(items);
    }

    public final void loadQueue() {
        // Replacing songs makes the old indexes meaningless, so position is cleared below before
        // order is rebuilt.
        songs = loadSongs(this, null, null);
        List<MediaSession.QueueItem> queue = new ArrayList<>();
        for (int i = 0; i < songs.size(); i++) {
            queue.add(new MediaSession.QueueItem(songs.get(i).getDescription(), i));
        }
        // This must come before setRepeatMode, which would otherwise read order at an index left
        // over from the old list.
        position = -1;
        // Rebuilds order for the new song count and keeps the current repeat mode.
        setRepeatMode(repeatMode);
        session.setQueue(queue);
    }

    /**
     * Rebuilds the play order: queue order, or shuffled for RANDOM. The current song keeps
     * playing at its place in the new order.
     */
    public final void setRepeatMode(RepeatMode mode) {
        // Remembers the song index rather than the position, so the same song can be found again
        // in the new order.
        int current = position == -1 ? -1 : order.get(position);
        repeatMode = mode;
        order = new ArrayList<>();
        for (int i = 0; i < songs.size(); i++) {
            order.add(i);
        }
        if (mode == RepeatMode.RANDOM) {
            // RANDOM shuffles once on each call. REPEAT_ALL and REPEAT_CURRENT both keep queue
            // order.
            Collections.shuffle(order);
        }
        // For example, songs 0 to 3 shuffled to [2,0,3,1] with song 3 playing give position 2. A
        // current of -1 is never in order, so it stays -1.
        position = order.indexOf(current);
        updateExtras();
    }

    public final void updateExtras() {
        Bundle extras = new Bundle();
        extras.putInt("REPEAT_MODE", repeatMode.ordinal());
        extras.putInt("PLAYLIST_INDEX", position);
        // A copy, so later changes to order do not alter the published bundle.
        extras.putIntegerArrayList("PLAYLIST_INDEX_LIST", new ArrayList<>(order));
        session.setExtras(extras);
    }

    /**
     * Plays the song at pos in the play order; positions past either end wrap around.
     */
    public final void play(int pos) {
        // With an empty queue there is nothing to play. A pos below -1 is ignored, while -1 itself
        // is allowed and wraps to the last entry.
        if (order.isEmpty() || pos < -1) {
            return;
        }
        // Adding the size before the modulo wraps both ends: with 5 entries, 5 gives 0 and -1
        // gives 4.
        position = (pos + order.size()) % order.size();
        MediaMetadata song = songs.get(order.get(position));
        String id = song.getString(MediaMetadata.METADATA_KEY_MEDIA_ID);
        SharedPreferences record = getSharedPreferences("play_record", MODE_PRIVATE);
        // The record is stored as "count,millis". A song never played starts from "0,0", so its
        // first play stores a count of 1.
        int count = Integer.parseInt(record.getString(id, "0,0").split(",")[0]) + 1;
        record.edit().putString(id, count + "," + System.currentTimeMillis()).apply();
        try {
            // reset lets a player that is mid-song or in error take a new source.
            player.reset();
            player.setDataSource(this, ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, Long.parseLong(id)));
            // Preparation runs in the background, and onPrepared starts playback.
            player.prepareAsync();
            setState(PlaybackState.STATE_BUFFERING);
        } catch (Exception e) {
            setState(PlaybackState.STATE_ERROR);
        }
        // The extras go first: the screens read PLAYLIST_INDEX when the metadata changes.
        updateExtras();
        session.setMetadata(song);
    }

    public final void setState(int newState) {
        state = newState;
        session.setPlaybackState(new PlaybackState.Builder()
                .setActions(PlaybackState.ACTION_PLAY | PlaybackState.ACTION_PAUSE | PlaybackState.ACTION_PLAY_PAUSE
                        | PlaybackState.ACTION_SKIP_TO_NEXT | PlaybackState.ACTION_SKIP_TO_PREVIOUS
                        | PlaybackState.ACTION_SKIP_TO_QUEUE_ITEM | PlaybackState.ACTION_PLAY_FROM_MEDIA_ID)
                .setState(newState, PlaybackState.PLAYBACK_POSITION_UNKNOWN, 1f)
                .setActiveQueueItemId(position == -1 ? MediaSession.QueueItem.UNKNOWN_ID : order.get(position))
                .build());
        MusicController.Holder.INSTANCE.notifyStateChanged();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        setState(PlaybackState.STATE_PLAYING);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // REPEAT_CURRENT replays the same position. The other modes advance, and the wrap in play
        // loops back to the start.
        play(repeatMode == RepeatMode.REPEAT_CURRENT ? position : position + 1);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        setState(PlaybackState.STATE_ERROR);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }
}
