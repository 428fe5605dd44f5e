/*
 * A single engine instance drives playback. start checks for the accessibility service, loads the
 * cache if needed and picks a stream. playNext then plays one step as a gesture and, once the
 * system reports that gesture completed, posts itself again after the pause. The fields playing
 * and index are shared along this chain, and setting playing to null ends it.
 */
package core.base.app.autoclick.engine;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.content.Context;
import android.graphics.Path;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.briviren.touchmaster.R;
import com.briviren.touchmaster.app.TouchApp;

import java.util.List;
import java.util.Random;

import app.accessibility.service.AccessibilityController;
import app.core.lib.common.PrefsStore;
import core.base.app.autoclick.engine.model.ClickStream;
import core.base.app.autoclick.engine.settings.ClickSettings;
import core.base.app.autoclick.engine.stream.cache.StreamCache;

/**
 * The auto-click engine: plays the chosen stream ("click_stream_id", else the first saved one) as
 * gestures through the app's accessibility service, one step after another with the saved
 * durations, pause, random offset and skip-error setting.
 */
public class AutoClickManager {
    private static final AutoClickManager INSTANCE = new AutoClickManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private ClickStream playing;
    private int index;

    public static AutoClickManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        Context context = TouchApp.getAppContext();
        AccessibilityService service = AccessibilityController.SingletonHolder.INSTANCE.service;
        // dispatchGesture exists only from API 24 (N), and gestures need the connected service.
        if (service == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Toast.makeText(context, R.string.need_accessibility, Toast.LENGTH_LONG).show();
            return;
        }
        // If the cache was never read, it is read synchronously on the calling thread.
        if (!StreamCache.INSTANCE.isLoaded()) {
            StreamCache.INSTANCE.read();
        }
        List<ClickStream> streams = StreamCache.INSTANCE.getStreams();
        // Defaults to the first stream; the loop then takes the stream whose id matches the saved
        // choice (the last match if ids repeat), so an unknown or missing id keeps the first.
        ClickStream chosen = streams.isEmpty() ? null : streams.get(0);
        String chosenId = PrefsStore.getString("click_stream_id", null);
        for (ClickStream stream : streams) {
            if (TextUtils.equals(stream.id, chosenId)) {
                chosen = stream;
            }
        }
        // Null steps are refused here so that playNext can read steps.length without a check.
        if (chosen == null || chosen.steps == null) {
            Toast.makeText(context, R.string.autoclick_no_stream, Toast.LENGTH_LONG).show();
            return;
        }
        // Drops a pause posted by an earlier run, so that post cannot call playNext into this new
        // run.
        handler.removeCallbacksAndMessages(null);
        playing = chosen;
        index = 0;
        playNext(service);
    }

    private void playNext(final AccessibilityService service) {
        // Past the last step, or when stopped, the run ends; an empty steps array ends it at once.
        if (playing == null || index >= playing.steps.length) {
            playing = null;
            return;
        }
        // index moves on before dispatch, so the callback continues at the following step.
        float[] step = playing.steps[index++];
        Path path = new Path();
        path.moveTo(offset(step[0]), offset(step[1]));
        long duration = ClickSettings.getClickDuration();
        // Two or three values make a tap with the tap duration; four or more add a line to the end
        // point and use the slide duration.
        if (step.length >= 4) {
            path.lineTo(offset(step[2]), offset(step[3]));
            duration = ClickSettings.getSlideDuration();
        }
        GestureDescription gesture = new GestureDescription.Builder()
                .addStroke(new GestureDescription.StrokeDescription(path, 0, Math.max(1, duration))).build();
        final Runnable next = new Runnable() {
            @Override
            public void run() {
                playNext(service);
            }
        };
        AccessibilityService.GestureResultCallback callback = new AccessibilityService.GestureResultCallback() {
            @Override
            public void onCompleted(GestureDescription gestureDescription) {
                // The pause starts after the gesture ends, so taps at the defaults start 50 + 500
                // = 550 ms apart.
                handler.postDelayed(next, ClickSettings.getClickFrequency());
            }

            @Override
            public void onCancelled(GestureDescription gestureDescription) {
                // A failed step stops the stream unless errors are skipped.
                if (ClickSettings.isSkipError()) {
                    onCompleted(gestureDescription);
                } else {
                    playing = null;
                }
            }
        };
        // A gesture the system refuses goes through the cancel path, so skip-error decides whether
        // to carry on.
        if (!service.dispatchGesture(gesture, callback, handler)) {
            callback.onCancelled(gesture);
        }
    }

    private float offset(float value) {
        int range = ClickSettings.getRandomPixel();
        // Adds a random whole number in [−range, range]: range 3 gives nextInt(7) − 3, so −3..3;
        // the result is then clamped at 0.
        return Math.max(0, value + (range > 0 ? random.nextInt(2 * range + 1) - range : 0));
    }
}
