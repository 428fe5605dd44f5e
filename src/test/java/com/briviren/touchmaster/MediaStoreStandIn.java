/*
 * Serves an in-memory MediaStore to Robolectric tests. register() installs the provider under the
 * media authority. add() appends a row for a file and notifies observers of the video or images
 * table. query() filters rows by the table named in the URI and an optional bucket id, then sorts
 * them and projects them into a MatrixCursor. delete() removes one row by the id at the end of the
 * URI. All methods share the public rows list, so add() must be called on the instance that
 * register() returned for later queries to see the row.
 */
package com.briviren.touchmaster;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in of the device's MediaStore provider, which Robolectric's host lacks: registered for the
 * "media" authority, it serves one row per file that a test or the start runner made and added,
 * with the columns that MediaStore gives (bucket id = hash of the lower-case folder path), answers
 * a bucket_id selection in the sort order asked, and deletes rows by id, notifying observers as the
 * device does.
 */
public class MediaStoreStandIn extends ContentProvider {
    /**
     * Rows in adding order; each holds a private "kind" key ("video" or "images") beside the
     * MediaStore columns, and query() uses it to pick the table.
     */
    public final List<ContentValues> rows = new ArrayList<>();

    public static MediaStoreStandIn register() {
        return Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    /** Adds a row for the file (video or image) and tells the observers of its table. */
    public File add(File file, boolean video) {
        ContentValues row = new ContentValues();
        row.put("kind", video ? "video" : "images");
        // Ids count from 1 in adding order: the first row added gets 1 and the third gets 3.
        row.put(MediaStore.MediaColumns._ID, rows.size() + 1L);
        row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        row.put(MediaStore.MediaColumns.TITLE, file.getName().replaceFirst("\\.[^.]*$", ""));
        // The bucket id is the hash of the lower-cased parent path, so two files in one folder
        // share it whatever the path's case; query() compares it as a string with the selection
        // argument.
        row.put(MediaStore.MediaColumns.BUCKET_ID, file.getParent().toLowerCase(Locale.ROOT).hashCode());
        row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        // lastModified is in milliseconds and the column is in seconds, so 1500000 ms is stored as
        // 1500.
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
        row.put(MediaStore.MediaColumns.DURATION, video ? 65000L : 0L);
        rows.add(row);
        // Needs the provider's context, which exists only on an instance set up through
        // register().
        getContext().getContentResolver().notifyChange(tableUri(video), null);
        return file;
    }

    private static Uri tableUri(boolean video) {
        return video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<ContentValues> found = new ArrayList<>();
        // For external/video/media the second segment is "video" and for external/images/media it
        // is "images", the same words that add() stores as kind.
        String kind = uri.getPathSegments().get(1);
        for (ContentValues row : rows) {
            // Any non-null selection is treated as a bucket id filter with its value in
            // selectionArgs[0]; the selection text itself is never read.
            if (kind.equals(row.getAsString("kind")) && (selection == null
                    || row.getAsString(MediaStore.MediaColumns.BUCKET_ID).equals(selectionArgs[0]))) {
                found.add(row);
            }
        }
        if (sortOrder != null) {
            // "column [ASC|DESC]"
            String[] order = sortOrder.trim().split("\\s+");
            // Values compare by their natural order, so the sort column must be present in every
            // matched row.
            Comparator<ContentValues> byColumn = Comparator.comparing(row -> (Comparable<Object>) row.get(order[0]));
            found.sort(order.length > 1 && order[1].equalsIgnoreCase("DESC") ? byColumn.reversed() : byColumn);
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : found) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // A projected column that the row lacks comes back as null.
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        long id = ContentUris.parseId(uri);
        for (ContentValues row : rows) {
            if (row.getAsLong(MediaStore.MediaColumns._ID) == id) {
                // Returning right after the removal means the loop never goes on over the changed
                // list, so one row at most is deleted.
                rows.remove(row);
                getContext().getContentResolver().notifyChange(uri, null);
                return 1;
            }
        }
        // No row has that id: nothing is removed and no observer is notified.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
