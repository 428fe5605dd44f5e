/*
 * Success callback for an album load: passes the fragment, the tapped album item and the loaded
 * media to GalleryFragment's static grid method.
 */
package core.main.app.gallery;

import com.briviren.lib.common.mediapicker.MediaObject;
import com.briviren.touchmaster.gallery.GalleryFragment;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Shows the loaded album in the grid and remembers it, so a repeat tap shows the grid again.
 */
public class AlbumLoadedConsumer implements Consumer<List<MediaObject>> {
    public final GalleryFragment fragment;
    public final GalleryFragment.AlbumItem albumItem;

    public AlbumLoadedConsumer(GalleryFragment fragment, GalleryFragment.AlbumItem albumItem) {
        this.fragment = fragment;
        this.albumItem = albumItem;
    }

    @Override
    public void accept(List<MediaObject> list) {
        GalleryFragment.showGridItemsStatic(fragment, albumItem, list);
        // The id is recorded only after the grid is shown, so a failed load leaves the previous
        // album as current.
        fragment.currentAlbumId = albumItem.album.id;
    }
}
