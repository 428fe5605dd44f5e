/*
 * Closes the soft keyboard as soon as the user starts dragging the song list in PlayListActivity.
 */
package app.core.main.music;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.RecyclerView;

import com.briviren.touchmaster.music.PlayListActivity;

/**
 * Hides the search keyboard once the user drags the song list.
 */
public class ListScrollListener extends RecyclerView.OnScrollListener {
    public PlayListActivity activity;

    public ListScrollListener(PlayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only the drag state acts, so a programmatic scroll, which settles without dragging,
        // leaves the keyboard open.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flags 0 hides the keyboard whether it was shown explicitly or implicitly.
            imm.hideSoftInputFromWindow(recyclerView.getWindowToken(), 0);
        }
    }
}
