/*
 * Starts the system folder-tree picker from the gallery fragment when the user presses the
 * dialog's positive button. The fragment's activity result then carries
 * FileUtils.SD_PERMISSION_REQUEST, so it can be passed to FileUtils.onSdPermissionResult to keep
 * the grant.
 */
package com.vendor.app.gallery;

import android.content.DialogInterface;
import android.content.Intent;

import com.briviren.touchmaster.gallery.MediaBrowserFragment;
import com.vendor.lib.common.util.FileUtils;

import java.io.File;

/**
 * The SD-card tip's OK asks the user to grant the card's folder tree.
 */
public class SdCardTreeRequestListener implements DialogInterface.OnClickListener {
    public final MediaBrowserFragment fragment;
    public final File file;

    public SdCardTreeRequestListener(MediaBrowserFragment fragment, File file) {
        this.fragment = fragment;
        this.file = file;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The negative and neutral buttons do nothing beyond closing the dialog.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            fragment.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), FileUtils.SD_PERMISSION_REQUEST);
        }
    }
}
