/*
 * Carries a filtered song list to PlayListActivity and swaps it into the list adapter when run,
 * which must happen on the UI thread.
 */
package app.core.main.music;

import com.briviren.touchmaster.music.PlayListActivity;

import core.main.app.list.adapter.ListItem;

import java.util.List;

/**
 * Puts a search result into the song list on the UI thread.
 */
public class FilterResultRunnable implements Runnable {
    public PlayListActivity activity;
    public List<ListItem> items;

    public FilterResultRunnable(PlayListActivity activity, List<ListItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void run() {
        // A result that arrives before the adapter exists is dropped.
        if (activity.adapter != null) {
            activity.adapter.setData(items);
        }
    }
}
