/*
 * Checks the file chooser that FileManagerActivity opens as a dialog. The first list holds the
 * storage roots; a tap on a root lists its folders and files, folder taps descend, and file taps
 * change nothing. Cancel, or OK at the roots, closes the activity. The ListView is found by
 * walking the dialog's view tree, and its rows are read back as strings from the adapter.
 */
package com.briviren.touchmaster.filemanager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.common.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

    /**
     * Casts every adapter item to String, since the chooser's rows hold plain names and paths.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add((String) adapter.getItem(i));
        }
        return names;
    }

    /** The storage's folders and files are listed; a tap on a folder opens it, one on a file does not. */
    @Test
    public void listsFoldersAndFilesAndOpensAFolderOnTap() throws Exception {
        // The first external storage path is the root the chooser lists. The files are made before
        // the activity starts, so the first listing already includes them.
        File root = new File(AppUtils.getExternalStoragePaths(RuntimeEnvironment.getApplication()).get(0));
        new File(root, "Pictures").mkdirs();
        new File(root, "Pictures/shot.png").createNewFile();
        new File(root, "notes.txt").createNewFile();

        Robolectric.buildActivity(FileManagerActivity.class).setup();
        ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The top level lists only the root's full path.
        assertEquals(List.of(root.getPath()), names(list));
        // Position 0 opens that root, and its listing replaces the rows.
        list.performItemClick(null, 0, 0);
        List<String> top = names(list);
        assertTrue(top.contains("Pictures") && top.contains("notes.txt"));

        // A tap on a file leaves the listing exactly as it was.
        list.performItemClick(null, top.indexOf("notes.txt"), 0);
        assertEquals(top, names(list));
        list.performItemClick(null, top.indexOf("Pictures"), 0);
        // Inside a folder, the first row is "..", followed by the folder's entries.
        assertEquals(List.of("..", "shot.png"), names(list));
    }

    /** Cancel, and OK at the storage list, close the chooser and the screen with it. */
    @Test
    public void closingTheChooserWithoutAPickFinishesTheScreen() {
        // Each button is tried on a fresh activity, because a click on either one finishes the
        // activity it belongs to.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            FileManagerActivity activity = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
        }
    }

    /**
     * Depth-first search that returns the first ListView under view, or null if there is none. The
     * instanceof test in the loop condition ends the loop at once for views that are not groups.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }
}
