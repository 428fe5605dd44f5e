/*
 * Builds a YouTube watch-page address from the given video id and hands a view intent for it to
 * IntentLauncher, with the activity as the launch context.
 */
package core.base.app.autoclick.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.briviren.touchmaster.autoclick.ui.AutoClickActivity;

import app.core.lib.common.launch.IntentLauncher;

/**
 * Opens the auto-click FAQ video.
 */
public class FaqClickListener implements View.OnClickListener {
    public final AutoClickActivity activity;
    public final String videoId;

    public FaqClickListener(AutoClickActivity activity, String videoId) {
        this.activity = activity;
        this.videoId = videoId;
    }

    @Override
    public void onClick(View v) {
        // The id is concatenated unencoded as the v query value.
        IntentLauncher.launch(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId)));
    }
}
