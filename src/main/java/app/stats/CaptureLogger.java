/*
 * Static helpers for capture features. They send screenshot, recording and success events to
 * EventLogger, open a permission settings screen, and load a GIF preview with Glide. Every logging
 * method builds an event name, plus optional parameters, and passes it to EventLogger.logEvent.
 * That call drops the event unless analytics has been initialized.
 */
package app.stats;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import app.glide.transform.GifDrawableTransformation;
import app.glide.transform.GlideRoundedCorners;
import app.video.GifImageViewTarget;
import app.video.ScreenVideoInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import lib.base.platform.RomChecker;
import lib.base.util.DimensionUtils;
import app.core.lib.common.launch.IntentLauncher;

public class CaptureLogger {
    public static Path clipPath;

    public static void logScreenshotError(int error) {
        // For example, error 3 logs "screenshot_error_3" with no parameters.
        String eventName = "screenshot_error_" + error;

        EventLogger.logEvent(eventName, null);
    }

    public static void logRecordError(String action, Throwable result) {
        Bundle bundle = null;
        // A null throwable logs only the event name, with no content parameter.
        if (result == null) {
            EventLogger.logEvent("screenrecord_error_" + action, bundle);
            return;
        }
        // Builds the exception's simple class name and message, then the same for its direct
        // cause. For example, "IOException write failed caused by ErrnoException ENOSPC". Deeper
        // causes are left out.
        String content = result.getClass().getSimpleName() + " " + result.getMessage();
        Throwable cause = result.getCause();
        if (cause != null) {
            content += " caused by " + cause.getClass().getSimpleName() + " " + cause.getMessage();
        }
        // Anything beyond 512 characters is cut off, keeping the first 512.
        if (512 < content.length()) {
            content = content.substring(0, 512);
        }
        if (content != null) {
            bundle = new Bundle();
            bundle.putString("content", content);
        }
        EventLogger.logEvent("screenrecord_error_" + action, bundle);
    }

    /**
     * Only below API 23, and only when RomChecker.isColorOs returns true, does it first try an
     * explicit permission manager component with the package name as an extra. If that intent is
     * unavailable or fails to launch, and on every other device, it opens the app's details
     * screen.
     */
    public static void openPermissionManager(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            if (RomChecker.isColorOs()) {
                String string = "com.coloros.safecenter/.permission.PermissionManagerActivity";
                Intent intent = new Intent();
                ComponentName componentName = ComponentName.unflattenFromString(string);
                intent.putExtra("packagename", context.getPackageName());
                intent.setComponent(componentName);
                if (IntentLauncher.isAvailable(context, intent) && IntentLauncher.launch(context, intent)) {
                    return;
                }
            }
        }
        IntentLauncher.openAppDetails(context);
    }

    public static void loadPreview(Context context, View view, Uri uri, ScreenVideoInterface videoInterface) {
        // -1879048192 is 0x90000000
        MultiTransformation<Bitmap> gifOptions = new MultiTransformation<>(new GifDrawableTransformation(-1879048192),
                new GlideRoundedCorners(
                        DimensionUtils.dp2px(10.0F), 0, GlideRoundedCorners.CornerType.ALL));
        // Loads the uri as a GIF. The color transformation is applied first and then 10dp rounding
        // on all corners.
        final RequestBuilder<GifDrawable> gifRequestBuilder = Glide.with(context).asGif();
        RequestBuilder<GifDrawable> videoInterfaceRequest = gifRequestBuilder.load(uri);
        // Skips the memory cache but caches on disk with DiskCacheStrategy.ALL. The result goes to
        // a GifImageViewTarget that wraps the view and the videoInterface.
        videoInterfaceRequest.transform(gifOptions).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new GifImageViewTarget(view, videoInterface));
    }

    /**
     * Logs fixed names with no parameters of their own, only EventLogger's common ones.
     */
    public static void logCaptureSuccess() {
        String eventName = "cap_success";
        EventLogger.logEvent(eventName, null);
    }

    public static void logCaptureSuccessPer() {
        String eventName = "cap_success_per";
        EventLogger.logEvent(eventName, null);
    }
}
