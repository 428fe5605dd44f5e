/*
 * Robolectric test of the screenshot editor in native graphics mode, so bitmaps are really drawn
 * and decoded. It writes a red and blue screenshot, opens CapEditActivity on it, and applies a
 * crop preset. It then drags the mosaic tool across the colour edge and saves. The save intent the
 * activity starts is handled directly by CapSaveService, and the decoded output is checked for the
 * crop height and for mixed pixels at the edge.
 */
package com.briviren.touchmaster.screenshot;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.briviren.touchmaster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.screenshot.ui.CapUtils;
import app.util.ScreenUtils;
import f.d.d.settings.Prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CapEditTest {
    /**
     * Both downTime and eventTime are set to the current uptime, and metaState is 0, which is all
     * the editor's touch handling reads here.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void editorCropsToAPresetAndMosaicsWhatIsDrawnOver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Prefs.setStringPref("cap_save_format", "PNG");
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        // red on the left, blue from just past the middle, off the mosaic's 16-pixel grid
        int edge = width / 2 + 8;
        Bitmap shot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(shot).drawRect(edge, 0, width, height, blue);
        // The screenshot goes in the capture folder, whose parent directories may not exist on the
        // test file system, so they are created first.
        File file = new File(CapUtils.getScreenshotDir(), "shot.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        CapEditActivity activity = Robolectric.buildActivity(CapEditActivity.class,
                new Intent(app, CapEditActivity.class).putExtra("path", file.getPath())).setup().get();
        // idleFor advances the clock by one second, so delayed runnables such as the one showing
        // the bottom bar have run before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, activity.bottomBar.getVisibility());
        activity.findViewById(R.id.crop).performClick();
        activity.cropPopup.performItemClick(1);
        int statusBar = ScreenUtils.getStatusBarHeight(activity);
        // Preset item 1 crops from the status bar down, so the crop's top equals the status bar
        // height.
        assertEquals(statusBar, activity.editView.cropRect.top);

        activity.findViewById(R.id.mosaic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.findViewById(R.id.root);
        // The drag runs 30 pixels on each side of the edge at mid-height, in root view
        // coordinates, which are the screen coordinates the editor shows the image at.
        touch(root, MotionEvent.ACTION_DOWN, edge - 30, height / 2f);
        touch(root, MotionEvent.ACTION_MOVE, edge + 30, height / 2f);
        touch(root, MotionEvent.ACTION_UP, edge + 30, height / 2f);
        activity.findViewById(R.id.save).performClick();
        assertTrue(activity.isFinishing());

        Intent save = shadowOf(app).getNextStartedService();
        // onHandleIntent is called directly because Robolectric does not run an IntentService's
        // worker thread on its own.
        Robolectric.buildIntentService(CapSaveService.class, save).create().get().onHandleIntent(save);
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap saved = BitmapFactory.decodeFile(save.getStringExtra("dest_file"));
        // The crop removed the status bar rows, so the saved image is that much shorter.
        assertEquals(height - statusBar, saved.getHeight());
        assertEquals(Color.RED, saved.getPixel(1, 1));
        // The touch row height/2 moves up by statusBar in the cropped image. Mosaic mixing leaves
        // the pixel just past the edge neither pure blue nor pure red.
        int mixed = saved.getPixel(edge + 2, height / 2 - statusBar);
        assertNotEquals(Color.BLUE, mixed);
        assertNotEquals(Color.RED, mixed);
    }
}
