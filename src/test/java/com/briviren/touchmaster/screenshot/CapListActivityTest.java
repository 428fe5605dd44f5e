/*
 * Robolectric tests of the screenshot list, which loads the save folder in the background. open()
 * waits for the result by draining the main looper and sleeping until the list or the empty view
 * appears. The tests check the empty state, the filter and newest-first ordering of image files,
 * opening an item in the pager, and the toolbar's settings entry.
 */
package com.briviren.touchmaster.screenshot;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.briviren.touchmaster.R;
import com.briviren.touchmaster.gallery.ImagePageActivity;
import com.briviren.touchmaster.ui.ScreenshotSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.screenshot.ui.CapEmptyView;
import app.screenshot.ui.CapUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CapListActivityTest {
    /**
     * JUnit creates a new instance for each test, so this always holds the current test's
     * application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private CapListActivity open(boolean withItems) throws InterruptedException {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CapListActivity activity = Robolectric.buildActivity(CapListActivity.class).setup().get();
        // Polls up to 500 times with 10 ms sleeps, about 5 seconds, giving the background loader
        // time and running what it posts back. A timeout does not fail here; the asserts that
        // follow do.
        for (int i = 0; i < 500 && (withItems ? activity.browser.mediaItems == null : activity.mEmptyView == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return activity;
    }

    private static File shot(String name, long time) throws IOException {
        File file = new File(CapUtils.getSaveDir(), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only the name and modification time matter to the list, so a few bytes are enough
            // content.
            out.write(new byte[]{1, 2, 3});
        }
        // The file times set the order: b.jpg at 2,000,000 ms sorts before a.png at 1,000,000 ms.
        file.setLastModified(time);
        return file;
    }

    @Test
    public void emptyFolderShowsTheEmptyView() throws Exception {
        CapListActivity activity = open(false);
        assertTrue(activity.mEmptyView instanceof CapEmptyView);
        assertTrue(activity.mEmptyView.isAttachedToWindow());
        assertNull(activity.browser.mediaItems);
    }

    @Test
    public void listsScreenshotsNewestFirstOpensOneAndItsMenuOpensTheSettings() throws Exception {
        File older = shot("a.png", 1_000_000L);
        File newer = shot("b.jpg", 2_000_000L);
        // notes.txt is the newest file but not an image, so the list must leave it out and hold
        // only two items.
        shot("notes.txt", 3_000_000L);
        CapListActivity activity = open(true);
        assertEquals(2, activity.browser.mediaItems.size());
        assertEquals(newer.getPath(), activity.browser.mediaItems.get(0).getPath());
        assertEquals(older.getPath(), activity.browser.mediaItems.get(1).getPath());

        activity.onMediaClick(activity.mediaList.get(1));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(ImagePageActivity.class.getName(), page.getComponent().getClassName());
        // The pager is told to start at the clicked item's index, passed as the current extra.
        assertEquals(1, page.getIntExtra("current", -1));

        assertTrue(activity.browser.mToolBar.getMenu().performIdentifierAction(R.id.settings, 0));
        assertEquals(ScreenshotSettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
