/*
 * Builds and shows the group lists of the music screen. groupsOf scans every song once and turns
 * each distinct value of one field into a Bundle of SongsActivity arguments. The adapter shows
 * each Bundle's title in a one-line row, and a tap opens SongsActivity with that Bundle and the
 * adapter's from value.
 */
package app.core.main.music;

import android.content.Context;
import android.media.MediaMetadata;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briviren.touchmaster.music.MediaPlaybackService;
import com.briviren.touchmaster.music.SongsActivity;

import core.main.app.list.adapter.BaseHolder;
import core.main.app.list.adapter.BaseListAdapter;
import core.main.app.list.adapter.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of song groups (albums, artists, playlists), each the SongsActivity arguments with its
 * "title"; a tap opens the group's songs.
 */
public class SongGroupAdapter extends BaseListAdapter {
    /**
     * Handed unchanged to SongsActivity.start with each tapped group.
     */
    public int from;

    public SongGroupAdapter(List<ListItem> groups, int from) {
        super(groups);
        this.from = from;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of simple_list_item_1 is a TextView, which is why onBind can cast itemView to
        // one.
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new BaseHolder(view) {
            @Override
            public void onBind(Object data) {
                super.onBind(data);
                ((TextView) itemView).setText(((Bundle) data).getString("title"));
            }
        };
    }

    /**
     * The distinct values of a song field, as groups of the MediaStore column of that field.
     */
    public static List<ListItem> groupsOf(Context context, String metadataKey, String column) {
        List<String> names = new ArrayList<>();
        List<Bundle> groups = new ArrayList<>();
        // Every call loads the songs anew, and groups keep the order in which each name's first
        // song comes.
        for (MediaMetadata song : MediaPlaybackService.loadSongs(context, null, null)) {
            String name = song.getString(metadataKey);
            // Songs without the field are left out, and a repeated name adds no group: artists A,
            // B, A give groups A and B.
            if (name != null && !names.contains(name)) {
                names.add(name);
                Bundle args = new Bundle();
                args.putString("title", name);
                args.putString("column", column);
                args.putString("value", name);
                groups.add(args);
            }
        }
        return ListItem.wrapAll(groups, 1);
    }

    @Override
    public void onItemClick(View view, int position, Object data) {
        SongsActivity.start(view.getContext(), from, (Bundle) data);
    }
}
