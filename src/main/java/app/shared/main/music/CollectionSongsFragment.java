/*
 * Queries the playlist members URI for the argument playlist id, projecting only the title and
 * sorting by play order, and collects the titles. A missing playlist_id reads as 0.
 */
package app.shared.main.music;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import com.briviren.touchmaster.music.BaseSongsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The songs of a collection: the members of the MediaStore playlist "playlist_id", in its order.
 */
public class CollectionSongsFragment extends BaseSongsFragment {
    @Override
    public List<String> loadTitles(Context context, Bundle args) {
        List<String> titles = new ArrayList<>();
        // try-with-resources closes the cursor on every path, including the SecurityException one.
        try (Cursor c = context.getContentResolver().query(
                MediaStore.Audio.Playlists.Members.getContentUri("external", args.getLong("playlist_id")),
                new String[]{MediaStore.Audio.Playlists.Members.TITLE}, null, null,
                MediaStore.Audio.Playlists.Members.PLAY_ORDER)) {
            // The resolver can return a null cursor, which yields an empty list.
            while (c != null && c.moveToNext()) {
                // Column 0 is TITLE, the only projected column.
                titles.add(c.getString(0));
            }
        } catch (SecurityException e) {
            // no storage access: no songs
        }
        return titles;
    }
}
