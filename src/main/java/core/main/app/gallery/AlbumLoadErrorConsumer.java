/*
 * Error callback for an album load: the throwable is dropped unlogged, and currentAlbumId stays as
 * it was because only the success consumer sets it.
 */
package core.main.app.gallery;

import com.briviren.touchmaster.gallery.GalleryFragment;

import io.reactivex.functions.Consumer;

/**
 * A failed album load leaves the album list as it is.
 */
public class AlbumLoadErrorConsumer implements Consumer<Throwable> {
    public final GalleryFragment fragment;

    public AlbumLoadErrorConsumer(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Throwable throwable) {
    }
}
