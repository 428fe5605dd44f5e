/*
 * Runs a screenshot in stages that cross the app. handle posts CapPreBuildEvent and opens the
 * consent screen. The consent result arrives on the bus as an IntentBundle, is kept in
 * projectionData and starts MpService. The service calls capture, which takes the consent once
 * through takeProjection, mirrors the screen into an ImageReader and, on the first frame, crops
 * it, caches it in TouchApp, opens CapSaveActivity and posts CapBuildEvent. Once the file is
 * saved, onCapSaved may open the editor, and the single instance stays registered on the default
 * EventBus from its construction.
 */
package app.core.touch.capture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.briviren.touchmaster.R;
import com.briviren.touchmaster.app.MpService;
import com.briviren.touchmaster.app.TouchApp;
import com.briviren.touchmaster.screenshot.CapEditActivity;
import com.briviren.touchmaster.screenshot.CapReqActivity;
import com.briviren.touchmaster.screenshot.CapSaveActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.nio.ByteBuffer;

import app.common.AppUtils;
import app.screenshot.ui.CapUtils;
import app.stats.CaptureLogger;
import app.util.ScreenUtils;
import core.app.lib.base.event.CapSavedEvent;
import f.d.d.launch.CapBuildEvent;
import f.d.d.launch.IntentBundle;
import f.d.d.launch.CapPreBuildEvent;

/**
 * The screenshot engine: asks for capture consent, takes one frame of the screen through
 * MediaProjection and hands it to the capture screen. The screen size is kept current on rotation.
 */
public class ScreenshotManager {
    /**
     * Holds the width at index 0 and the height at index 1, in pixels, as ScreenUtils fills them.
     */
    public final int[] screenSize = new int[2];
    /** The consent result that the next capture or recording uses once. */
    public Intent projectionData;
    /** Set by a capture whose after-capture action is the editor, until its file is saved. */
    public boolean editAfterSave;

    public static class Holder {
        /**
         * Built the first time Holder is touched; class loading makes that happen once.
         */
        public static final ScreenshotManager INSTANCE = new ScreenshotManager();
    }

    /** Listens for consent results from the start, which TouchApp gives by touching the holder. */
    private ScreenshotManager() {
        EventBus.getDefault().register(this);
    }

    public void onConfigurationChanged() {
        ScreenUtils.getScreenSize(TouchApp.getAppContext(), screenSize);
    }

    /**
     * A capture asked for by a window of the app: action 1 takes a screenshot of what is shown.
     * The windows hide their controls on CapPreBuildEvent and close on CapBuildEvent.
     */
    public void handle(Bundle args) {
        // Null arguments, or any action other than 1, do nothing.
        if (args != null && args.getInt("action") == 1) {
            // Posted before the consent screen opens, so windows can hide their controls before
            // any frame is taken.
            EventBus.getDefault().post(new CapPreBuildEvent());
            CapReqActivity.startWithExtras(TouchApp.getAppContext(), args);
        }
    }

    /**
     * The consent result: with consent the capture service takes the frame (or records, when
     * the extras ask for reason 2); without it nothing is taken and the user is told.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConsentResult(IntentBundle event) {
        Context context = TouchApp.getAppContext();
        if (event.intent == null) {
            // Code 2 marks a refused consent; capture logs 1 when no projection is left.
            CaptureLogger.logScreenshotError(2);
            Toast.makeText(context, R.string.capture_denied, Toast.LENGTH_SHORT).show();
            return;
        }
        projectionData = event.intent;
        // The reason is 1 when the extras are missing or lack the key, so a capture is the
        // default.
        MpService.launch(context, event.extras != null ? event.extras.getInt("reason", 1) : 1, event.extras);
    }

    /**
     * Takes the projection that the consent gave. Null when there is none.
     */
    public MediaProjection takeProjection() {
        Context context = TouchApp.getAppContext();
        Intent data = projectionData;
        // Cleared at once, so each consent yields at most one projection and a second call returns
        // null.
        projectionData = null;
        MediaProjectionManager manager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        MediaProjection projection = data == null || manager == null ? null : manager.getMediaProjection(Activity.RESULT_OK, data);
        if (projection != null) {
            // An empty callback is registered because current Android refuses a virtual display
            // from a projection that has no registered callback.
            projection.registerCallback(new MediaProjection.Callback() {
            }, new Handler(Looper.getMainLooper()));
        }
        return projection;
    }

    /**
     * Runs in the capture service: mirrors the screen into an image reader and keeps its first
     * frame, which the capture screen then shows and saves.
     */
    public void capture(final Bundle args) {
        final Context context = TouchApp.getAppContext();
        final MediaProjection projection = takeProjection();
        if (projection == null) {
            CaptureLogger.logScreenshotError(1);
            // Stopping the service ends the run with no frame.
            context.stopService(new Intent(context, MpService.class));
            return;
        }
        // The size is read again here because the screen may have turned since the last change.
        onConfigurationChanged();
        final int width = screenSize[0];
        final int height = screenSize[1];
        // The rotation at capture time goes to CapSaveActivity as "screen_rotation".
        final int rotation = ScreenUtils.getRotation(context);
        Handler handler = new Handler(Looper.getMainLooper());
        // Up to two images can be held, which acquireLatestImage needs in order to drop older
        // frames.
        final ImageReader reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
        // The virtual display matches the screen's size and density and mirrors it into the
        // reader's surface; its callbacks run on the main thread.
        final VirtualDisplay display = projection.createVirtualDisplay("screenshot", width, height,
                context.getResources().getDisplayMetrics().densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.getSurface(), null, handler);
        reader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader imageReader) {
                Image image = imageReader.acquireLatestImage();
                // A null image means no new frame yet, and the listener stays in place for the
                // next call.
                if (image == null) {
                    return;
                }
                // The pixels are copied before close, because the buffer belongs to the image.
                Bitmap bitmap = autoCrop(toBitmap(image, width, height), context);
                image.close();
                // The listener is cleared first so later frames start no second capture; then the
                // display, the projection and the reader are released.
                imageReader.setOnImageAvailableListener(null, null);
                if (display != null) {
                    display.release();
                }
                projection.stop();
                imageReader.close();
                AppUtils.logDebug("captured " + width + "x" + height);
                // Only action 2 arms the editor for the coming save.
                editAfterSave = CapUtils.getAction() == 2;
                // The bitmap travels through TouchApp; the intent carries only the rotation.
                TouchApp.instance.setCachedBitmap(bitmap);
                // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application
                // context, not from an activity.
                context.startActivity(new Intent(context, CapSaveActivity.class)
                        .putExtra("screen_rotation", rotation).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                EventBus.getDefault().post(new CapBuildEvent());
            }
        }, handler);
    }

    /** The capture's after-capture action: action 2 opens the saved file in the editor. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCapSaved(CapSavedEvent event) {
        if (editAfterSave) {
            // Cleared first, so one capture opens the editor only once.
            editAfterSave = false;
            CapEditActivity.start(TouchApp.getAppContext(), event.path);
        }
    }

    /** Auto-crop (set with VIP): bit 1 cuts the status bar off the top, bit 2 the navigation bar off the bottom. */
    public static Bitmap autoCrop(Bitmap bitmap, Context context) {
        int flags = CapUtils.getAutoCropMode();
        int top = (flags & 1) != 0 ? ScreenUtils.getStatusBarHeight(context) : 0;
        int bottom = (flags & 2) != 0 ? ScreenUtils.getNavigationBarHeight(context) : 0;
        // Example: flags 3 on a 1080x2400 frame, with an 80 px status bar and a 130 px navigation
        // bar, keep rows 80 to 2269, giving a 1080x2190 bitmap. Flags 0 return the frame
        // unchanged.
        return top + bottom == 0 ? bitmap : Bitmap.createBitmap(bitmap, 0, top, bitmap.getWidth(), bitmap.getHeight() - top - bottom);
    }

    /**
     * The first plane's RGBA rows, whose stride may be wider than the image, cut to its size.
     */
    public static Bitmap toBitmap(Image image, int width, int height) {
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        // rowWidth counts the pixels of a row including its padding: a row stride of 4352 bytes at
        // 4 bytes a pixel gives 1088.
        int rowWidth = plane.getRowStride() / plane.getPixelStride();
        Bitmap bitmap = Bitmap.createBitmap(rowWidth, height, Bitmap.Config.ARGB_8888);
        // The bitmap follows the padded row layout, so each buffer row lands on one bitmap row.
        bitmap.copyPixelsFromBuffer(buffer);
        // With 1088 against a width of 1080, the extra 8 columns are cut off.
        return rowWidth == width ? bitmap : Bitmap.createBitmap(bitmap, 0, 0, width, height);
    }
}
