/*
 * Stores the tapped stream's id as the chosen stream and confirms with a short toast naming it;
 * nothing is played here.
 */
package core.base.app.autoclick.ui;

import android.view.View;
import android.widget.Toast;

import com.briviren.touchmaster.R;
import com.briviren.touchmaster.autoclick.ui.AutoClickStreamListActivity;

import core.base.app.autoclick.engine.model.ClickStream;
import f.d.d.settings.Prefs;

/**
 * A tap on a stream's row chooses it as the one that "start" plays.
 */
public class StreamClickListener implements View.OnClickListener {
    public final AutoClickStreamListActivity.StreamViewHolder holder;
    public final ClickStream stream;

    public StreamClickListener(AutoClickStreamListActivity.StreamViewHolder holder, ClickStream stream) {
        this.holder = holder;
        this.stream = stream;
    }

    @Override
    public void onClick(View v) {
        // AutoClickManager.start looks this id up among the saved streams and falls back to the
        // first when none matches, for example after this stream is deleted.
        Prefs.setStringPref("click_stream_id", stream.id);
        Toast.makeText(v.getContext(), v.getContext().getString(R.string.autoclick_stream_chosen, stream.name), Toast.LENGTH_SHORT).show();
    }
}
