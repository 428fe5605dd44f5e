/*
 * Opens the FAQ video page for videoId with an ACTION_VIEW intent, launched through
 * IntentLauncher, so whichever app handles the web link plays it.
 */
package common.core.app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.briviren.touchmaster.ui.GestureSettingsActivity;

import app.core.lib.common.launch.IntentLauncher;

/**
 * Plays the gesture FAQ video.
 */
public class FaqClickListener implements View.OnClickListener {
    public final GestureSettingsActivity activity;
    public final String videoId;

    public FaqClickListener(GestureSettingsActivity activity, String videoId) {
        this.activity = activity;
        this.videoId = videoId;
    }

    @Override
    public void onClick(View v) {
        IntentLauncher.launch(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId)));
    }
}
