/*
 * Hosts a VideoView that fills the frame and turns touches into playback controls: single taps,
 * double taps and touch-up go to a PlayerCallback, horizontal drags move progressBar and vertical
 * drags that start in an edge zone move volumeBar. Both kinds of drag reach seekBarListener as if
 * the user had dragged the bar. onTouchEvent passes every event to the GestureDetector, which
 * calls the listener, and ends a drag on up or cancel; gestureMode is the state the two share.
 * Layout either lets the VideoView fill the frame or centres it at videoWidth and videoHeight
 * times scale, with scale taken from computeScales. playIntent starts playback, and resumePlayback
 * continues it once after needResume is set.
 */
package com.briviren.lib.cap.player;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@SuppressLint("Instantiatable")
public class PlayerView extends FrameLayout{
    public final VideoView videoView;
    public final GestureDetector gestureDetector;

    public SeekBar progressBar;
    public SeekBar volumeBar;
    public SeekBar.OnSeekBarChangeListener seekBarListener;

    /**
     * Bit 1 enables the left edge zone and bit 2 the right one for volume drags; with 0, the
     * default, isInTouchZone is always false and no volume drag can begin.
     */
    public int edgeFlags = 0;
    public float edgeWidthRatio = 0.2f;
    public float edgeHeightRatio = 0.6f;
    /**
     * Pixel sizes of each edge zone, recomputed from the two ratios on every onLayout; a zone is
     * edgeWidth wide and edgeHeight tall, centred vertically.
     */
    public int edgeWidth;
    public int edgeHeight;

    public interface PlayerCallback {
        void onSingleTap();
        void onDoubleTap();
        void onTouchUp();
    }
    public PlayerCallback callback;

    /**
     * 0 means no drag yet, 1 a progress drag and 2 a volume drag. It returns to 0 only on
     * ACTION_UP or ACTION_CANCEL in onTouchEvent.
     */
    public int gestureMode = 0;
    public final GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        // Progress of the dragged bar when the drag locked in; each later scroll sets the bar to
        // this plus an offset from the total motion since the down event, so rounding errors do
        // not build up.
        public int startProgress;

        @Override
        public boolean onDown(MotionEvent e) {
            //忽略靠近顶部和底部16dp内的触摸
            float y = e.getY();
            int height = getHeight();
            // This result is what onTouchEvent returns for the down, and false there means the
            // view gets no further events of that gesture, so no tap or drag follows.
            return y > edgeMargin && y < (height - edgeMargin);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (callback != null) {
                callback.onDoubleTap();
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (callback != null) {
                callback.onSingleTap();
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Without a listener no drag is handled, so the scroll is left unconsumed.
            if (seekBarListener == null) {
                return false;
            }
            final float dx = e2.getX() - e1.getX();
            // dy is positive when the finger moves up, since screen y grows downward.
            final float dy = e1.getY() - e2.getY();
            int myMode = gestureMode;
            // An axis is picked only while no drag is active, and one axis must be at least three
            // times the other: dx 90 and dy 20 gives progress, while dx 30 and dy 20 picks neither
            // and the scroll is consumed with no effect.
            if (gestureMode == 0) {
                float absX = Math.abs(dx);
                float absY = Math.abs(dy);
                if (absX >= absY * 3) {
                    myMode = 1;
                } else if (absY >= absX * 3) {
                    myMode = 2;
                }
            }
            //move mode
            if (myMode == 1 && progressBar != null) {
                int duration = videoView.getDuration();
                if (duration <= 0) {
                    return false;
                }
                int width = progressBar.getWidth() - progressBar.getPaddingLeft() - progressBar.getPaddingRight();
                if (width <= 0) {
                    return false;
                }
                // The first qualifying scroll only locks the mode and calls onStartTrackingTouch;
                // the bar moves from the next scroll on.
                if (gestureMode == 0) {
                    gestureMode = 1;
                    startProgress = progressBar.getProgress();
                    seekBarListener.onStartTrackingTouch(progressBar);
                } else if (gestureMode == 1) {
                    int max = progressBar.getMax();
                    // A full-width drag spans at most two minutes: with max 1000 and a 600000 ms
                    // video the scale is 1000 * 120000 / 600000 = 200, so dx 400 on an 800 px
                    // track gives round(400 / 800 * 200) = 100; videos of two minutes or less map
                    // the full width to max.
                    float maxProgressScale = (float) max * Math.min(duration, 120 * 1000) / duration;
                    int dProgress = Math.round(dx / width * maxProgressScale);
                    int newProgress = Math.min(startProgress + dProgress, max);
                    newProgress = Math.max(newProgress, 0);
                    progressBar.setProgress(newProgress);
                    seekBarListener.onProgressChanged(progressBar, newProgress, true);
                }
                return true;
            }

            //volume mode
            if (myMode == 2 && volumeBar != null) {
                int height = volumeBar.getHeight() - volumeBar.getPaddingTop() - volumeBar.getPaddingBottom();
                if (height <= 0) {
                    return false;
                }
                // Only drags whose first touch lies in an enabled edge zone change the volume;
                // testing e1 keeps the answer fixed for the whole gesture.
                if (!isInTouchZone(e1.getX(), e1.getY())) {
                    return false;
                }
                if (gestureMode == 0) {
                    gestureMode = 2;
                    startProgress = volumeBar.getProgress();
                    seekBarListener.onStartTrackingTouch(volumeBar);
                } else if (gestureMode == 2) {
                    int max = volumeBar.getMax();
                    // A drag over the whole padded height covers the full range: with height 300
                    // and max 15, dy 100 moves round(100 / 300 * 15) = 5 steps up.
                    int dProgress = Math.round(dy / height * max);
                    int newProgress = Math.min(startProgress + dProgress, max);
                    newProgress = Math.max(newProgress, 0);
                    volumeBar.setProgress(newProgress);
                    seekBarListener.onProgressChanged(volumeBar, newProgress, true);
                }
            }
            return true;
        }
    };
    /**
     * Tests a point in this view's coordinates against the enabled edge zones. A 1000 by 1000 view
     * with the default ratios gives edgeWidth 200 and edgeHeight 600, so the left zone is x
     * 0..200, y 200..800.
     */
    public final boolean isInTouchZone(float x, float y) {
        //left
        if ((edgeFlags & 1) != 0 && x >= 0 && x <= edgeWidth) {
            if (y >= (getHeight() - edgeHeight) * 0.5f && y <= (getHeight() - edgeHeight) * 0.5f + edgeHeight) {
                return true;
            }
        }
        //right
        if ((edgeFlags & 2) != 0 && x >= getWidth() - edgeWidth && x <= getWidth()) {
            if (y >= (getHeight() - edgeHeight) * 0.5f && y <= (getHeight() - edgeHeight) * 0.5f + edgeHeight) {
                return true;
            }
        }
        return false;
    }

    /**
     * 0,1,2
     * 0:fit
     * 1:fill
     * 2:orig
     * */
    public int layoutMode = 0;
    /**
     * While either is 0, onLayout lets the VideoView fill the frame and computeScales leaves that
     * axis's ratio at 1.
     */
    public int videoWidth, videoHeight;
    /**
     * scales holds the fit, fill and original factors from computeScales at indexes 0, 1 and 2,
     * matching layoutMode; scale is the one onLayout applies.
     */
    public float scale = 1f;
    public float scales[] = new float[3];
    public int resumePosition;
    public boolean needResume;
    /**
     * Bound to the looper of the constructing thread and shared with the GestureDetector, which
     * posts its tap timeouts to it.
     */
    public final Handler handler = new Handler();

    @TargetApi(Build.VERSION_CODES.FROYO)
    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, gestureListener, handler);
        videoView = new VideoView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        addView(videoView, params);
        // 16 dp converted to pixels for the margin test in onDown.
        edgeMargin = (int) (getResources().getDisplayMetrics().density * 16);
    }

    public int edgeMargin;

    @Override
    public boolean fitSystemWindows(Rect insets) {
        return super.fitSystemWindows(insets);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        edgeWidth = Math.round(getWidth() * edgeWidthRatio);
        edgeHeight = Math.round(getHeight() * edgeHeightRatio);
        // Fit mode at its computed scale keeps the default FrameLayout layout, where the VideoView
        // fills the frame; any other mode or scale places it by hand.
        if (layoutMode == 0 && scale == scales[0]) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        int w = right - left;
        int h = bottom - top;
        // The VideoView is placed in this view's own coordinates, not the parent's.
        left = 0;
        top = 0;
        right = w;
        bottom = h;
        if (w > 0 && h > 0 && videoWidth > 0 && videoHeight > 0) {
            int dw = Math.round(videoWidth * scale);
            int dh = Math.round(videoHeight * scale);
            // Centres the scaled video, with negative offsets when it is larger than the frame: a
            // 640 by 360 video at scale 1 in a 1000 by 500 frame lands at 180, 70 to 820, 430.
            left += (w - dw) / 2;
            top += (h - dh) / 2;
            right = left + dw;
            bottom = top + dh;
        }
        videoView.layout(left, top, right, bottom);
    }

    /**
     * Fit is the smaller axis ratio, fill the larger, original 1: a 1000 by 500 view and a 1920 by
     * 1080 video give 0.463 and 0.521. It reads getWidth and getHeight, so it is only meaningful
     * after layout.
     */
    public float[] computeScales() {
        float widthScale = 1;
        float heightScale = 1;
        int w = getWidth();
        int h = getHeight();
        if (videoWidth > 0) {
            widthScale = w / (float) videoWidth;
        }
        if (videoHeight > 0) {
            heightScale = h / (float) videoHeight;
        }
        scales[0] = Math.min(widthScale, heightScale);
        scales[1] = Math.max(widthScale, heightScale);
        scales[2] = 1;
        return scales;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Any size change with known video dimensions resets to fit mode and discards a fill or
        // original choice.
        if (w > 0 && h > 0 && videoWidth > 0 && videoHeight > 0) {
            layoutMode = 0;
            scale = computeScales()[layoutMode];
            requestLayout();
        }
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /**
     * Returns false when the URI could not be set or playback not started.
     */
    public boolean playIntent(Intent intent, int position) {
        try {
            Uri videoUri = intent.getData();
            // Headers in this Bundle are copied into a map for the two-argument setVideoURI found
            // by reflection; if the lookup or the call throws, the URI is set without headers.
            Bundle bundle = intent.getBundleExtra("com.android.browser.headers");
            if (bundle != null) {
                try {
                    Method m = videoView.getClass().getDeclaredMethod("setVideoURI",
                            new Class[] { Uri.class, Map.class });
                    Set<String> keySet = bundle.keySet();
                    Map<String, String> headers = new HashMap<>(keySet.size());
                    for (String key : keySet) {
                        String value = bundle.getString(key);
                        headers.put(key, value);
                    }
                    m.invoke(videoView, videoUri, headers);
                } catch (Throwable t) {
                    videoView.setVideoURI(videoUri);
                }
            } else {
                videoView.setVideoURI(videoUri);
            }
            // A position of 0 skips the seek and plays from the start.
            if (position != 0) {
                videoView.seekTo(position);
            }
            videoView.requestFocus();
            videoView.start();
        } catch (Throwable t) {
            return false;
        }
        return true;
    }

    public void resumePlayback() {
        // The flag is cleared before trying, so each setting of it leads to at most one seek and
        // resume; errors are swallowed.
        if (needResume) {
            needResume = false;
            try {
                videoView.seekTo(resumePosition);
                videoView.resume();
            } catch (Throwable t) {
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        // Move events go straight to the detector; only down, up and cancel also run the
        // end-of-drag handling and the edge zone check below.
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            return gestureDetector.onTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // gestureMode is reset before onStopTrackingTouch, on a cancel too, as when a parent
            // takes the swipe. A plain touch up is reported only when no drag was active.
            if (gestureMode != 0 && seekBarListener != null) {
                // The bar is chosen from gestureMode before that is cleared, so
                // onStopTrackingTouch gets the bar the drag was on.
                SeekBar bar = gestureMode == 1 ? progressBar : volumeBar;
                gestureMode = 0;
                seekBarListener.onStopTrackingTouch(bar);
            } else if (callback != null && action == MotionEvent.ACTION_UP) {
                callback.onTouchUp();
            }
        }

        // Touching inside an edge zone asks ancestors not to intercept, so a scrolling parent does
        // not take over a vertical volume drag.
        if (isInTouchZone(ev.getX(), ev.getY())) {
            requestDisallowInterceptTouchEvent(true);
        }
        return gestureDetector.onTouchEvent(ev);
    }

}
