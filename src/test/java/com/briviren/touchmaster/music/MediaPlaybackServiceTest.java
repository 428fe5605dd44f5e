/*
 * Drives MediaPlaybackService through a real MediaController under the MediaSessionHost shadows.
 * Its transport commands and custom actions are posted to the session's callback, and its reads
 * return what the service last stored. Each test starts from three songs added to
 * MusicStoreStandIn and a bound service. The tests cover play, pause and skip with wrap-around,
 * completion in normal and REPEAT_CURRENT mode, shuffling under RANDOM and its undoing under
 * REPEAT_ALL, and loading of album art through Glide. The helpers idle the main looper, because
 * commands and notifications only run once it is idled.
 */
package com.briviren.touchmaster.music;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Looper;

import com.briviren.touchmaster.music.MediaPlaybackService.RepeatMode;
import com.bumptech.glide.Glide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executors;

import app.core.touch.music.MusicController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaSessionHost.Session.class, MediaSessionHost.Controller.class, MediaSessionHost.Controls.class})
public class MediaPlaybackServiceTest {
    private MediaPlaybackService service;
    private MediaController.TransportControls controls;
    // Built from the service session's token, so its reads and transport commands go through that
    // token's record in MediaSessionHost.
    private MediaController controller;

    @Before
    public void setUp() throws Exception {
        // records is static; clearing it stops tokens from an earlier test's sessions from
        // lingering in the shared list.
        MediaSessionHost.records.clear();
        Application app = RuntimeEnvironment.getApplication();
        MusicStoreStandIn store = MusicStoreStandIn.register(app);
        // Added out of title order; the assertions below show that the queue comes out as Alpha,
        // Bravo, Charlie at indices 0, 1, 2.
        store.addSong("Bravo", "Bob", "Two");
        store.addSong("Alpha", "Ann", "One");
        store.addSong("Charlie", "Ann", "One");
        service = store.bindService(app);
        controller = new MediaController(app, service.session.getSessionToken());
        controls = controller.getTransportControls();
    }

    // Idles first, because transport commands and metadata updates are posted to the main looper
    // and the title would otherwise be stale.
    private String playing() {
        shadowOf(Looper.getMainLooper()).idle();
        return controller.getMetadata().getString(MediaMetadata.METADATA_KEY_TITLE);
    }

    private void repeat(RepeatMode mode) {
        Bundle extras = new Bundle();
        // The mode travels as its ordinal, so reordering RepeatMode's constants changes what is
        // sent.
        extras.putInt("REPEAT_MODE", mode.ordinal());
        controls.sendCustomAction("CMD_REPEAT", extras);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsPausesSkipsAndRepeatsTheCurrentSong() {
        final List<Integer> states = new ArrayList<>();
        MusicController.Holder.INSTANCE.addListener(new MusicController.Listener() {
            @Override
            public void onStateChanged() {
                // Records the service's state on every controller notification; only the first two
                // entries are checked, BUFFERING then PLAYING.
                states.add(service.state);
            }
        });
        controls.play();
        assertEquals("Alpha", playing());
        assertEquals(PlaybackState.STATE_PLAYING, controller.getPlaybackState().getState());
        assertEquals(Arrays.asList(PlaybackState.STATE_BUFFERING, PlaybackState.STATE_PLAYING), states.subList(0, 2));
        controls.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlaybackState.STATE_PAUSED, controller.getPlaybackState().getState());
        controls.skipToNext();
        assertEquals("Bravo", playing());
        // From Bravo, one step back gives Alpha and a second wraps round to the last song,
        // Charlie; completion on Charlie then wraps forward to Alpha.
        controls.skipToPrevious();
        controls.skipToPrevious();
        assertEquals("Charlie", playing());
        // at the end of a song the next one plays, or the same one again in REPEAT_CURRENT
        shadowOf(service.player).invokeCompletionListener();
        assertEquals("Alpha", playing());
        repeat(RepeatMode.REPEAT_CURRENT);
        shadowOf(service.player).invokeCompletionListener();
        assertEquals("Alpha", playing());
        assertEquals(PlaybackState.STATE_PLAYING, controller.getPlaybackState().getState());
    }

    @Test
    public void randomShufflesTheIndexListAndRepeatAllRestoresIt() {
        controls.skipToQueueItem(1);
        assertEquals("Bravo", playing());
        List<List<Integer>> orders = new ArrayList<>();
        // Eight rounds of RANDOM then REPEAT_ALL. Each shuffle must be a permutation of 0..2 that
        // keeps Bravo (index 1) current, and at least two rounds must differ, so a shuffle that
        // always returned the same order fails.
        for (int i = 0; i < 8; i++) {
            repeat(RepeatMode.RANDOM);
            Bundle extras = controller.getExtras();
            assertEquals(RepeatMode.RANDOM.ordinal(), extras.getInt("REPEAT_MODE"));
            ArrayList<Integer> order = extras.getIntegerArrayList("PLAYLIST_INDEX_LIST");
            assertEquals(Arrays.asList(0, 1, 2), sorted(order));
            // the current song keeps playing, at its page in the new order
            assertEquals(1, (int) order.get(extras.getInt("PLAYLIST_INDEX")));
            orders.add(order);
            repeat(RepeatMode.REPEAT_ALL);
        }
        assertNotEquals(1, new HashSet<>(orders).size());
        // After REPEAT_ALL the order is the identity again and PLAYLIST_INDEX points at Bravo's
        // own index 1.
        assertEquals(Arrays.asList(0, 1, 2), controller.getExtras().getIntegerArrayList("PLAYLIST_INDEX_LIST"));
        assertEquals(1, controller.getExtras().getInt("PLAYLIST_INDEX"));
        assertEquals("Bravo", playing());
    }

    // Sorts a copy, so the order kept in orders stays as the service sent it.
    private static List<Integer> sorted(List<Integer> list) {
        List<Integer> copy = new ArrayList<>(list);
        copy.sort(null);
        return copy;
    }

    @Test
    public void musicCoverModelLoadsTheAlbumArtUri() throws Exception {
        // Icon URI of the first queue item, which is Alpha.
        String cover = controller.getQueue().get(0).getDescription().getIconUri().toString();
        assertEquals(true, cover.startsWith("content://media/external/audio/albumart/"));
        // Glide waits for a load only off the main thread
        Bitmap bitmap = Executors.newSingleThreadExecutor().submit(
                () -> Glide.with(service).asBitmap().load("music://" + cover).submit().get()).get();
        assertEquals(Color.RED, bitmap.getPixel(4, 4));
    }
}
