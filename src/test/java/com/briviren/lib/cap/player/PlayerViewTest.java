package com.briviren.lib.cap.player;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerViewTest {
    private PlayerView player;
    private final List<String> calls = new ArrayList<>();
    private long downTime;

    @Before
    public void setUp() {
        player = new PlayerView(RuntimeEnvironment.getApplication(), null);
        player.layout(0, 0, 1000, 1000);
        player.progressBar = new SeekBar(RuntimeEnvironment.getApplication());
        player.progressBar.setPadding(0, 0, 0, 0);
        player.progressBar.setMax(1000);
        player.progressBar.layout(0, 0, 1000, 40);
        player.volumeBar = new VolumeBar(RuntimeEnvironment.getApplication(), null);
        player.volumeBar.setPadding(0, 0, 0, 0);
        player.volumeBar.setMax(15);
        player.volumeBar.layout(0, 0, 40, 300);
        shadowOf(player.videoView).setDuration(600000);
        player.seekBarListener = new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                calls.add(name(bar) + " " + progress + " " + fromUser);
            }

            public void onStartTrackingTouch(SeekBar bar) {
                calls.add("start " + name(bar));
            }

            public void onStopTrackingTouch(SeekBar bar) {
                calls.add("stop " + name(bar));
            }
        };
        player.callback = new PlayerView.PlayerCallback() {
            public void onSingleTap() {
                calls.add("tap");
            }

            public void onDoubleTap2() {
                calls.add("double");
            }

            public void onTouchUp() {
                calls.add("up");
            }
        };
    }

    private String name(SeekBar bar) {
        return bar == player.progressBar ? "progress" : "volume";
    }

    private void swipe(float... points) {
        downTime = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == points.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            player.onTouchEvent(MotionEvent.obtain(downTime, downTime + i * 10L, action, points[i], points[i + 1], 0));
        }
    }

    @Test
    public void horizontalSwipeSeeksProgressAsAUserDrag() {
        // Half the width of a 10 minute video moves half of two minutes: 100 of 1000.
        swipe(300, 500, 400, 505, 800, 505, 800, 505);
        assertEquals(List.of("start progress", "progress 100 true", "stop progress"), calls);
        assertEquals(100, player.progressBar.getProgress());
    }

    @Test
    public void verticalSwipeMovesVolumeOnlyFromAnEnabledEdgeZone() {
        player.edgeFlags = 1;
        swipe(900, 500, 900, 450, 900, 400, 900, 400);
        assertEquals(0, player.volumeBar.getProgress());

        calls.clear();
        swipe(100, 500, 100, 450, 100, 400, 100, 400);
        assertEquals(List.of("start volume", "volume 5 true", "stop volume"), calls);
        assertEquals(5, player.volumeBar.getProgress());
    }

    @Test
    public void tapsReachTheCallbackButNotNearTheTopEdge() {
        swipe(500, 500, 500, 500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("up", "tap"), calls);

        calls.clear();
        swipe(500, 500, 500, 500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        swipe(500, 500, 500, 500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("up", "double", "up"), calls);

        calls.clear();
        downTime = SystemClock.uptimeMillis();
        assertFalse(player.onTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, 500, 5, 0)));
    }
}
