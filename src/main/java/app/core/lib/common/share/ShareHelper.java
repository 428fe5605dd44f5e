/*
 * Sends the app's store link as text with the caller's mime type through a chooser titled from the
 * parameters, and runs the callback only when starting the chooser succeeded.
 */
package app.core.lib.common.share;

import android.app.Activity;
import android.content.Intent;

import app.core.lib.common.launch.IntentLauncher;

/**
 * Shares the app's store link through the system chooser.
 */
public class ShareHelper {
    public static void share(Activity activity, ShareParam param) {
        Intent send = new Intent(Intent.ACTION_SEND).setType(param.params.mimeType)
                .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        if (IntentLauncher.launch(activity, Intent.createChooser(send, param.params.title)) && param.params.callback != null) {
            param.params.callback.run();
        }
    }
}
