package com.briviren.touchmaster.screenshot;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;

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
        shadowOf(req).receiveResult(shadowOf(req).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(2, service.getIntExtra("reason", 0));
        Robolectric.buildService(MpService.class, service).create().startCommand(0, 1);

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
        for (int i = 0; i < 500 && list.browser.mediaItems == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(file.getPath(), list.browser.mediaItems.get(0).getPath());
    }
}
