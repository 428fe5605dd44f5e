/*
 * Hosts one Browser fragment in the content area and forwards that fragment's hooks to abstract or
 * overridable methods here, so a subclass only supplies data and reactions. The fragment reaches
 * the activity through host(), and the activity reaches the fragment through the browser field.
 * updateMediaList copies each new list into mediaList before the fragment handles it. Touches and
 * back presses go to the fragment first.
 */
package com.briviren.touchmaster.gallery;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.briviren.lib.common.mediapicker.MediaObject;
import com.briviren.lib.common.mediapicker.MediaSet;
import com.briviren.touchmaster.R;

import shared.core.lib.base.activity.BaseActivity;

import java.util.List;

/**
 * A screen that shows a MediaBrowserFragment and hands the fragment's hooks to its subclass: the
 * default album, the album list, one album's media, the content uri watched, the empty view, a
 * tap on a media row, and the options menu, whose items join the browser's toolbar.
 */
public abstract class MediaBrowserActivity extends BaseActivity {
    /** The media of the album shown. */
    public List<MediaObject> mediaList;
    public int pageMode;
    public Browser browser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreate, the fragment manager restores the earlier fragment, so it is looked up
        // by container id first. Adding a new one anyway would stack two browsers.
        browser = (Browser) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (browser == null) {
            browser = new Browser();
            // commit is asynchronous, so the fragment's view does not exist yet when onCreate
            // returns.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, browser).commit();
        }
    }

    public abstract int getDefaultAlbumId();

    public abstract String getDefaultAlbumName();

    /** Called off the main thread. */
    public abstract List<MediaSet> loadMediaSets();

    /** Called off the main thread. */
    public abstract List<MediaObject> loadMediaObjects(int albumId);

    public abstract Uri getContentUri();

    public String getMimeType() {
        return null;
    }

    public String getDeleteAllTip() {
        return "";
    }

    public String getTitleText() {
        return "";
    }

    /**
     * The default ignores albumId and uses the fragment's own empty view; override this to vary it
     * per album.
     */
    public View getEmptyView(int albumId) {
        return getDefaultEmptyView();
    }

    public View getDefaultEmptyView() {
        return browser.getEmptyView();
    }

    public void onMediaClick(MediaObject mediaObject) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The fragment sees the event only once mMediaSetView exists. If the fragment returns
        // true, normal dispatch is skipped; if it returns false, the event still goes through
        // super.
        return browser.mMediaSetView != null && browser.dispatchTouchEvent(event) || super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // The fragment handles back first, and the activity closes only when the fragment returns
        // false.
        if (!browser.onBackPressed()) {
            super.onBackPressed();
        }
    }

    public static class Browser extends MediaBrowserFragment {
        public MediaBrowserActivity host() {
            // requireActivity throws if the fragment is detached, so every hook must run while it
            // is attached. The cast assumes the host is a MediaBrowserActivity.
            return (MediaBrowserActivity) requireActivity();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Checked before super runs, so first is true only while rootView is still null. The
            // activity's onCreateOptionsMenu then fills the toolbar menu once, not on every view
            // creation.
            boolean first = rootView == null;
            View view = super.onCreateView(inflater, container, savedInstanceState);
            if (first) {
                host().onCreateOptionsMenu(mToolBar.getMenu());
            }
            return view;
        }

        @Override
        public int getMenuResId() {
            return R.menu.media_browser;
        }

        @Override
        public void onMenuItemSelected(MenuItem item) {
            // The boolean returned by the activity's handler is dropped.
            host().onOptionsItemSelected(item);
        }

        @Override
        public int getAlbumId() {
            return host().getDefaultAlbumId();
        }

        @Override
        public String getAlbumName() {
            return host().getDefaultAlbumName();
        }

        @Override
        public List<MediaSet> loadMediaSetList() {
            return host().loadMediaSets();
        }

        @Override
        public List<MediaObject> loadMediaObjects(int albumId) {
            return host().loadMediaObjects(albumId);
        }

        @Override
        public void updateMediaList(List<MediaObject> mediaObjects) {
            // Stored before super, so the activity's copy already matches when the fragment's own
            // update runs.
            host().mediaList = mediaObjects;
            super.updateMediaList(mediaObjects);
        }

        @Override
        public Uri getMediaUri() {
            return host().getContentUri();
        }

        @Override
        public String getMediaType() {
            return host().getMimeType();
        }

        @Override
        public String getClearMessage() {
            return host().getDeleteAllTip();
        }

        @Override
        public String getTitleText() {
            return host().getTitleText();
        }

        @Override
        public View createEmptyView(int albumId) {
            return host().getEmptyView(albumId);
        }

        @Override
        public void onMediaClicked(MediaObject mediaObject) {
            host().onMediaClick(mediaObject);
        }
    }
}
