/*
 * Callable that delegates to CapUtils.loadMediaList with the fragment's context and the screenshot
 * album id; run after the fragment detaches, it fails in requireContext.
 */
package core.main.app.gallery;

import com.briviren.lib.common.mediapicker.MediaObject;
import com.briviren.touchmaster.gallery.GalleryFragment;

import app.screenshot.ui.CapUtils;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Loads the screenshots of the save folder, newest first.
 */
public class LoadScreenshotsTask implements Callable<List<MediaObject>> {
    public final GalleryFragment fragment;

    public LoadScreenshotsTask(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public List<MediaObject> call() {
        return CapUtils.loadMediaList(fragment.requireContext(), GalleryFragment.getScreenshotAlbumId());
    }
}
