/*
 * Writes capture bitmaps to image files on the IntentService worker thread, one queued intent at a
 * time. enqueueSave parks the bitmap in a static map under a fresh key, works out the destination
 * path so the caller has it before anything is written, and starts the service. onHandleIntent
 * takes the bitmap back by key and checks storage permission. It falls back to the default
 * directory when the chosen one is unwritable, saves with ImageSaver, requests a media scan and
 * posts CapSavedEvent. Afterwards it clears TouchApp's cached bitmap when that is the bitmap just
 * handled.
 */
package com.briviren.touchmaster.screenshot;

import android.Manifest;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.media.session.MediaSessionCompat;
import android.widget.Toast;

import com.briviren.touchmaster.R;

import core.app.lib.base.event.CapSavedEvent;
import core.app.lib.base.image.format.FormatUtils;
import app.common.AppUtils;
import com.briviren.touchmaster.app.TouchApp;
import core.app.lib.common.util.ImageSaver;
import core.app.lib.common.util.MediaUriUtils;
import app.screenshot.ui.CapUtils;
import f.d.d.settings.Prefs;
import core.app.main.storage.StorageUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Saves each queued capture bitmap to storage in the background.
 */
public class CapSaveService extends IntentService {

    private static final String INTENT_ACTION_SAVE = "save_capture";
    private static final String DEST_FILE = "dest_file";
    private static final String SAVE_QUALITY = "save_quality";
    private static final String SAVE_FORMAT = "save_format";
    private static final String SHOW_TOAST = "show_toast";
    private static final String BITMAP_KEY = "bitmap_key";

    /** The bitmap of each queued save, by the key its intent carries. */
    private static final Map<Integer, Bitmap> pendingBitmaps = Collections.synchronizedMap(new HashMap<Integer, Bitmap>());
    /**
     * incrementAndGet starts keys at 1, so the 0 that getIntExtra returns for an intent without a
     * key never finds a bitmap.
     */
    private static final AtomicInteger nextKey = new AtomicInteger();

    public CapSaveService() {
        super("WorkService");
    }

    /**
     * @return 保存的路径
     */
    public static String saveBitmap(Context context, Bitmap bitmap, int quality, String format) {
        // Works like enqueueSave without the completion toast. The returned path is where the file
        // will go, not proof that it was written.
        return enqueueSave(context, bitmap, quality, format, false);
    }

    public static String enqueueSave(Context context, Bitmap targetBitmap, int quality, String format, boolean toast) {
        // The bitmap waits in pendingBitmaps under a key that the intent carries, so saves queued
        // before the first runs each keep their own; onHandleIntent takes it out.
        int key = nextKey.incrementAndGet();
        pendingBitmaps.put(key, targetBitmap);

        Intent intent = new Intent(context, CapSaveService.class);
        intent.putExtra(BITMAP_KEY, key);
        intent.putExtra(SAVE_QUALITY, quality);
        intent.putExtra(SAVE_FORMAT, format);
        intent.putExtra(SHOW_TOAST, toast);

        // The path is built now from the capture directory and a generated name with the format's
        // extension. When StorageUtils finds no directory, the intent carries no DEST_FILE and the
        // save later reports failure.
        String extension = MediaSessionCompat.captureHook.getExtension(format);
        Context appContext = context.getApplicationContext();
        String result = null;
        File dir = StorageUtils.getCaptureDir(appContext.getApplicationContext());
        if (dir != null) {
            result = dir.getAbsolutePath() + File.separator + StorageUtils.buildFileName(extension);
        }
        if (result != null) {
            intent.putExtra(DEST_FILE, result);
        }

        intent.setAction(INTENT_ACTION_SAVE);

        try {
            context.startService(intent);
        } catch (Throwable e) {
            // Nothing will be saved: the bitmap is dropped, the failure shown and no path returned.
            pendingBitmaps.remove(key);
            AppUtils.showToastRes(appContext, R.string.save_failed, Toast.LENGTH_SHORT);
            return null;
        }
        return result;
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        Thread currentThread = Thread.currentThread();
        // This raises the priority of the service's worker thread, not the caller's thread.
        currentThread.setPriority(Thread.MAX_PRIORITY);

        final String action = intent.getAction();
        // A null action maps to the empty string so the switch cannot throw. Any action other than
        // a save is ignored.
        switch (action != null ? action : "") {
            case INTENT_ACTION_SAVE:
                break;
            default:
                return;
        }

        // The bitmap leaves the map before the permission and path checks, so a save stopped by
        // either check drops it.
        Bitmap bitmap = pendingBitmaps.remove(intent.getIntExtra(BITMAP_KEY, 0));
        if (bitmap == null) {
            AppUtils.logDebug("saveCapture but bitmap is null");
            return;
        }

        if (!AppUtils.hasPermission(TouchApp.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AppUtils.logDebug("saveCapture but do not has storage permission");
            return;
        }

        String format = intent.getStringExtra(SAVE_FORMAT);
        // Format defaults to PNG and quality to 100 when those extras are absent.
        if (format == null) {
            format = "PNG";
        }
        Bitmap.CompressFormat compressFormat = FormatUtils.toCompressFormat(format);
        String destFile = intent.getStringExtra(DEST_FILE);
        if (destFile == null) {
            AppUtils.showToastRes(getApplicationContext(), R.string.save_failed, Toast.LENGTH_SHORT);
        } else {
            File file = new File(destFile);
            if (file.getParentFile() != null) {
                // The fallback applies only when the file is writable neither as a document nor
                // directly. In that case the stored "cap_save_dir" preference is removed and the
                // same file name is placed under CapUtils.getSaveDir(); for example, a/b/cap.png
                // becomes <saveDir>/cap.png.
                boolean useDefault = !MediaUriUtils.isDocumentWritable(file, getApplicationContext());
                // Fall back to the default save directory when the chosen one is not writable
                if (useDefault && MediaUriUtils.canWrite(file) == false) {
                    Prefs.removePref("cap_save_dir");
                    String dirOfFile = CapUtils.getSaveDir();
                    file = new File(dirOfFile, file.getName());
                    destFile = file.getAbsolutePath();
                    AppUtils.showToastRes(getApplicationContext(), R.string.sd_error_cap, Toast.LENGTH_SHORT);
                }
            }

            boolean success = ImageSaver.save(
                    bitmap, destFile, compressFormat, intent.getIntExtra(SAVE_QUALITY, 100));
            if (success) {
                // After a reported success, the file is scanned into the media store and checked
                // on disk. The toast and CapSavedEvent follow only if it exists, and the event
                // carries the final path, which may differ from the path enqueueSave returned.
                AppUtils.scanMediaFile(getApplicationContext(), destFile);
                file = new File(destFile);
                if (file.exists()) {
                    boolean toast = intent.getBooleanExtra(SHOW_TOAST, false);
                    if (toast) {
                        AppUtils.showToastRes(getApplicationContext(), R.string.save_done, Toast.LENGTH_SHORT);
                    }
                    EventBus.getDefault().post(new CapSavedEvent(bitmap, destFile));
                } else {
                    AppUtils.showToastRes(getApplicationContext(), R.string.save_failed, Toast.LENGTH_SHORT);
                }
            } else {
                AppUtils.showToastRes(getApplicationContext(), R.string.save_failed, Toast.LENGTH_SHORT);
            }
            // The shown capture is released after any save attempt of it, but not when destFile
            // was null; a newer capture in its place stays.
            if (TouchApp.instance.getCachedBitmap() == bitmap) {
                TouchApp.instance.setCachedBitmap(null);
            }
        }
    }

}
