/*
 * The work of an album load: call hands the album id to the fragment's loadMediaObjects and
 * returns that list unchanged, running on whichever thread invokes it.
 */
package com.vendor.app.gallery;

import com.briviren.lib.common.mediapicker.MediaObject;
import com.briviren.touchmaster.gallery.MediaBrowserFragment;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Loads one album's media in the background.
 */
public class AlbumLoadTask implements Callable<List<MediaObject>> {
    public final MediaBrowserFragment fragment;
    public final int albumId;

    public AlbumLoadTask(MediaBrowserFragment fragment, int albumId) {
        this.fragment = fragment;
        this.albumId = albumId;
    }

    @Override
    public List<MediaObject> call() {
        return fragment.loadMediaObjects(albumId);
    }
}
