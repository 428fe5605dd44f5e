/*
 * Has no layout of its own: it opens the file chooser from CapUtils when created. It closes itself
 * when a file is picked or when onDismiss is called.
 */
package com.briviren.touchmaster.filemanager;

import android.content.DialogInterface;
import android.os.Bundle;

import com.briviren.touchmaster.app.support.file.FileCallback;

import java.io.File;

import app.screenshot.ui.CapUtils;
import shared.core.lib.base.activity.BaseActivity2;

/**
 * Lists the folders and files of the storage volumes in the app's file chooser; a tap opens a
 * folder; the screen closes with its chooser.
 */
public class FileManagerActivity extends BaseActivity2 implements DialogInterface.OnDismissListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes this activity as the chooser's context; onFileSelected receives the picked File.
        CapUtils.showFileChooser(this, new FileCallback() {
            @Override
            public void onFileSelected(File file) {
                // Any pick ends the screen, whichever file it is.
                finish();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        finish();
    }
}
