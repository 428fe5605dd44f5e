/*
 * Decides whether a file can be written. It matches the file's folder against the app's persisted
 * writable tree grants, or checks the folder itself.
 */
package core.app.lib.common.util;

import android.content.Context;
import android.content.UriPermission;
import android.provider.DocumentsContract;

import java.io.File;

/**
 * Whether a file's folder can be written, directly or through a folder the user granted.
 */
public class MediaUriUtils {
    /**
     * True when a persisted, writable document-tree grant covers the file's folder.
     */
    public static boolean isDocumentWritable(File file, Context context) {
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            if (permission.isWritePermission() && DocumentsContract.isTreeUri(permission.getUri())) {
                String id = DocumentsContract.getTreeDocumentId(permission.getUri());
                // For a tree id "primary:DCIM/Shots" this gives "DCIM/Shots", which matches any
                // parent path ending in "/DCIM/Shots". An id without a colon is used whole.
                String path = id.substring(id.indexOf(':') + 1);
                // A grant on a volume root leaves path empty and is skipped. Only the end of the
                // folder path is compared.
                if (!path.isEmpty() && file.getParent() != null && file.getParent().endsWith(File.separator + path)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when the file's folder exists, or can be made, and is writable.
     */
    public static boolean canWrite(File file) {
        File dir = file.getParentFile();
        // mkdirs runs as a side effect, so a false result can still leave newly made folders
        // behind.
        return dir != null && (dir.isDirectory() || dir.mkdirs()) && dir.canWrite();
    }
}
