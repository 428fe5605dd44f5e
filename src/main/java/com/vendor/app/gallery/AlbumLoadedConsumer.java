/*
 * The success branch of an album load: the list returned by the load is passed straight to the
 * fragment's updateMediaList, null or not.
 */
package com.vendor.app.gallery;

import com.briviren.lib.common.mediapicker.MediaObject;
import com.briviren.touchmaster.gallery.MediaBrowserFragment;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Shows the loaded album.
 */
public class AlbumLoadedConsumer implements Consumer<List<MediaObject>> {
    public final MediaBrowserFragment fragment;

    public AlbumLoadedConsumer(MediaBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(List<MediaObject> mediaObjects) {
        fragment.updateMediaList(mediaObjects);
    }
}
