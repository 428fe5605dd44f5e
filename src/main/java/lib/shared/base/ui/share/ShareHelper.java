/*
 * showChooser asks the PackageManager for activities that handle ACTION_SEND with the config's
 * mime type and lists their labels in a dialog; a tap hands the matching ResolveInfo to the
 * config's listener. shareFile then sends a file to one such target by its explicit component,
 * exposing the file as a FileProvider content URI with read permission granted.
 */
package lib.shared.base.ui.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.briviren.lib.common.fileprovider.FileProvider;

import java.io.File;
import java.util.List;

/**
 * Lists the apps that take a file of the given type, and sends the file to the one chosen.
 */
public class ShareHelper {
    public static void showChooser(Activity activity, final ShareConfig config) {
        final PackageManager pm = activity.getPackageManager();
        final List<ResolveInfo> targets = pm.queryIntentActivities(
                new Intent(Intent.ACTION_SEND).setType(config.mimeType), 0);
        // Labels keep the order of targets, so the tapped index maps straight back to its
        // ResolveInfo; with no targets the list is empty.
        CharSequence[] labels = new CharSequence[targets.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = targets.get(i).loadLabel(pm);
        }
        new AlertDialog.Builder(activity).setTitle(config.title).setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (config.listener != null) {
                    config.listener.onTargetSelected(targets.get(which));
                }
            }
        }).show();
    }

    public static void shareFile(Activity activity, ResolveInfo target, File file, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, FileProvider.authority, file));
        // Without this flag the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
