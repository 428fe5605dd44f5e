/*
 * Deletes files, falling back from a plain File.delete to the Storage Access Framework on
 * removable volumes, and tracks which volumes have a writable tree grant. needsSdPermission tells
 * callers to ask for a grant, and the grant comes back through onSdPermissionResult. findSdTree
 * then finds that grant, so delete can build the document URI for the file.
 */
package com.vendor.lib.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import com.briviren.touchmaster.app.TouchApp;

import java.io.File;

/**
 * File helpers. A file on a removable SD card can only be deleted through the card's document
 * tree, once the user has granted it (request SD_PERMISSION_REQUEST).
 */
public class FileUtils {
    /**
     * Request code sent with ACTION_OPEN_DOCUMENT_TREE; onSdPermissionResult ignores results that
     * carry any other code.
     */
    public static final int SD_PERMISSION_REQUEST = 42;

    public static Uri toUri(String path, Context context) {
        return Uri.fromFile(new File(path));
    }

    /** Keeps the tree that the user granted; true when this result was that grant. */
    public static boolean onSdPermissionResult(int requestCode, Intent data) {
        // A cancelled picker gives no data or no URI, so nothing is kept.
        if (requestCode != SD_PERMISSION_REQUEST || data == null || data.getData() == null) {
            return false;
        }
        // Persisting read and write access keeps the grant across restarts, so findSdTree can see
        // it through getPersistedUriPermissions.
        TouchApp.getAppContext().getContentResolver().takePersistableUriPermission(data.getData(),
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return true;
    }

    public static boolean delete(Context context, String path) {
        File file = new File(path);
        if (file.delete()) {
            return true;
        }
        Uri tree = findSdTree(file, context);
        if (tree == null) {
            return false;
        }
        // For a tree id "1A2B-3C4D:" and the path "/storage/1A2B-3C4D/DCIM/a.jpg", volume is
        // "1A2B-3C4D" and relative is "DCIM/a.jpg". The document id then becomes
        // "1A2B-3C4D:DCIM/a.jpg".
        String volume = DocumentsContract.getTreeDocumentId(tree).split(":")[0];
        String relative = path.substring(("/storage/" + volume + "/").length());
        // Any exception from the provider call is reported as false, the same as a refused delete.
        try {
            return DocumentsContract.deleteDocument(context.getContentResolver(),
                    DocumentsContract.buildDocumentUriUsingTree(tree, volume + ":" + relative));
        } catch (Exception e) {
            return false;
        }
    }

    /** True for a file on a removable volume whose tree the user has not granted yet. */
    public static boolean needsSdPermission(File file, Context context) {
        String path = file.getAbsolutePath();
        // Primary shared storage is excluded even though it also sits under /storage/. A file that
        // does not exist never asks for a grant.
        return path.startsWith("/storage/") && !path.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())
                && file.exists() && findSdTree(file, context) == null;
    }

    public static Uri findSdTree(File file, Context context) {
        // Returns the first writable grant whose volume prefix matches the file's absolute path;
        // read-only grants are passed over.
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            Uri tree = permission.getUri();
            String volume = DocumentsContract.getTreeDocumentId(tree).split(":")[0];
            if (permission.isWritePermission() && file.getAbsolutePath().startsWith("/storage/" + volume + "/")) {
                return tree;
            }
        }
        return null;
    }
}
