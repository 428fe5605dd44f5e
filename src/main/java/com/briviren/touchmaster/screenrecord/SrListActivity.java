/*
 * Fills the media browser from the record folder on disk rather than from MediaStore. It builds a
 * single album from the folder's MP4 files, whose items are those files, newest first. Both
 * loaders list the folder afresh on every call. A tap opens the file in a video viewer through a
 * FileProvider URI with read access granted, and the menu's settings item opens
 * SrSettingsActivity.
 */
package com.briviren.touchmaster.screenrecord;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;

import com.briviren.lib.common.fileprovider.FileProvider;
import com.briviren.lib.common.mediapicker.MediaObject;
import com.briviren.lib.common.mediapicker.MediaSet;
import com.briviren.lib.common.mediapicker.VideoAlbum;
import com.briviren.lib.common.mediapicker.VideoBean;
import com.briviren.lib.util.media.MediaLoader;
import com.briviren.touchmaster.R;
import com.briviren.touchmaster.gallery.MediaBrowserActivity;
import com.briviren.touchmaster.ui.SrSettingsActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.common.AppUtils;
import app.core.lib.common.launch.IntentLauncher;
import app.screenshot.ui.CapUtils;
import app.screenshot.ui.NewestFirstComparator;

/**
 * Media browser over the screen-record folder, newest recording first; its menu opens the record
 * settings.
 */
public class SrListActivity extends MediaBrowserActivity {

    @Override
    public int getDefaultAlbumId() {
        return MediaLoader.getBucketId(CapUtils.getRecordDir());
    }

    @Override
    public String getDefaultAlbumName() {
        return AppUtils.stripExtension(CapUtils.getRecordDir());
    }

    @Override
    public String getMimeType() {
        return "video/*";
    }

    @Override
    public Uri getContentUri() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.menu_screen_record);
    }

    /** The record folder's MP4 files, newest first. */
    public final File[] listRecords() {
        // The name check ignores case, so .MP4 files count too.
        File[] files = new File(CapUtils.getRecordDir()).listFiles((dir, name) -> name.toLowerCase().endsWith(".mp4"));
        // listFiles returns null when the folder is missing or unreadable. An empty array keeps
        // the callers' length checks and loops working.
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files, new NewestFirstComparator());
        return files;
    }

    @Override
    public List<MediaSet> loadMediaSets() {
        MediaSet album = new VideoAlbum();
        album.id = getDefaultAlbumId();
        album.name = getDefaultAlbumName();
        File[] files = listRecords();
        // The count and the cover come from the same listing, and the newest file after sorting
        // becomes the cover.
        album.count = files.length;
        if (files.length > 0) {
            // With no recordings, the album gets no cover path.
            album.coverPath = files[0].getAbsolutePath();
        }
        List<MediaSet> albums = new ArrayList<>(1);
        albums.add(album);
        return albums;
    }

    @Override
    public List<MediaObject> loadMediaObjects(int albumId) {
        List<MediaObject> list = new ArrayList<>();
        for (File file : listRecords()) {
            MediaObject media = new VideoBean();
            media.path = file.getAbsolutePath();
            media.name = AppUtils.stripExtension(media.path);
            list.add(media);
        }
        return list;
    }

    @Override
    public void onMediaClick(MediaObject media) {
        // A content URI plus the read grant below lets the viewing app open the file without
        // direct file access.
        Uri uri = FileProvider.getUriForFile(this, FileProvider.authority, new File(media.path));
        IntentLauncher.launch(this, new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sr_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.settings) {
            IntentLauncher.startActivity(this, SrSettingsActivity.class);
        }
        // Falls through to super in every case, so other items keep the parent's handling.
        return super.onOptionsItemSelected(item);
    }
}
