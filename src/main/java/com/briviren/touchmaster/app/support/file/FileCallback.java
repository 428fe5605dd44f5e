/*
 * A single-method callback for the chosen file or folder.
 */
package com.briviren.touchmaster.app.support.file;

import java.io.File;

/**
 * Receives the file or folder the user chose.
 */
public interface FileCallback {
    void onFileSelected(File file);
}
