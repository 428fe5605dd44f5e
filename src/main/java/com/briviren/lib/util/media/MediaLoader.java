package com.briviren.lib.util.media;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.briviren.lib.common.mediapicker.MediaObject;
import com.briviren.lib.common.mediapicker.PhotoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads the images of one MediaStore bucket (folder), newest first.
 */
public class MediaLoader {
    /** MediaStore's bucket id of a folder: the hash of its lower-case path. */
    public static int getBucketId(String dirPath) {
        return dirPath.toLowerCase(Locale.ROOT).hashCode();
    }

    public static List<MediaObject> loadBucket(Context context, int bucketId) {
        List<MediaObject> list = new ArrayList<>();
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Images.Media.BUCKET_ID + "=?", new String[]{String.valueOf(bucketId)},
                MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                MediaObject media = new PhotoBean();
                media.path = cursor.getString(0);
                media.name = cursor.getString(1);
                list.add(media);
            }
        }
        return list;
    }
}
