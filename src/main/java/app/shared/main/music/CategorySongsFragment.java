/*
 * Lists the titles of the songs that MediaPlaybackService.loadSongs returns for a single-column
 * equality filter built from the fragment arguments.
 */
package app.shared.main.music;

import android.content.Context;
import android.media.MediaMetadata;
import android.os.Bundle;

import com.briviren.touchmaster.music.BaseSongsFragment;
import com.briviren.touchmaster.music.MediaPlaybackService;

import java.util.ArrayList;
import java.util.List;

/**
 * The songs of a category: those whose MediaStore "column" (album or artist) equals "value".
 */
public class CategorySongsFragment extends BaseSongsFragment {
    @Override
    public List<String> loadTitles(Context context, Bundle args) {
        List<String> titles = new ArrayList<>();
        String column = args.getString("column");
        // Without a column there is no filter to build, so the list stays empty.
        if (column != null) {
            // Only the column name goes into the selection text; the value is passed as a bound
            // argument, so it is matched exactly as given.
            for (MediaMetadata song : MediaPlaybackService.loadSongs(context, column + "=?", new String[]{args.getString("value")})) {
                titles.add(song.getString(MediaMetadata.METADATA_KEY_TITLE));
            }
        }
        return titles;
    }
}
