/*
 * Runs a screen recording from shortcut to list under Robolectric, with the ScreenFrameShadows
 * classes replacing the device's projection and encoder. The first shortcut run starts
 * CapReqActivity, and its granted result leads to an MpService start. The second run stops the
 * recording, and the file the recorder shadow writes must sit in the record directory and come
 * first in SrListActivity. The two player tests build a PlayerView inside a fixed 1000x1000
 * FrameLayout through player() and layOut(), then check where the video lands, the volume zone
 * sizes and how a volume drag ends.
 */
package com.briviren.touchmaster.screenshot;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.briviren.lib.cap.player.PlayerView;

import com.briviren.touchmaster.app.MpService;
import com.briviren.touchmaster.screenrecord.SrListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.common.AppUtils;
import app.core.lib.common.PrefsStore;
import app.screenshot.ui.CapUtils;
import f.d.d.settings.Prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ScreenFrameShadows.ShadowProjectionManager.class, ScreenFrameShadows.ShadowProjection.class,
        ScreenFrameShadows.ShadowRecorder.class})
public class RecordTest {
    @Test
    public void recordActionRecordsWithTheSettingsSavesOnTheSecondRunAndIsListed() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Prefs.setIntPref("sr_audio_source", MediaRecorder.AudioSource.MIC);
        Prefs.setFloatPref("sr_audio_samplerate", 44100f);
        assertTrue(AppUtils.runShortcutAction(2, 7, null));
        CapReqActivity req = Robolectric.buildActivity(CapReqActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The started activity is answered with RESULT_OK and an empty Intent rather than null,
        // because ShadowProjectionManager grants a projection only for result code -1 with
        // non-null data.
        shadowOf(req).receiveResult(shadowOf(req).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        // Advances the main looper by one second of clock time, so delayed work posted after the
        // grant runs before the started service is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(2, service.getIntExtra("reason", 0));
        Robolectric.buildService(MpService.class, service).create().startCommand(0, 1);

        // The same action run again stops the recording, and ShadowRecorder.stop then stores
        // itself in last and writes the output file that the checks below read.
        assertTrue(AppUtils.runShortcutAction(2, 7, null));
        ScreenFrameShadows.ShadowRecorder recorder = ScreenFrameShadows.ShadowRecorder.last;
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        assertEquals(44100, recorder.getAudioSamplingRate());
        File file = new File(recorder.getOutputPath());
        assertEquals(new File(CapUtils.getRecordDir()), file.getParentFile());
        assertTrue(file.isFile());
        assertEquals(1, PrefsStore.getInt("screenrecord_cnt", 0));

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SrListActivity list = Robolectric.buildActivity(SrListActivity.class).setup().get();
        // Polls up to 500 times with a 10 ms sleep, about five seconds, until mediaItems is set;
        // each pass runs whatever has been posted to the main looper, so a result delivered there
        // is picked up.
        for (int i = 0; i < 500 && list.browser.mediaItems == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(file.getPath(), list.browser.mediaItems.get(0).getPath());
    }

    /** A 400x400 player, 50 px right and 60 px down in its 1000x1000 parent. */
    private static PlayerView player() {
        PlayerView player = new PlayerView(RuntimeEnvironment.getApplication(), null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(400, 400);
        params.leftMargin = 50;
        params.topMargin = 60;
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(player, params);
        return player;
    }

    private static void layOut(PlayerView player) {
        View parent = (View) player.getParent();
        // Exact 1000x1000 specs and a layout at the origin fix the parent, so only the player's
        // margins and its 400x400 size decide its bounds.
        parent.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 1000, 1000);
    }

    @Test
    public void playerPlacesItsVideoInItsOwnCoordinatesAndSizesItsVolumeZones() {
        PlayerView player = player();
        player.videoWidth = 100;
        player.videoHeight = 100;
        layOut(player);
        assertEquals(80, player.edgeWidth);
        assertEquals(240, player.edgeHeight);
        player.layoutMode = 2;
        player.scale = 1;
        player.requestLayout();
        layOut(player);
        // 150 is (400 - 100) / 2 on both axes, the 100x100 video centred in the 400x400 player; in
        // the parent's coordinates the same spot would be 200 and 210, so these values are
        // relative to the player.
        assertEquals(150, player.videoView.getLeft());
        assertEquals(150, player.videoView.getTop());
    }

    @Test
    public void volumeDragTakenByAParentStopsTracking() {
        PlayerView player = player();
        layOut(player);
        player.edgeFlags = 1;
        player.edgeWidth = 80;
        player.edgeHeight = 240;
        player.volumeBar = new SeekBar(RuntimeEnvironment.getApplication());
        player.volumeBar.layout(0, 0, 30, 300);
        final List<SeekBar> stopped = new ArrayList<>();
        player.seekBarListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                stopped.add(seekBar);
            }
        };
        long down = SystemClock.uptimeMillis();
        // A down at y 200, two moves up to 100, then ACTION_CANCEL, which a view receives when a
        // parent intercepts its gesture; every event is at x 10, on the 30 px wide bar and inside
        // the 80 px edge zone.
        int[][] steps = {{MotionEvent.ACTION_DOWN, 200}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_CANCEL, 100}};
        for (int i = 0; i < steps.length; i++) {
            player.onTouchEvent(MotionEvent.obtain(down, down + i * 10, steps[i][0], 10, steps[i][1], 0));
        }
        // After the cancel the player must be back in gesture mode 0 and must have reported the
        // stop exactly once, for volumeBar.
        assertEquals(0, player.gestureMode);
        assertEquals(1, stopped.size());
        assertEquals(player.volumeBar, stopped.get(0));
    }
}
