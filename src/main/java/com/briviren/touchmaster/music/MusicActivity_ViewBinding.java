/*
 * Finds MusicActivity's view fields in the inflated layout and wires the click handlers for the
 * play and repeat buttons. It keeps both clickable views so that unbind can detach their
 * listeners. Play pauses or starts playback through the transport controls, depending on
 * isPlaying. Repeat reads the current REPEAT_MODE, picks the next mode in a fixed cycle and sends
 * it as the custom action CMD_REPEAT. The icons are not changed here; MusicActivity redraws them
 * when the extras change.
 */
package com.briviren.touchmaster.music;

import android.media.session.MediaController;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.briviren.touchmaster.R;
import com.briviren.touchmaster.music.MediaPlaybackService.RepeatMode;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MusicActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind.
     */
    public MusicActivity target;
    public View repeatButtonView;
    public View playButtonView;

    public MusicActivity_ViewBinding(MusicActivity target, View source) {
        this.target = target;

        target.mNavGroup = Utils.findRequiredViewAsType(source, R.id.nav_group, "field 'mNavGroup'", RadioGroup.class);
        target.mBottomPager = Utils.findRequiredViewAsType(source, R.id.bottom_pager, "field 'mBottomPager'", ViewPager.class);
        target.mBottomEmptyView = Utils.findRequiredViewAsType(source, R.id.bottom_empty, "field 'mBottomEmptyView'", TextView.class);
        // A required view throws when the id is absent from the layout.
        View view = Utils.findRequiredView(source, R.id.play, "field 'mBottomPlayView' and method 'onBottomPlayIconClick'");
        target.mBottomPlayView = Utils.castView(view, R.id.play, "field 'mBottomPlayView'", ImageView.class);
        playButtonView = view;
        // A debouncing listener drops clicks that arrive immediately after an accepted one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                MediaController controller = target.getMediaController();
                if (controller != null) {
                    // Playing and buffering both count as playing, so a tap during buffering
                    // pauses.
                    if (target.isPlaying()) {
                        controller.getTransportControls().pause();
                    } else {
                        controller.getTransportControls().play();
                    }
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.repeat_mode, "field 'mRepeatButton' and method 'onRepeatButtonClick'");
        target.mRepeatButton = Utils.castView(view, R.id.repeat_mode, "field 'mRepeatButton'", ImageView.class);
        repeatButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Stays null when there is no controller or no extras, and then nothing is sent.
                MediaPlaybackService.RepeatMode mode = null;
                {
                    // cycle to the next repeat mode
                    MediaController controller = target.getMediaController();
                    Bundle extras;
                    if (controller != null && (extras = controller.getExtras()) != null) {
                        int newRepeatMode = extras.getInt("REPEAT_MODE");
                        RepeatMode oldMode = RepeatMode.values()[newRepeatMode];
                        // The cycle is REPEAT_ALL, then REPEAT_CURRENT, then RANDOM, then back to
                        // REPEAT_ALL.
                        switch (oldMode) {
                            case REPEAT_ALL:
                                mode = RepeatMode.REPEAT_CURRENT;
                                break;
                            case REPEAT_CURRENT:
                                mode = RepeatMode.RANDOM;
                                break;
                            case RANDOM:
                                mode = RepeatMode.REPEAT_ALL;
                                break;
                        }
                    }
                }
                // The controller is fetched again, because it may be null even when mode was
                // chosen.
                MediaController controller = target.getMediaController();
                if (controller != null && mode != null) {
                    Bundle extras = new Bundle();
                    // The mode travels as its ordinal, the same form that REPEAT_MODE is read in.
                    extras.putInt("REPEAT_MODE", mode.ordinal());
                    controller.getTransportControls().sendCustomAction("CMD_REPEAT", extras);
                }
            }
        });
        target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        // Detaches both listeners and drops the held views; the activity's own view fields stay
        // set.
        target = null;
        playButtonView.setOnClickListener(null);
        playButtonView = null;
        repeatButtonView.setOnClickListener(null);
        repeatButtonView = null;
    }
}
