/*
 * Lists device images from the external MediaStore collection in the shared media browser, using
 * the screenshot save directory as the default album and always placing it first. loadMediaSets
 * merges MediaLoader's albums with an album built by scanning that directory on disk, and drops
 * MediaLoader's own entry for that bucket so it appears once. The screenshot album also gets its
 * own cached empty view. The menu opens screenshot settings or the web long-shot screen.
 */
package com.briviren.touchmaster.screenshot;

import android.net.Uri;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.briviren.lib.common.mediapicker.MediaObject;
import com.briviren.lib.common.mediapicker.MediaSet;
import com.briviren.lib.common.mediapicker.PhotoAlbum;
import com.briviren.touchmaster.R;
import com.briviren.touchmaster.gallery.ImagePageActivity;
import com.briviren.touchmaster.gallery.MediaBrowserActivity;
import com.briviren.touchmaster.longshot.WebLongShotActivity;
import com.briviren.touchmaster.ui.ScreenshotSettingsActivity;

import app.common.AppUtils;
import com.briviren.lib.util.media.MediaLoader;
import app.core.lib.common.launch.IntentLauncher;
import app.screenshot.ui.CapEmptyView;
import app.screenshot.ui.CapListImageFilter;
import app.screenshot.ui.CapListNewestFirst;
import app.screenshot.ui.CapUtils;
import f.d.d.d.ad.AdManager;
import com.briviren.touchmaster.app.support.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CapListActivity extends MediaBrowserActivity {

    public View mEmptyView;

    @Override
    public int getDefaultAlbumId() {
        return getScreenshotAlbumId();
    }

    @Override
    public String getDeleteAllTip() {
        return getString(R.string.cap_delete_all_tip);
    }

    @Override
    public String getMimeType() {
        return "image/*";
    }

    @Override
    public Uri getContentUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.menu_screenshot);
    }

    @Override
    public String getDefaultAlbumName() {
        return AppUtils.stripExtension(CapUtils.getSaveDir());
    }

    /**
     * The bucket id comes from the current CapUtils.getSaveDir(), so getDefaultAlbumId,
     * getEmptyView and loadMediaSets all match the screenshot album by the same id.
     */
    public final int getScreenshotAlbumId() {
        return MediaLoader.getBucketId(CapUtils.getSaveDir());
    }

    @Override
    public View getEmptyView(int id) {
        // Only the screenshot album gets a CapEmptyView, which is created on first request and
        // then reused. Every other id falls back to getDefaultEmptyView().
        if (id == getScreenshotAlbumId()) {
            if (mEmptyView == null) {
                mEmptyView = new CapEmptyView(this);
            }
            return mEmptyView;
        }
        return getDefaultEmptyView();
    }

    @Override
    public List<MediaSet> loadMediaSets() {
        List<MediaSet> albumList = MediaLoader.loadAlbums(getApplicationContext());
        int listLength = Utils.size(albumList);
        List<MediaSet> albums = null;
        // albums stays null until some album survives the filter. For example, three loaded
        // albums, one of them the screenshot bucket, leave two here, and three are returned once
        // the screenshot album is inserted.
        if (listLength > 0) {
            int screenshotAlbumId = getScreenshotAlbumId();
            for (MediaSet album : albumList) {
                if (album.id != screenshotAlbumId) {
                    if (albums == null) {
                        albums = new ArrayList<>(listLength);
                    }
                    albums.add(album);
                }
            }
        }
        String saveDir = CapUtils.getSaveDir();
        MediaSet mediaSet = new PhotoAlbum();
        mediaSet.name = AppUtils.stripExtension(saveDir);
        mediaSet.id = getScreenshotAlbumId();
        File saveDirFile = new File(saveDir);
        // Count and cover come from the files on disk rather than the MediaStore query. When the
        // directory is missing, unreadable or has no matching files, count and coverPath keep
        // PhotoAlbum's defaults.
        if (saveDirFile.exists()) {
            File[] capList = saveDirFile.listFiles(new CapListImageFilter(this));
            if (capList != null && capList.length > 0) {
                // Element 0 after this sort becomes the cover, so the CapListNewestFirst
                // comparator decides which screenshot represents the album.
                Arrays.sort(capList, new CapListNewestFirst(this));
                mediaSet.count = capList.length;
                mediaSet.coverPath = capList[0].getAbsolutePath();
            }
        }
        // The screenshot album always comes first
        if (albums == null) {
            albums = new ArrayList<>(1);
            albums.add(mediaSet);
        } else {
            albums.add(0, mediaSet);
        }
        return albums;
    }

    @Override
    public List<MediaObject> loadMediaObjects(int album) {
        return CapUtils.loadMediaList(getApplicationContext(), album);
    }

    @Override
    public void onMediaClick(MediaObject curPhoto) {
        // The cast requires the inherited mediaList to be an ArrayList at runtime. The pager
        // receives the whole list along with the clicked item.
        ImagePageActivity.start(this, (ArrayList<MediaObject>) mediaList, curPhoto, true, pageMode);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.cap_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.settings) {
            IntentLauncher.startActivity(this, ScreenshotSettingsActivity.class);
            AdManager.showPageAd(1);
        } else if (item.getItemId() == R.id.web_longshot) {
            IntentLauncher.startActivity(this, WebLongShotActivity.class);
        }
        // Both handled items still fall through to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

}
