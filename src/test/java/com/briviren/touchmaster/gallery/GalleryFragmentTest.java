/*
 * Tests the gallery tab of MainActivity over a media store registered in setUp with two
 * screenshots, one recording and one camera image, each a real file in its folder. Albums load off
 * the main thread, so tests poll with waitFor, shared from MediaBrowserTest, until the fragment's
 * albums or views reach the expected state. A reload is allowed at most once a second after
 * lastLoadTime, so tests move that time back by a second before posting a store change or a saved
 * event. The tests cover album order and display mode, opening an album, select mode with
 * deletion, reloads, and the permission view.
 */
package com.briviren.touchmaster.gallery;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviren.touchmaster.MediaStoreStandIn;
import com.briviren.touchmaster.R;
import com.briviren.touchmaster.ui.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import app.core.lib.common.PrefsStore;
import app.core.touch.record.ScreenRecordSavedEvent;
import app.screenshot.ui.CapUtils;
import core.app.lib.base.event.CapSavedEvent;
import f.d.d.settings.Prefs;

import static com.briviren.touchmaster.gallery.MediaBrowserTest.file;
import static com.briviren.touchmaster.gallery.MediaBrowserTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MediaStoreStandIn store;
    private File camera;

    @Before
    public void setUp() throws Exception {
        // A new store is registered for each test, so rows from earlier tests are gone.
        store = MediaStoreStandIn.register();
        // the ids are cached for the process; each test has its own storage folders
        GalleryFragment.screenshotAlbumId = 0;
        GalleryFragment.screenRecordAlbumId = 0;
        // The app's own albums are in MediaStore too; the gallery lists them from their folders.
        store.add(file(new File(CapUtils.getSaveDir()), "s1.png"), false);
        store.add(file(new File(CapUtils.getSaveDir()), "s2.png"), false);
        store.add(file(new File(CapUtils.getRecordDir()), "r1.mp4"), true);
        // Only the camera file is kept, so the delete test can check that it is gone.
        camera = store.add(file(new File(app.getFilesDir(), "Camera"), "c1.png"), false);
    }

    private ActivityController<MainActivity> controller;

    /** The home screen with the gallery as its first tab. */
    private MainActivity home() {
        // The pref is set before setup, so MainActivity reads it when it builds its tabs.
        Prefs.setStringPref("home_frags", "1,0");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private static GalleryFragment gallery(MainActivity home) {
        return (GalleryFragment) home.getSupportFragmentManager().findFragmentByTag("gallery");
    }

    private GalleryFragment open() throws InterruptedException {
        // The permission is granted before the activity starts, so the gallery loads at once
        // instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GalleryFragment f = gallery(home());
        // Waits for both the album list and the first laid-out row, because album() reads view
        // holders by adapter position.
        waitFor(() -> f.albums != null && f.mAlbumRecyclerView.findViewHolderForAdapterPosition(0) != null);
        return f;
    }

    private static GalleryFragment.AlbumHolder album(GalleryFragment f, int position) {
        return (GalleryFragment.AlbumHolder) f.mAlbumRecyclerView.findViewHolderForAdapterPosition(position);
    }

    /**
     * Joins title and summary with a space, for example "Camera 1" for the camera album with its
     * one file.
     */
    private static String name(GalleryFragment f, int position) {
        return album(f, position).titleView.getText() + " " + album(f, position).summaryView.getText();
    }

    @Test
    public void listsScreenshotsThenRecordingsThenOtherAlbumsAndKeepsTheDisplayMode() throws Exception {
        GalleryFragment f = open();
        // The order is screenshots, then recordings, then other albums. The counts match the files
        // added in setUp, and only the recording album shows the video icon.
        assertEquals(3, f.albums.size());
        assertEquals(app.getString(R.string.my_screenshot) + " 2", name(f, 0));
        assertEquals(app.getString(R.string.my_screenrecord) + " 1", name(f, 1));
        assertEquals("Camera 1", name(f, 2));
        assertEquals(View.VISIBLE, album(f, 1).videoIcon.getVisibility());
        // List mode is a single column. The grid action switches the layout to two columns.
        assertEquals(1, ((GridLayoutManager) f.mAlbumRecyclerView.getLayoutManager()).getSpanCount());

        f.mToolBar.getMenu().performIdentifierAction(R.id.mode_grid, 0);
        assertEquals(2, ((GridLayoutManager) f.mAlbumRecyclerView.getLayoutManager()).getSpanCount());
        // the grid's layout animation runs at the next draw
        shadowOf(Looper.getMainLooper()).idle();
        f.mAlbumRecyclerView.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        // Pausing saves the display mode. Grid is stored as 1, checked against a default of 2 so
        // an unsaved mode would fail.
        controller.pause();
        assertEquals(1, PrefsStore.getInt("gallery_showmode", 2));
    }

    @Test
    public void opensAnAlbumInTheGridAndBackReturnsToTheList() throws Exception {
        GalleryFragment f = open();
        // The camera album opens as a grid of its one file. The album list is made INVISIBLE, not
        // GONE.
        album(f, 2).itemView.performClick();
        waitFor(() -> f.mGridRecyclerView.getVisibility() == View.VISIBLE);
        assertEquals("Camera", f.mToolBar.getTitle().toString());
        assertEquals(1, f.gridAdapter.getItemCount());
        assertEquals(View.INVISIBLE, f.mAlbumRecyclerView.getVisibility());
        // The adapter is kept so it can be compared with the one shown after a repeat tap.
        RecyclerView.Adapter<?> grid = f.gridAdapter;

        // The first back closes the album. The second back, with the list already in front, is not
        // handled and returns false.
        assertTrue(f.handleBackPress());
        assertEquals(View.VISIBLE, f.mAlbumRecyclerView.getVisibility());
        assertFalse(f.handleBackPress());
        // a repeat tap shows the same grid again without loading it
        album(f, 2).itemView.performClick();
        assertEquals(View.VISIBLE, f.mGridRecyclerView.getVisibility());
        assertSame(grid, f.gridAdapter);

        // an empty album shows the empty view, and back still returns to the list
        f.handleBackPress();
        // Only the file is deleted, so the recordings album now loads empty.
        new File(CapUtils.getRecordDir(), "r1.mp4").delete();
        album(f, 1).itemView.performClick();
        waitFor(() -> f.mEmptyView.getVisibility() == View.VISIBLE);
        assertTrue(f.handleBackPress());
        assertEquals(View.VISIBLE, f.mAlbumRecyclerView.getVisibility());
        assertEquals(View.GONE, f.mEmptyView.getVisibility());

        // a repeat tap loads the empty album again instead of showing the last grid
        album(f, 1).itemView.performClick();
        waitFor(() -> f.mEmptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, f.mGridRecyclerView.getVisibility());
        // a reload of the albums leaves the open album in front
        f.lastLoadTime -= 1000;
        EventBus.getDefault().post(new CapSavedEvent(null, "s3.png"));
        waitFor(() -> f.albums.get(1).album.count == 0);
        assertEquals(View.INVISIBLE, f.mAlbumRecyclerView.getVisibility());
        assertEquals(View.VISIBLE, f.mEmptyView.getVisibility());
        assertTrue(f.handleBackPress());
    }

    @Test
    public void selectModeCountsTogglesAndDeletesTheSelectedAlbums() throws Exception {
        GalleryFragment f = open();
        // A long press enters select mode with that album selected. The counter reads
        // selected/total.
        album(f, 2).itemView.performLongClick();
        assertTrue(f.selectMode);
        assertEquals("1/3", f.mSelTextView.getText().toString());
        assertTrue(f.mToolBar.getMenu().findItem(R.id.delete).isVisible());
        album(f, 0).itemView.performClick();
        assertEquals("2/3", f.mSelTextView.getText().toString());
        // Select all and unselect all set the counter to 3/3 and 0/3; unselect all becomes visible
        // once everything is selected.
        f.mToolBar.getMenu().performIdentifierAction(R.id.sel_all, 0);
        assertEquals("3/3", f.mSelTextView.getText().toString());
        assertTrue(f.mToolBar.getMenu().findItem(R.id.unsel_all).isVisible());
        f.mToolBar.getMenu().performIdentifierAction(R.id.unsel_all, 0);
        assertEquals("0/3", f.mSelTextView.getText().toString());
        // deselecting the last selected album leaves select mode
        album(f, 2).itemView.performClick();
        album(f, 2).itemView.performClick();
        assertFalse(f.selectMode);

        // Back leaves select mode and is reported as handled.
        album(f, 2).itemView.performLongClick();
        assertTrue(f.handleBackPress());
        assertFalse(f.selectMode);

        album(f, 2).itemView.performLongClick();
        // Deleting the selected camera album after confirmation removes its file and store row.
        // The three rows left are the screenshots and the recording, whose files remain.
        f.mToolBar.getMenu().performIdentifierAction(R.id.delete, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> f.albums.size() == 2);
        assertFalse(camera.exists());
        assertEquals(3, store.rows.size());
        assertTrue(new File(CapUtils.getSaveDir(), "s1.png").exists());
    }

    @Test
    public void reloadsOnAMediaStoreChangeAndOnSavedEventsAtMostOnceASecond() throws Exception {
        GalleryFragment f = open();
        // within a second of the last load, a change waits
        store.add(file(new File(app.getFilesDir(), "Download"), "d1.png"), false);
        // Idling runs only what is due now, so the albums stay at 3 because the reload is still
        // held back.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, f.albums.size());

        // With the last load a second back, the next change reloads, and the Download album with
        // both files becomes the fourth album.
        f.lastLoadTime -= 1000;
        store.add(file(new File(app.getFilesDir(), "Download"), "d2.png"), false);
        waitFor(() -> f.albums.size() == 4);

        // The file is made before the event, so the reload counts 3 screenshots. The recording
        // case below does the same with ScreenRecordSavedEvent and reaches 2.
        file(new File(CapUtils.getSaveDir()), "s3.png");
        f.lastLoadTime -= 1000;
        EventBus.getDefault().post(new CapSavedEvent(null, "s3.png"));
        waitFor(() -> f.albums.get(0).album.count == 3);

        file(new File(CapUtils.getRecordDir()), "r2.mp4");
        f.lastLoadTime -= 1000;
        EventBus.getDefault().post(new ScreenRecordSavedEvent("r2.mp4"));
        waitFor(() -> f.albums.get(1).album.count == 2);
    }

    @Test
    public void refusedStorageShowsThePermissionViewWhoseButtonAsksAgain() throws Exception {
        // Without a grant, the gallery asks for write storage as soon as the home screen is set
        // up.
        MainActivity host = home();
        GalleryFragment gallery = gallery(host);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(host).getLastRequestedPermission().requestedPermissions[0]);
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Denied: the permission view with its button is shown, and no albums are loaded.
        gallery.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        View button = host.findViewById(R.id.btn);
        assertTrue(button.isShown());
        assertNull(gallery.albums);
        // The button asks for the permission again. A grant then loads the albums and hides the
        // view.
        button.performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(host).getLastRequestedPermission().requestedPermissions[0]);
        gallery.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> gallery.albums != null);
        assertFalse(button.isShown());
    }
}
