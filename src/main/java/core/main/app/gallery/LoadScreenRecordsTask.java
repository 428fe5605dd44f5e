/*
 * Lists the record folder through RecordFileFilter, orders the files with NewestFirstComparator
 * and wraps each one as a VideoBean holding only its absolute path and file name.
 */
package core.main.app.gallery;

import com.briviren.lib.common.mediapicker.MediaObject;
import com.briviren.lib.common.mediapicker.VideoBean;
import com.briviren.touchmaster.gallery.GalleryFragment;

import app.screenshot.ui.CapUtils;
import app.screenshot.ui.NewestFirstComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Lists the screen recordings of the record folder as videos, newest first.
 */
public class LoadScreenRecordsTask implements Callable<List<MediaObject>> {
    public final GalleryFragment fragment;

    public LoadScreenRecordsTask(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public List<MediaObject> call() {
        List<MediaObject> list = new ArrayList<>();
        File[] files = new File(CapUtils.getRecordDir()).listFiles(new RecordFileFilter(fragment));
        // listFiles returns null when the folder is missing or can't be read, which gives an empty
        // list instead of an error.
        if (files != null) {
            Arrays.sort(files, new NewestFirstComparator());
            for (File file : files) {
                // Only path and name are filled in; the other MediaObject fields keep their
                // defaults.
                MediaObject media = new VideoBean();
                media.path = file.getAbsolutePath();
                media.name = file.getName();
                list.add(media);
            }
        }
        return list;
    }
}
