/*
 * Queries MediaStore through the content resolver with a fixed set of columns. query builds one
 * PhotoBean or VideoBean per row of a bucket, chosen by the URI. loadAlbums walks the images and
 * then the videos, folding rows into one MediaSet per bucket id. Each call builds fresh lists.
 */
package com.briviren.lib.util.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.SparseArray;

import com.briviren.lib.common.mediapicker.MediaObject;
import com.briviren.lib.common.mediapicker.MediaSet;
import com.briviren.lib.common.mediapicker.PhotoAlbum;
import com.briviren.lib.common.mediapicker.PhotoBean;
import com.briviren.lib.common.mediapicker.VideoAlbum;
import com.briviren.lib.common.mediapicker.VideoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads MediaStore: the albums (buckets, i.e. folders) and the images or videos of one bucket,
 * newest first.
 */
public class MediaLoader {
    /** MediaStore's bucket id of a folder: the hash of its lower-case path. */
    public static int getBucketId(String dirPath) {
        // Lower-cased with Locale.ROOT so the hash does not depend on the device language.
        return dirPath.toLowerCase(Locale.ROOT).hashCode();
    }

    public static List<MediaObject> loadBucket(Context context, int bucketId) {
        return query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, bucketId);
    }

    public static List<MediaObject> loadVideoBucket(Context context, int bucketId) {
        return query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, bucketId);
    }

    public static List<MediaObject> query(Context context, Uri uri, int bucketId) {
        // Any URI other than the external video one yields PhotoBeans.
        boolean video = uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        List<MediaObject> list = new ArrayList<>();
        // This column order fixes the cursor indexes 0 to 4 that are read below.
        String[] columns = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns._ID, MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DURATION};
        // try-with-resources closes the cursor, and a null cursor just yields an empty list.
        try (Cursor cursor = context.getContentResolver().query(uri, columns,
                MediaStore.MediaColumns.BUCKET_ID + "=?", new String[]{String.valueOf(bucketId)},
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                MediaObject media = video ? new VideoBean() : new PhotoBean();
                media.path = cursor.getString(0);
                media.name = cursor.getString(1);
                media.id = cursor.getLong(2);
                media.title = cursor.getString(3);
                media.duration = cursor.getLong(4);
                list.add(media);
            }
        }
        return list;
    }

    /**
     * Every bucket that holds images or videos, in the order of their newest item, with the newest
     * item as cover. A bucket with only videos is a VideoAlbum.
     */
    public static List<MediaSet> loadAlbums(Context context) {
        // albums keeps the order in which buckets are first seen; byId finds a bucket that was
        // already seen.
        List<MediaSet> albums = new ArrayList<>();
        SparseArray<MediaSet> byId = new SparseArray<>();
        Uri[] uris = {MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI};
        String[] columns = {MediaStore.MediaColumns.BUCKET_ID, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
                MediaStore.MediaColumns.DATA};
        // Images are read before videos, so buckets with images come first, ordered by their
        // newest image. Video-only buckets follow, ordered by their newest video.
        for (Uri uri : uris) {
            try (Cursor cursor = context.getContentResolver().query(uri, columns, null, null,
                    MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
                while (cursor != null && cursor.moveToNext()) {
                    int id = cursor.getInt(0);
                    MediaSet album = byId.get(id);
                    if (album == null) {
                        // Comparing by identity works because uri is taken from this same array. A
                        // bucket holding both kinds is created on the image pass, so it becomes a
                        // PhotoAlbum whose cover is its newest image.
                        album = uri == uris[0] ? new PhotoAlbum() : new VideoAlbum();
                        album.id = id;
                        album.name = cursor.getString(1);
                        album.coverPath = cursor.getString(2);
                        byId.put(id, album);
                        albums.add(album);
                    }
                    // Counts rows from both passes: 3 images and 2 videos in one folder give a
                    // count of 5.
                    album.count++;
                }
            }
        }
        return albums;
    }
}
