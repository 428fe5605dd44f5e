/*
 * Bridges FileChooseParams.Listener to a FileCallback, tied to the activity that asked.
 */
package com.briviren.touchmaster.app.support.file;

import android.app.Activity;

import com.briviren.touchmaster.support.filechooser.FileChooseParams;

import java.io.File;

/**
 * Hands the chosen folder to the caller's callback.
 */
public class FileChooseListener implements FileChooseParams.Listener {
    private final FileCallback callback;
    private final Activity activity;

    public FileChooseListener(FileCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onChosen(File file) {
        // A choice that arrives while the activity is finishing is dropped, keeping callbacks off
        // a closing screen.
        if (!activity.isFinishing()) {
            callback.onFileSelected(file);
        }
    }
}
