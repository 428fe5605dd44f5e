/*
 * Checks the image viewer end to end under Robolectric. The test writes a real 40×30 PNG and opens
 * the viewer on its file Uri. It then taps the loaded image to toggle full screen and the action
 * bar, and opens the share and info dialogs from the menu. Finally it deletes the file and checks
 * that a MediaDeleteEvent carrying the path reaches an EventBus subscriber. A second test checks
 * that the viewer finishes when started with no data.
 */
package com.briviren.touchmaster.gallery;

import android.app.ActionBar;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.briviren.touchmaster.R;
import com.vendor.app.gallery.MediaDeleteEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SimpleImageViewerActivityTest {
    /**
     * Subscriber for the default EventBus that keeps the path of the last MediaDeleteEvent it got;
     * the path stays null until one arrives.
     */
    public static class Listener {
        String deleted;

        @Subscribe
        public void onDeleted(MediaDeleteEvent event) {
            deleted = event.path;
        }
    }

    @Test
    public void showsTheImageTogglesFullScreenSharesShowsInfoAndDeletes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A real PNG in the app's files directory gives the info dialog dimensions to report and
        // gives the delete a file to remove.
        File file = new File(app.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SimpleImageViewerActivity viewer = Robolectric.buildActivity(SimpleImageViewerActivity.class,
                new Intent(app, SimpleImageViewerActivity.class).setData(Uri.fromFile(file))).setup().get();
        assertFalse(viewer.isFinishing());
        assertEquals(file.getPath(), viewer.filePath);

        ActionBar bar = viewer.getActionBar();
        // the image's view, which takes the taps, is there once the image is loaded
        MediaBrowserTest.waitFor(() -> viewer.mBigImageView.getMainView() != null);
        View image = viewer.mBigImageView.getMainView();
        image.performClick();
        // Runs tasks posted up to a second ahead on the main looper, so delayed system-UI and
        // action bar changes land before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue((viewer.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        assertFalse(bar.isShowing());
        image.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, viewer.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
        assertTrue(bar.isShowing());

        shadowOf(viewer).clickMenuItem(R.id.share);
        assertEquals(app.getString(R.string.share), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        shadowOf(viewer).clickMenuItem(R.id.info);
        String info = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The info text must begin with the path, then a width × height line: 40 × 30, from the
        // bitmap written above.
        assertTrue(info, info.startsWith(file.getPath() + "\n40 × 30\n"));

        Listener listener = new Listener();
        // Registered only around the delete and unregistered before the checks, so the shared
        // default bus keeps no reference to this listener.
        EventBus.getDefault().register(listener);
        shadowOf(viewer).clickMenuItem(R.id.delete);
        EventBus.getDefault().unregister(listener);
        assertFalse(file.exists());
        assertEquals(file.getPath(), listener.deleted);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void finishesWithoutData() {
        // With no data Uri the viewer finishes during setup.
        assertTrue(Robolectric.buildActivity(SimpleImageViewerActivity.class).setup().get().isFinishing());
    }
}
