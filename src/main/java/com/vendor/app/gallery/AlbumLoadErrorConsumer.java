/*
 * The error branch of an album load: the Throwable is dropped and the fragment's media list is
 * updated with null.
 */
package com.vendor.app.gallery;

import com.briviren.touchmaster.gallery.MediaBrowserFragment;

import io.reactivex.functions.Consumer;

/**
 * A failed album load shows the album as empty.
 */
public class AlbumLoadErrorConsumer implements Consumer<Throwable> {
    public final MediaBrowserFragment fragment;

    public AlbumLoadErrorConsumer(MediaBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Throwable throwable) {
        fragment.updateMediaList(null);
    }
}
