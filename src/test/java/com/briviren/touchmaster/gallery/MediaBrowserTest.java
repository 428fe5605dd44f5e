/*
 * Tests MediaBrowserFragment as the browser of CapListActivity, over a media store holding two
 * screenshots and one image in a separate folder. It also holds the helpers GalleryFragmentTest
 * imports: file makes a small real file, and waitFor polls a condition while idling the main
 * looper, since loading and deletion finish on other threads. The tests cover the album panel,
 * reloading after the view is rebuilt, selection with delete and clean, the row menu, a delete
 * event and the permission view.
 */
package com.briviren.touchmaster.gallery;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.internal.Debounce;
import com.briviren.touchmaster.MediaStoreStandIn;
import com.briviren.touchmaster.R;
import com.briviren.touchmaster.screenshot.CapListActivity;
import com.vendor.app.gallery.MediaDeleteEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.screenshot.ui.CapUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaBrowserTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MediaStoreStandIn store;
    private File b1, a1, a2;

    /**
     * Starts at the clock when the class loads and only ever grows, so files from every test, in
     * either class, get increasing times.
     */
    private static long fileTime = System.currentTimeMillis();

    /** Makes a file a second newer than the one made before (MediaStore keeps times in seconds). */
    static File file(File dir, String name) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        // Every file gets three bytes of content, so none is empty.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        file.setLastModified(fileTime += 1000);
        return file;
    }

    /**
     * Makes up to 500 rounds, 10 ms apart, about five seconds of sleep in all. Each round first
     * idles the main looper, so results posted from worker threads are delivered before the check.
     * The test fails if the condition never holds.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    @Before
    public void setUp() throws IOException {
        Debounce.reset();
        store = MediaStoreStandIn.register();
        // b1 lives outside the screenshot folder and so forms a second album.
        b1 = store.add(file(new File(app.getFilesDir(), "Other"), "b1.png"), false);
        a1 = store.add(file(new File(CapUtils.getSaveDir()), "a1.png"), false);
        a2 = store.add(file(new File(CapUtils.getSaveDir()), "a2.png"), false);
        // This keeps a1 a second older than a2, so a2 is the newest and takes the first row.
        a1.setLastModified(a2.lastModified() - 1000);
    }

    /** The screenshot list, whose browser opens on the screenshot album. */
    private MediaBrowserFragment open() throws InterruptedException {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The activity exposes the fragment as its browser field, which opens on the screenshot
        // album.
        final MediaBrowserFragment f = Robolectric.buildActivity(CapListActivity.class).setup().get().browser;
        waitFor(() -> f.mediaItems != null && f.mListView.findViewHolderForAdapterPosition(0) != null);
        return f;
    }

    private static MediaBrowserFragment.MediaItemHolder row(MediaBrowserFragment f, int position) {
        return (MediaBrowserFragment.MediaItemHolder) f.mListView.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void showsTheDefaultAlbumAndThePanelSwitchesAlbums() throws Exception {
        MediaBrowserFragment f = open();
        assertEquals(new File(CapUtils.getSaveDir()).getName(), f.mAlbumNameView.getText().toString());
        assertEquals(2, f.mediaItems.size());
        assertEquals("a2", row(f, 0).titleView.getText().toString());
        // The album panel lists both albums, the screenshot folder and Other.
        assertEquals(2, f.mMediaSetView.listView.getCount());

        f.mAlbumNameView.performClick();
        assertEquals(View.VISIBLE, f.mMediaSetView.getVisibility());
        // Picking position 1 switches to the Other album with only b1. The panel hides through an
        // animation, hence the one-second idle before its visibility is read.
        f.mMediaSetView.listView.performItemClick(null, 1, 1);
        waitFor(() -> f.mediaItems != null && f.mediaItems.size() == 1);
        assertEquals(b1.getPath(), f.mediaItems.get(0).getPath());
        assertEquals("Other", f.mAlbumNameView.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, f.mMediaSetView.getVisibility());
        // back closes a panel that is open
        f.mAlbumNameView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Back closes an open panel and reports the press as handled.
        assertTrue(f.onBackPressed());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, f.mMediaSetView.getVisibility());
    }

    @Test
    public void aViewMadeAgainStillReloadsOnAMediaStoreChange() throws Exception {
        MediaBrowserFragment f = open();
        FragmentManager fm = f.getParentFragmentManager();
        // Detaching and attaching the fragment rebuilds its view. The listing must still grow to 3
        // when a new screenshot reaches the store afterwards.
        fm.beginTransaction().detach(f).commitNow();
        fm.beginTransaction().attach(f).commitNow();
        store.add(file(new File(CapUtils.getSaveDir()), "a3.png"), false);
        waitFor(() -> f.mediaItems.size() == 3);
    }

    /**
     * Presses the positive button of the latest alert, the confirmation that the delete and clean
     * actions show.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void selectsByLongPressAndDeletesTheSelectionThenCleansAll() throws Exception {
        MediaBrowserFragment f = open();
        row(f, 0).itemView.performLongClick();
        assertTrue(f.selectionMode);
        assertEquals("1/2", f.mSelTextView.getText().toString());
        // the counter selects all, then none
        f.mSelLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/2", f.mSelTextView.getText().toString());
        f.mSelLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0/2", f.mSelTextView.getText().toString());
        // In select mode a row tap toggles that row, so a2 alone is selected again.
        row(f, 0).itemView.performClick();
        assertEquals("1/2", f.mSelTextView.getText().toString());
        assertTrue(f.mToolBar.getMenu().findItem(R.id.delete).isVisible());
        f.mToolBar.getMenu().performIdentifierAction(R.id.delete, 0);
        confirm();
        // Deletion runs as deleteTask and is done when the task is cleared and select mode has
        // ended. a2's file and row are gone, leaving b1 and a1 in the store and only a1 in the
        // list.
        waitFor(() -> f.deleteTask == null && !f.selectionMode);
        assertFalse(a2.exists());
        assertEquals(2, store.rows.size());
        assertEquals(1, f.mediaObjects.size());

        // Clean, once confirmed, deletes the whole current album: a1 goes, b1 in the other album
        // stays, and the empty layout shows.
        f.mToolBar.getMenu().performIdentifierAction(R.id.clean, 0);
        confirm();
        waitFor(() -> f.deleteTask == null && f.mEmptyLayout.getVisibility() == View.VISIBLE);
        assertFalse(a1.exists());
        assertTrue(b1.exists());
    }

    @Test
    public void rowMenuSharesAndDeletesAndADeleteEventRemovesTheRow() throws Exception {
        MediaBrowserFragment f = open();
        row(f, 0).menuView.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Share opens a dialog titled with the share string.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.share));
        assertEquals(app.getString(R.string.share), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Delete from the row menu removes a2 with no confirmation click, leaving one item.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.delete));
        waitFor(() -> f.deleteTask == null && f.mediaObjects.size() == 1);
        assertFalse(a2.exists());

        // A MediaDeleteEvent for a1's path removes its row, leaving the list empty.
        EventBus.getDefault().post(new MediaDeleteEvent(a1.getPath()));
        waitFor(() -> f.mEmptyLayout.getVisibility() == View.VISIBLE);
        assertTrue(f.mediaObjects.isEmpty());
    }

    @Test
    public void refusedStorageShowsThePermissionViewWhoseButtonAsksAgain() throws Exception {
        CapListActivity activity = Robolectric.buildActivity(CapListActivity.class).setup().get();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        activity.browser.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        View button = activity.findViewById(R.id.btn);
        assertTrue(button.isShown());
        Object asked = shadowOf(activity).getLastRequestedPermission();
        button.performClick();
        // assertNotSame shows that the button made a new permission request rather than the one
        // recorded before the click.
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.browser.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> activity.browser.mediaItems != null);
        assertFalse(button.isShown());
        // After the grant, both screenshots are listed.
        assertEquals(2, activity.browser.mediaItems.size());
    }
}
