/*
 * FileFilter for listFiles that accepts regular files only, so a folder whose name ends in .mp4 is
 * skipped.
 */
package core.main.app.gallery;

import com.briviren.touchmaster.gallery.GalleryFragment;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * Keeps the screen recordings (.mp4 files) of the record folder.
 */
public class RecordFileFilter implements FileFilter {
    public final GalleryFragment fragment;

    public RecordFileFilter(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean accept(File file) {
        // Lowercasing with Locale.ROOT matches .MP4 and .mp4 alike in every device locale.
        return file.isFile() && file.getName().toLowerCase(Locale.ROOT).endsWith(".mp4");
    }
}
