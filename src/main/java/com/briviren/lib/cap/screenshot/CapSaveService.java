/*
 * Saves a screenshot bitmap to a file on the IntentService worker thread. startSaveService puts
 * the bitmap in the CaptureStore singleton instead of the intent. It packs quality, format, toast
 * flag and destination path as extras, starts the service and returns the path. onHandleIntent
 * reads the bitmap back, writes it with BitmapFiles.save, and then shows a toast and posts a
 * CaptureSavedEvent when the file exists. It clears the store once a save has been attempted or
 * refused.
 */
package com.briviren.lib.cap.screenshot;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.media.session.MediaSessionCompat;

import core.base.lib.capture.CaptureStore;
import core.base.lib.capture.R;
import core.base.lib.capture.event.CaptureSavedEvent;
import core.base.lib.capture.image.util.CompressFormats;
import core.base.lib.common.util.BitmapFiles;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * 异步保存截图
 */
public class CapSaveService extends IntentService {

    public static String startSaveService(Context context, Bitmap capBitmap, int quality, String format, boolean showToast) {
        // The bitmap goes through the CaptureStore singleton, not the intent extras;
        // onHandleIntent reads it back and sets the slot to null afterwards.
        CaptureStore.INSTANCE.setBitmap(capBitmap);
        Intent intent = new Intent(context, CapSaveService.class);
        intent.putExtra("save_quality", quality);
        intent.putExtra("save_format", format);
        intent.putExtra("show_toast", showToast);
        String fileName = MediaSessionCompat.c.a(format);
        String name = MediaSessionCompat.c.a(context.getApplicationContext(), fileName);
        // When no path is produced, dest_file stays unset. The service still starts and shows
        // save_failed, and the caller gets null back.
        if (name!=null) {
            intent.putExtra("dest_file",name);
        }
        intent.setAction("save_capture");
        context.startService(intent);
        return name;
    }

    public CapSaveService() {
        super("WorkService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Raises the priority of the service's worker thread, not the caller's thread.
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case "save_capture":
                Bitmap capBitmap = CaptureStore.INSTANCE.getBitmap();
                // A missing bitmap ends handling without a toast and without touching the store.
                if (capBitmap == null) {
                    MediaSessionCompat.c("saveCapture but bitmap is null");
                    return;
                }
                String formatname = intent.getStringExtra("save_format");
                // A missing format extra falls back to "PNG" before CompressFormats maps the name.
                if (formatname==null) {
                    formatname = "PNG";
                }
                Bitmap.CompressFormat format = CompressFormats.fromName(formatname);
                String name = intent.getStringExtra("dest_file");
                // With no destination nothing is written, but the stored bitmap is still cleared
                // so the singleton does not keep holding it.
                if (name==null){
                    MediaSessionCompat.a(getApplicationContext(),R.string.save_failed);
                    CaptureStore.INSTANCE.setBitmap(null);
                    return;
                }
                // Quality defaults to 100 when the extra is absent.
                boolean saveRet = BitmapFiles.save(capBitmap, name, format, intent.getIntExtra("save_quality", 100));
                if (saveRet) {
                    MediaSessionCompat.b(getApplicationContext(),name);
                    // A true result alone is not enough; the file must also exist on disk before
                    // the toast and the CaptureSavedEvent.
                    if (new File(name).exists()) {
                        if (intent.getBooleanExtra("show_toast", false)) {
                            MediaSessionCompat.a(getApplicationContext(), R.string.save_done);
                        }
                        EventBus.getDefault().post(new CaptureSavedEvent(capBitmap,name));
                    }else {
                        MediaSessionCompat.a(getApplicationContext(), R.string.save_failed);
                    }
                } else {
                    MediaSessionCompat.a(getApplicationContext(), R.string.save_failed);
                }
                // Reached after both success and failure of the save, so the singleton never keeps
                // the bitmap past one request.
                CaptureStore.INSTANCE.setBitmap(null);
                break;
            default:
                break;
        }
    }
}
