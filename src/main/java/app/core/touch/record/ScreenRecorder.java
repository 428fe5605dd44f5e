/*
 * Singleton that owns at most one recording, and a non-null recorder is what marks it as running.
 * toggle either stops the recording or launches the consent activity. start then builds the
 * recorder, virtual display and projection in that order. stop finalises the file, scans it into
 * the media store and posts the saved event. release frees all three objects and serves both the
 * failure path and stop.
 */
package app.core.touch.record;

import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Bundle;

import com.briviren.touchmaster.app.MpService;
import com.briviren.touchmaster.app.TouchApp;
import com.briviren.touchmaster.screenshot.CapReqActivity;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.common.AppUtils;
import app.core.lib.common.PrefsStore;
import app.core.main.record.AudioSourceUtils;
import app.core.main.record.SampleRateUtils;
import app.core.touch.capture.ScreenshotManager;
import app.screenshot.ui.CapUtils;
import app.stats.CaptureLogger;
import app.util.ScreenUtils;

/**
 * Screen recording: mirrors the screen into a MediaRecorder with the audio source and sample rate
 * of the record settings, and saves an MP4 in the record folder.
 */
public class ScreenRecorder {
    public MediaRecorder recorder;
    public MediaProjection projection;
    public VirtualDisplay display;
    public String path;

    public static class Holder {
        public static final ScreenRecorder INSTANCE = new ScreenRecorder();
    }

    public boolean isRecording() {
        return recorder != null;
    }

    /**
     * The record action: stops a running recording, else asks for capture consent, after which the
     * capture service starts recording (reason 2).
     */
    public boolean toggle(Context context) {
        if (isRecording()) {
            stop();
            return true;
        }
        Bundle extras = new Bundle();
        extras.putInt("reason", 2);
        return CapReqActivity.startWithExtras(context, extras);
    }

    /** Runs in the capture service once consent is given. */
    public void start() {
        Context context = TouchApp.getAppContext();
        // Without a projection nothing can be mirrored, so the error is logged and the capture
        // service is stopped before any recorder exists.
        projection = ScreenshotManager.Holder.INSTANCE.takeProjection();
        if (projection == null) {
            CaptureLogger.logRecordError("start", null);
            context.stopService(new Intent(context, MpService.class));
            return;
        }
        int[] size = ScreenUtils.getScreenSize(context);
        // The NONE value means a video-only file; both audio blocks below are then skipped.
        int source = PrefsStore.getInt("sr_audio_source", AudioSourceUtils.NONE);
        // The name is record_ plus the local time to the second, formatted with Locale.US digits;
        // two starts within the same second get the same path.
        path = CapUtils.getRecordDir() + File.separator + "record_"
                + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs the audio and video sources set before the output format, hence
            // this order.
            if (source != AudioSourceUtils.NONE) {
                recorder.setAudioSource(source);
            }
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setOutputFile(path);
            recorder.setVideoSize(size[0], size[1]);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            // Five bits per pixel per second: a 1080 by 2340 screen gives 12,636,000 bits per
            // second.
            recorder.setVideoEncodingBitRate(5 * size[0] * size[1]);
            recorder.setVideoFrameRate(30);
            if (source != AudioSourceUtils.NONE) {
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                recorder.setAudioSamplingRate((int) SampleRateUtils.getSavedRate());
            }
            // prepare must come first because getSurface, which is handed to the virtual display
            // below, only works on a prepared recorder.
            recorder.prepare();
            display = projection.createVirtualDisplay("screenrecord", size[0], size[1],
                    context.getResources().getDisplayMetrics().densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recorder.getSurface(), null, null);
            recorder.start();
        } catch (Exception e) {
            CaptureLogger.logRecordError("start", e);
            release();
            context.stopService(new Intent(context, MpService.class));
        }
    }

    /** Ends the recording; the saved event names the file. */
    public void stop() {
        if (recorder == null) {
            return;
        }
        // MediaRecorder.stop throws when no valid data was captured, such as a stop right after
        // start; cleanup still follows.
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            CaptureLogger.logRecordError("stop", e);
        }
        // The file is scanned and announced even when stop failed, and isRecording is already
        // false by the time the event is posted.
        release();
        AppUtils.scanMediaFile(TouchApp.getAppContext(), path);
        EventBus.getDefault().post(new ScreenRecordSavedEvent(path));
    }

    /**
     * Each field is nulled after it is freed, so a second call does nothing.
     */
    public void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (display != null) {
            display.release();
            display = null;
        }
        if (projection != null) {
            projection.stop();
            projection = null;
        }
    }
}
