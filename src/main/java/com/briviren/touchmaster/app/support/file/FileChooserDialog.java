/*
 * Builds an AlertDialog around a ListView whose adapter shows the entries of path. open is the one
 * step that navigates: it sets path, refills the adapter and retitles the dialog. Taps on folders
 * and ".." call open, and OK hands path to params.listener. PathBar.ROOT_PATH is a virtual top
 * level that lists params.rootPaths.
 */
package com.briviren.touchmaster.app.support.file;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.briviren.touchmaster.support.filechooser.FileChooseParams;
import com.briviren.touchmaster.support.filechooser.PathBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A folder chooser: the list shows the folders (and with chooseFile the files) under the current
 * path ("..", to go up); a tap opens a folder, OK chooses the current one.
 */
public class FileChooserDialog {
    public Dialog dialog;
    public Context context;
    public View contentView;
    private final FileChooseParams params;
    private final ArrayAdapter<String> adapter;
    /**
     * The folder being shown, or PathBar.ROOT_PATH at the virtual top.
     */
    private String path;

    public FileChooserDialog(Activity activity, final FileChooseParams params) {
        this.context = activity;
        this.params = params;
        ListView list = new ListView(activity);
        contentView = list;
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = adapter.getItem(position);
                // Taps on files, which are listed only with chooseFile, do nothing.
                if (new File(path, name).isFile()) {
                    return;
                }
                File parentDir = new File(path).getParentFile();
                // ".." from /sdcard/DCIM opens /sdcard, but from a listed root path or a path with
                // no parent it opens the virtual top. At the top, a tapped name is itself a root
                // path, so it is opened as it is.
                open("..".equals(name) ? (parentDir == null || isRoot(path) ? PathBar.ROOT_PATH : parentDir.getPath())
                        : PathBar.ROOT_PATH.equals(path) ? name : new File(path, name).getPath());
            }
        });
        dialog = new AlertDialog.Builder(activity).setView(list).setCancelable(params.cancelable)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    // OK at the virtual top chooses nothing, and the dialog still closes.
                    if (!PathBar.ROOT_PATH.equals(path)) {
                        params.listener.onChosen(new File(path));
                    }
                }).create();
        // A screen that listens hears when the chooser closes, picked or not.
        if (activity instanceof DialogInterface.OnDismissListener) {
            dialog.setOnDismissListener((DialogInterface.OnDismissListener) activity);
        }
        // Must come after create(), because open sets the dialog's title.
        open(params.startPath == null ? PathBar.ROOT_PATH : params.startPath);
    }

    private boolean isRoot(String dir) {
        return params.rootPaths != null && params.rootPaths.contains(dir);
    }

    private void open(String dir) {
        path = dir;
        List<String> names = new ArrayList<>();
        // With rootPaths null, the virtual top is listed as if it were a real directory.
        if (PathBar.ROOT_PATH.equals(dir) && params.rootPaths != null) {
            names.addAll(params.rootPaths);
        } else {
            names.add("..");
            // listFiles gives null for an unreadable folder, which leaves just "..".
            File[] children = new File(dir).listFiles();
            if (children != null) {
                // Ordered by File.compareTo on their paths.
                Arrays.sort(children);
                for (File child : children) {
                    // Hidden entries are always left out, and files are kept only when chooseFile
                    // is set.
                    if ((child.isDirectory() || params.chooseFile) && !child.isHidden()) {
                        names.add(child.getName());
                    }
                }
            }
        }
        adapter.clear();
        adapter.addAll(names);
        dialog.setTitle(dir);
    }
}
