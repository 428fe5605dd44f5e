/*
 * Deletes the row's stream from the cache on the calling thread. StreamCache then rewrites its
 * file and posts its event; no list change is made here.
 */
package core.base.app.autoclick.ui;

import android.view.View;

import com.briviren.touchmaster.autoclick.ui.AutoClickStreamListActivity;

import core.base.app.autoclick.engine.model.ClickStream;
import core.base.app.autoclick.engine.stream.cache.StreamCache;

/**
 * The row's button deletes the stream; the cache's event then refreshes the list.
 */
public class StreamButtonClickListener implements View.OnClickListener {
    public final AutoClickStreamListActivity.StreamViewHolder holder;
    public final ClickStream stream;

    public StreamButtonClickListener(AutoClickStreamListActivity.StreamViewHolder holder, ClickStream stream) {
        this.holder = holder;
        this.stream = stream;
    }

    @Override
    public void onClick(View v) {
        // Removal matches by ClickStream.equals, so the stream must still equal the stored one in
        // id, name and steps.
        StreamCache.INSTANCE.remove(stream);
    }
}
