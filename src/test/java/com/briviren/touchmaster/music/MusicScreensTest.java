/*
 * Exercises the music screens against a bound MediaPlaybackService, whose session is reached
 * through the MediaSessionHost shadows. Each test adds Alpha, Bravo and Charlie to
 * MusicStoreStandIn. It then builds an activity, acts on its views, menus or transport controls,
 * and idles the main looper so posted commands and controller callbacks run before it checks
 * titles, icons, started intents, themes or list contents. The tests cover the tabbed home page
 * and its now-playing bar, the all-songs list with its search, the permission refusal, menu
 * entries and the theme picker, the play-record screens and the category or playlist songs screen.
 */
package com.briviren.touchmaster.music;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadata;
import android.media.browse.MediaBrowser;
import android.media.session.MediaController;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briviren.touchmaster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

import app.common.AppUtils;
import app.core.main.music.AllMusicFragment;
import butterknife.internal.Debounce;
import f.d.d.d.event.InterstitialAdLoadedEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaSessionHost.Session.class, MediaSessionHost.Controller.class, MediaSessionHost.Controls.class})
public class MusicScreensTest {
    private Application app;
    private MusicStoreStandIn store;
    private MediaPlaybackService service;
    // Ids returned by addSong, used as playlist entries and as play-record keys.
    private long alpha;
    private long charlie;

    @Before
    public void setUp() throws Exception {
        // Reset before each test, so every test starts from Debounce's reset state.
        Debounce.reset();
        // Drops session records left by earlier tests from the shared static list.
        MediaSessionHost.records.clear();
        app = RuntimeEnvironment.getApplication();
        store = MusicStoreStandIn.register(app);
        alpha = store.addSong("Alpha", "Ann", "One");
        store.addSong("Bravo", "Bob", "Two");
        charlie = store.addSong("Charlie", "Ann", "One");
        service = store.bindService(app);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String playing() {
        idle();
        // Reads through the session's own controller, which the Controller shadow answers from the
        // same record the service writes.
        return service.session.getController().getMetadata().getString(MediaMetadata.METADATA_KEY_TITLE);
    }

    private static int icon(ImageView view) {
        // Resource id the drawable was created from, so icons are compared by id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void layout(View view) {
        // An exact 480×800 measure and layout makes the RecyclerView create and bind its rows;
        // without it findViewHolderForAdapterPosition finds no holder.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    @Test
    public void musicPageHasThreeTabsAndTheNowPlayingBar() {
        // the dispatcher's MUSIC action opens it
        assertTrue(AppUtils.runShortcutAction(41, 0, null));
        Intent open = shadowOf(app).getNextStartedActivity();
        MusicActivity a = Robolectric.buildActivity(MusicActivity.class, open).setup().get();
        idle();
        // Three tabs; selecting the third, Playlists, moves the pager to page 2 and sets the
        // title.
        assertEquals(3, a.mNavGroup.getChildCount());
        assertEquals("Playlists", ((RadioButton) a.mNavGroup.getChildAt(2)).getText().toString());
        a.mNavGroup.getChildAt(2).performClick();
        idle();
        assertEquals(2, a.mPager.getCurrentItem());
        assertEquals("Playlists", a.getTitle().toString());
        // One bottom page per song, three in all.
        assertEquals(3, a.mBottomPager.getAdapter().getCount());
        // The first tap plays from the head of the queue, Alpha, and shows the pause icon; the
        // second tap pauses.
        a.mBottomPlayView.performClick();
        assertEquals("Alpha", playing());
        assertEquals(R.drawable.ic_media_pause, icon(a.mBottomPlayView));
        a.mBottomPlayView.performClick();
        idle();
        assertEquals(R.drawable.ic_media_play, icon(a.mBottomPlayView));
        // Starting from the initial mode, each tap of the repeat button moves to the next icon in
        // this order.
        int[] cycle = {R.drawable.ic_mp_repeat_once_btn, R.drawable.ic_playmode_random, R.drawable.ic_mp_repeat_all_btn};
        for (int expected : cycle) {
            a.mRepeatButton.performClick();
            idle();
            assertEquals(expected, icon(a.mRepeatButton));
        }
    }

    @Test
    public void swipingTheNowPlayingBarSkipsToThatSong() {
        MusicActivity a = Robolectric.buildActivity(MusicActivity.class).setup().get();
        idle();
        a.mBottomPlayView.performClick();
        assertEquals("Alpha", playing());
        // Moving the bottom pager to page 2 skips playback to Charlie.
        a.mBottomPager.setCurrentItem(2);
        assertEquals("Charlie", playing());
        assertEquals(2, a.mBottomPager.getCurrentItem());
        // the bar follows a skip without restarting the song it moves to
        a.getMediaController().getTransportControls().skipToNext();
        assertEquals("Alpha", playing());
        assertEquals(0, a.mBottomPager.getCurrentItem());
        // Alpha was started twice here, by the first tap and by the skip, and its play_record
        // entry, keyed by its id, must begin with "2,".
        assertTrue(app.getSharedPreferences("play_record", 0).getString(String.valueOf(alpha), "").startsWith("2,"));
    }

    /** A stop and start of the music page leaves one set of its callbacks on the session, and they still work. */
    @Test
    public void restartedMusicPageKeepsOneSetOfControllerCallbacks() {
        ActivityController<MusicActivity> home = Robolectric.buildActivity(MusicActivity.class).setup();
        idle();
        // This is the record's live list, so its size after the restart shows whether stop removed
        // the callbacks that start adds again.
        List<MediaController.Callback> listeners = MediaSessionHost.record(service.session.getSessionToken()).listeners;
        int registered = listeners.size();
        home.pause().stop().restart().resume();
        idle();
        assertEquals(registered, listeners.size());
        // The callbacks registered again must still deliver state, so the tap must switch the icon
        // to pause.
        home.get().mBottomPlayView.performClick();
        idle();
        assertEquals(R.drawable.ic_media_pause, icon(home.get().mBottomPlayView));
    }

    /** A repeat tap before the session has extras sends no mode. */
    @Test
    public void allSongsRepeatTapWithoutSessionExtrasSendsNothing() {
        PlayListActivity a = Robolectric.buildActivity(PlayListActivity.class).setup().get();
        idle();
        MediaSessionHost.Record session = MediaSessionHost.record(service.session.getSessionToken());
        // Cleared directly on the record without telling listeners. A CMD_REPEAT would make the
        // service set extras again, so null afterwards shows that nothing was sent.
        session.extras = null;
        a.mRepeatButton.performClick();
        idle();
        assertNull(session.extras);
    }

    @Test
    public void allSongsPlaysTheTappedSongMarksItAndFilters() {
        PlayListActivity a = Robolectric.buildActivity(PlayListActivity.class).setup().get();
        idle();
        layout(a.mRecyclerView);
        assertEquals(3, a.adapter.getItemCount());
        // Row 1 is Bravo in the list's title order.
        a.mRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Bravo", playing());
        // Laid out again so the row is rebound after the tap and shows the playing mark in its
        // title colour.
        layout(a.mRecyclerView);
        TextView title = a.mRecyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(android.R.id.title);
        assertEquals(0xffffff00, title.getCurrentTextColor());
        Menu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        ((SearchView) menu.findItem(R.id.search).getActionView()).setQuery("CHAR", false);
        try {
            a.filterThread.join();
        } catch (InterruptedException e) {
            // An interruption fails the test rather than letting it read an unfinished filter.
            throw new AssertionError(e);
        }
        idle();
        assertEquals(1, a.adapter.getItemCount());
        assertEquals("Charlie", ((MediaBrowser.MediaItem) a.adapter.items.get(0).data).getDescription().getTitle().toString());
    }

    @Test
    public void refusedStorageLeavesTheSongListEmptyWithThePermissionView() {
        // With storage denied the activity requests it, and the test feeds a denial back by hand.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MusicActivity a = Robolectric.buildActivity(MusicActivity.class).setup().get();
        idle();
        // Page 1 is the all-songs fragment.
        AllMusicFragment page = (AllMusicFragment) a.getOrCreateFragment(1);
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(View.VISIBLE, page.mPermissionLayout.getVisibility());
        assertEquals(null, page.mRecyclerView.getAdapter());
    }

    @Test
    public void homeEntriesAndMenuOpenTheirScreens() {
        // With one phone slot the mulsim_ringtone item is hidden; the second half of the test sets
        // two slots and expects it shown.
        shadowOf(app.getSystemService(TelephonyManager.class)).setPhoneCount(1);
        MusicActivity a = Robolectric.buildActivity(MusicActivity.class).setup().get();
        idle();
        Menu menu = shadowOf(a).getOptionsMenu();
        a.onPrepareOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.mulsim_ringtone).isVisible());
        int[] entries = {R.id.album, R.id.artist, R.id.recent_play, R.id.play_rank};
        Class<?>[] screens = {AlbumListActivity.class, ArtistListActivity.class, PlayRecordActivity.class, PlayRanklistActivity.class};
        // Each click must start its matching screen. getNextStartedActivity takes intents off the
        // queue in order, so each check sees the intent from its own click.
        for (int i = 0; i < entries.length; i++) {
            a.findViewById(entries[i]).performClick();
            idle();
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        a.onOptionsItemSelected(menu.findItem(R.id.theme));
        assertEquals(MusicThemeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        a.onOptionsItemSelected(menu.findItem(R.id.app));
        assertEquals(MediaAppsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // the home page keeps a loaded interstitial's event
        InterstitialAdLoadedEvent loaded = new InterstitialAdLoadedEvent();
        // Posted on the default EventBus; the home fragment must keep this exact instance.
        EventBus.getDefault().post(loaded);
        assertSame(loaded, ((MusicHomeFragment) a.getOrCreateFragment(0)).adEvent);

        shadowOf(app.getSystemService(TelephonyManager.class)).setPhoneCount(2);
        MusicActivity dual = Robolectric.buildActivity(MusicActivity.class).setup().get();
        idle();
        menu = shadowOf(dual).getOptionsMenu();
        dual.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.mulsim_ringtone).isVisible());
    }

    private static boolean light(Activity a) {
        TypedValue value = new TypedValue();
        // True only when isLightTheme resolves and its value is non-zero; a missing attribute
        // counts as dark.
        return a.getTheme().resolveAttribute(android.R.attr.isLightTheme, value, true) && value.data != 0;
    }

    /** The theme picked on the menu's theme screen shows in the picker and the music screens. */
    @Test
    public void pickedThemeShowsInTheMusicScreens() {
        ActivityController<MusicActivity> home = Robolectric.buildActivity(MusicActivity.class).setup();
        assertFalse(light(home.get()));
        home.get().onOptionsItemSelected(shadowOf(home.get()).getOptionsMenu().findItem(R.id.theme));
        ActivityController<MusicThemeActivity> picker = Robolectric.buildActivity(MusicThemeActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Picks list position 1, which must make the picker's own theme light.
        picker.get().getListView().performItemClick(null, 1, 1);
        idle();
        assertTrue(light(picker.get()));
        // back on the music page, and on the screens that it opens
        home.pause().stop().restart().start().resume();
        idle();
        assertTrue(light(home.get()));
        assertTrue(light(Robolectric.buildActivity(AlbumListActivity.class).setup().get()));
    }

    @Test
    public void recentAndMostPlayedFollowThePlayRecord() {
        // order.indexOf maps a song index to its position in the play order. This plays Bravo
        // (song 1) twice and then Alpha (song 0) once, so Alpha is the most recent and Bravo the
        // most played.
        service.play(service.order.indexOf(1));
        service.play(service.order.indexOf(1));
        service.play(service.order.indexOf(0));
        assertEquals("Alpha", titleAt(Robolectric.buildActivity(PlayRecordActivity.class).setup().get(), 0));
        assertEquals("Bravo", titleAt(Robolectric.buildActivity(PlayRanklistActivity.class).setup().get(), 0));
    }

    private static String titleAt(Activity a, int position) {
        ListView list = a.findViewById(android.R.id.list);
        // Uses the adapter item's string form, which the assertions expect to be the title.
        return String.valueOf(list.getAdapter().getItem(position));
    }

    @Test
    public void songsScreenShowsCategoryOrCollectionSongsAndFinishesOtherwise() {
        // Mix holds Charlie then Alpha, so its first row is Charlie even though Alpha sorts first
        // by title.
        store.addPlaylist("Mix", charlie, alpha);
        Bundle album = new Bundle();
        album.putString("title", "One");
        album.putString("column", "album");
        album.putString("value", "One");
        // from 1 with column album and value One lists Alpha and Charlie, under the title given in
        // args.
        Activity category = songs(1, album);
        assertEquals("One", category.getTitle().toString());
        assertEquals("Alpha", titleAt(category, 0));
        assertEquals(2, ((ListView) category.findViewById(android.R.id.list)).getAdapter().getCount());
        Bundle playlist = new Bundle();
        // The id that Mix is expected to have.
        playlist.putLong("playlist_id", 1);
        playlist.putString("title", "Mix");
        assertEquals("Charlie", titleAt(songs(2, playlist), 0));
        // from 3 with these args finishes the screen.
        assertTrue(songs(3, album).isFinishing());
        // turned, the screen keeps one list
        ActivityController<SongsActivity> turned = Robolectric.buildActivity(SongsActivity.class, category.getIntent()).setup().recreate();
        idle();
        assertEquals(1, turned.get().getSupportFragmentManager().getFragments().size());
    }

    private static Activity songs(int from, Bundle args) {
        // from picks the kind of list, and args carries its title and selection.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SongsActivity.class).putExtra("from", from).putExtra("args", args);
        Activity a = Robolectric.buildActivity(SongsActivity.class, intent).setup().get();
        idle();
        return a;
    }
}
