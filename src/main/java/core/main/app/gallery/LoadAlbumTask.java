/*
 * Callable that queries the album's images, then appends its videos, so every image comes before
 * any video in the result.
 */
package core.main.app.gallery;

import com.briviren.lib.common.mediapicker.MediaObject;
import com.briviren.lib.util.media.MediaLoader;
import com.briviren.touchmaster.gallery.GalleryFragment;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Loads the images and then the videos of one MediaStore album.
 */
public class LoadAlbumTask implements Callable<List<MediaObject>> {
    public final GalleryFragment fragment;
    public final int albumId;

    public LoadAlbumTask(GalleryFragment fragment, int albumId) {
        this.fragment = fragment;
        this.albumId = albumId;
    }

    @Override
    public List<MediaObject> call() {
        // requireContext throws IllegalStateException when the fragment is detached, so a task run
        // after that fails.
        List<MediaObject> list = MediaLoader.loadBucket(fragment.requireContext(), albumId);
        list.addAll(MediaLoader.loadVideoBucket(fragment.requireContext(), albumId));
        return list;
    }
}
