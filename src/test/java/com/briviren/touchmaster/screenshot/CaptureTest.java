/*
 * Robolectric tests of the whole capture path, with ScreenFrameShadows standing in for the
 * projection manager, the projection and the frame reader so captured frames are filled with
 * frameColor. consent() runs the screenshot shortcut through CapReqActivity and answers its
 * projection request. captureAndSave() then runs MpService, CapSaveActivity and CapSaveService in
 * the order they start one another. getNextStartedActivity and getNextStartedService remove what
 * they return from the recorded queue, so each call must match the order in which the code starts
 * things. The last tests call CapSaveService.enqueueSave directly.
 */
package com.briviren.touchmaster.screenshot;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.briviren.touchmaster.R;
import com.briviren.touchmaster.app.MpService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import app.common.AppUtils;
import app.core.lib.common.PrefsStore;
import app.screenshot.ui.CapUtils;
import app.util.ScreenUtils;
import app.screenshot.ui.FloatPreviewManager;
import app.screenshot.ui.FloatPreviewWindow;
import f.d.d.settings.Prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ScreenFrameShadows.ShadowProjectionManager.class, ScreenFrameShadows.ShadowProjection.class,
        ScreenFrameShadows.ShadowFrameReader.class})
public class CaptureTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Frame colour is set again before every test, so a capture always decodes as blue at the
        // pixel the tests read.
        ScreenFrameShadows.frameColor = Color.BLUE;
    }

    /**
     * The image readers of the capture are finalized while this test's shadows are in place: a
     * reader finalized under another test's graphics mode would reach the native close unshadowed.
     */
    @After
    public void finalizeReaders() {
        System.gc();
        System.runFinalization();
    }

    /** The screenshot action asks for consent; the reply is what the user chose. */
    private void consent(int resultCode) {
        // The shortcut action must report that it ran and must start CapReqActivity, which the
        // helper then drives by hand.
        assertTrue(AppUtils.runShortcutAction(3, 7, null));
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(CapReqActivity.class.getName(), request.getComponent().getClassName());
        CapReqActivity req = Robolectric.buildActivity(CapReqActivity.class, request).setup().get();
        // The consent reply goes back to the request that CapReqActivity started for a result,
        // with an empty data intent.
        shadowOf(req).receiveResult(shadowOf(req).getNextStartedActivityForResult().intent, resultCode, new Intent());
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the saver on the capture screen's request and returns the file it was asked to write. */
    private File captureAndSave() {
        consent(Activity.RESULT_OK);
        // With consent given, the next started service is MpService's capture request;
        // startCommand(0, 1) runs it with flags 0 and start id 1.
        Robolectric.buildService(MpService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        idle();
        Intent show = shadowOf(app).getNextStartedActivity();
        assertEquals(CapSaveActivity.class.getName(), show.getComponent().getClassName());
        CapSaveActivity activity = Robolectric.buildActivity(CapSaveActivity.class, show).setup().get();
        Intent save = shadowOf(app).getNextStartedService();
        assertEquals(CapSaveService.class.getName(), save.getComponent().getClassName());
        // Handled directly, because Robolectric does not run an IntentService's worker thread; the
        // idle that follows delivers the result to the activity.
        Robolectric.buildIntentService(CapSaveService.class, save).create().get().onHandleIntent(save);
        idle();
        assertTrue(activity.isFinishing());
        // savedPath is read only after the activity has finished, so it is the path the save was
        // asked to write.
        return new File(activity.savedPath);
    }

    @Test
    public void screenshotIsTakenShownAndSavedInTheChosenFormat() {
        Prefs.setStringPref("cap_save_format", "PNG");
        Prefs.setStringPref("cap_file_prefix", "shot_");
        File file = captureAndSave();
        assertEquals(new File(CapUtils.getScreenshotDir()), file.getParentFile());
        assertTrue(file.getName().startsWith("shot_") && file.getName().endsWith(".png"));
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        // The frame shadow fills captures with blue, so a blue pixel shows the saved image came
        // from the captured frame.
        assertEquals(Color.BLUE, saved.getPixel(1, 1));
        assertEquals(1, PrefsStore.getInt("screenshot_cnt", 0));
        FloatPreviewWindow preview = FloatPreviewManager.Holder.INSTANCE.previewWindow;
        assertTrue(preview.rootView.isAttachedToWindow());
        assertEquals(View.INVISIBLE, preview.progressView.getVisibility());
    }

    @Test
    public void unwritableFolderFallsBackToTheDefaultOne() {
        // /proc/no/such/dir cannot be created, so the save goes to the default screenshot folder
        // and the bad preference is removed.
        Prefs.setStringPref("cap_save_dir", "/proc/no/such/dir");
        File file = captureAndSave();
        File saved = new File(CapUtils.getScreenshotDir(), file.getName());
        assertTrue(saved.isFile());
        assertNull(PrefsStore.getString("cap_save_dir", null));
    }

    @Test
    public void autoCropCutsTheStatusBarAndTheEditActionOpensTheEditor() {
        Prefs.setStringPref("cap_save_format", "PNG");
        Prefs.setIntPref("cap_auto_crop", 1);
        // Auto-crop is on, and cap_action is set to 2, which makes the save end by starting
        // CapEditActivity on the saved file.
        Prefs.setIntPref("cap_action", 2);
        File file = captureAndSave();
        int height = app.getResources().getDisplayMetrics().heightPixels;
        assertEquals(height - ScreenUtils.getStatusBarHeight(app), BitmapFactory.decodeFile(file.getPath()).getHeight());
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(CapEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(file.getPath(), edit.getStringExtra("path"));
    }

    @Test
    public void refusedConsentSavesNothingAndSaysSo() {
        consent(Activity.RESULT_CANCELED);
        // A refused consent starts no capture service; only the capture_denied toast shows.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(app.getString(R.string.capture_denied), ShadowToast.getTextOfLatestToast());
    }

    private static Bitmap filled(int color) {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void savesQueuedTogetherEachWriteTheirOwnBitmap() throws InterruptedException {
        String first = CapSaveService.enqueueSave(app, filled(Color.RED), 100, "PNG", false);
        // A short pause so the two calls don't fall in the same millisecond.
        Thread.sleep(2);
        String second = CapSaveService.enqueueSave(app, filled(Color.GREEN), 100, "PNG", false);
        Intent firstSave = shadowOf(app).getNextStartedService();
        Intent secondSave = shadowOf(app).getNextStartedService();
        // One service instance handles both intents in order. Each file must still hold its own
        // colour, which shows that neither save wrote the other's bitmap.
        CapSaveService service = Robolectric.buildIntentService(CapSaveService.class, firstSave).create().get();
        service.onHandleIntent(firstSave);
        service.onHandleIntent(secondSave);
        assertEquals(Color.RED, BitmapFactory.decodeFile(first).getPixel(1, 1));
        assertEquals(Color.GREEN, BitmapFactory.decodeFile(second).getPixel(1, 1));
    }

    @Test
    public void saveThatCannotStartItsServiceGivesNoPathAndSaysSo() {
        ContextWrapper background = new ContextWrapper(app) {
            @Override
            public ComponentName startService(Intent service) {
                // Throws IllegalStateException from startService, so enqueueSave meets a failure
                // to start its service.
                throw new IllegalStateException("Not allowed to start service");
            }
        };
        // When the service can't be started, enqueueSave returns null instead of a path, and the
        // save_failed toast appears once the looper runs.
        assertNull(CapSaveService.enqueueSave(background, filled(Color.RED), 100, "PNG", true));
        idle();
        assertEquals(app.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
    }
}
