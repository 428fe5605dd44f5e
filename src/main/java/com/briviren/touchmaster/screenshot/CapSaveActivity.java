/*
 * Shows the screenshot held in TouchApp's cached bitmap as a full-screen preview and queues its
 * save at the same moment. onCreate finishes at once when there is no bitmap or the display has
 * rotated since capture. Otherwise it locks orientation to the capture rotation and, on Android M
 * and later, waits for the storage permission before calling showCapture. The two static
 * animations move the preview away and hand their ends to ShrinkListener and SlideOutListener.
 * CapVisibilityEvent is posted true when the preview is shown and false on destroy.
 */
package com.briviren.touchmaster.screenshot;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.briviren.touchmaster.R;

import core.app.lib.base.event.CapResultEvent;
import core.app.lib.base.event.CapVisibilityEvent;
import app.common.AppUtils;
import com.briviren.touchmaster.app.TouchApp;
import app.core.lib.common.anim.Interpolators;
import app.util.ScreenUtils;
import app.screenshot.ui.CapUtils;
import core.app.main.capture.ShotHelper;
import core.app.main.capture.ShowCaptureRunnable;
import core.app.main.capture.ShrinkListener;
import core.app.main.capture.SlideOutListener;
import f.d.d.launch.CapSaveCreatedEvent;
import app.stats.CaptureLogger;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity to show what screenshot has been taken.
 */
public class CapSaveActivity extends Activity {
    /**
     * Records whether a rationale was due when the permission was requested. After a denial it is
     * combined with the live answer to choose between a toast and the tip dialog.
     */
    public boolean rationaleShown;
    public ImageView imageView;
    /**
     * Holds the destination path from CapSaveService.saveBitmap. It is null when no capture
     * directory exists or the service could not be started.
     */
    public String savedPath;
    public final ShotHelper shotHelper = new ShotHelper();

    public static void playShrinkAnimation(CapSaveActivity capSaveActivity) {
        // Scales the preview to a quarter over 600 ms. The pivot is the left margin horizontally
        // and the screen height minus the ad height vertically, so the image shrinks toward the
        // lower left just above the ad strip. For example, a 1920 px screen with a 200 px ad
        // height gives pivot y = 1720.
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0.25f);
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0.25f);
        ObjectAnimator shrinkAnimator = ObjectAnimator.ofPropertyValuesHolder(capSaveActivity.imageView, pvhScaleX, pvhScaleY);
        int paddingStart = capSaveActivity.getResources().getDimensionPixelSize(R.dimen.float_cap_margin);
        capSaveActivity.imageView.setPivotX(paddingStart);
        capSaveActivity.imageView.setPivotY(ScreenUtils.getScreenHeight(capSaveActivity.getApplicationContext()) - capSaveActivity.getResources().getDimensionPixelSize(R.dimen.cap_ad_height));
        shrinkAnimator.setInterpolator(Interpolators.STANDARD);
        shrinkAnimator.setDuration(600);
        shrinkAnimator.addListener(new ShrinkListener(capSaveActivity));
        shrinkAnimator.start();
    }

    public static void playSlideOutAnimation(CapSaveActivity capSaveActivity) {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0.8f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0.8f);
        final ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(capSaveActivity.imageView, scaleX, scaleY);
        int right = capSaveActivity.imageView.getRight();
        // The view shifts left by its right coordinate and down by its bottom coordinate.
        // setDuration gives each child 500 ms, and play(slide).after(scale) runs the 80% scale
        // first, so the exit lasts about 1000 ms.
        PropertyValuesHolder slideXAxis = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, -right);
        int bottom = capSaveActivity.imageView.getBottom();
        PropertyValuesHolder slideYAxis = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, bottom);
        final ObjectAnimator slideAnimator = ObjectAnimator.ofPropertyValuesHolder(capSaveActivity.imageView, slideXAxis, slideYAxis);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(Interpolators.STANDARD);
        animatorSet.play(slideAnimator).after(scaleAnimator);
        animatorSet.addListener(new SlideOutListener(capSaveActivity));
        animatorSet.start();
    }

    public final void showCapture() {
        CaptureLogger.logCaptureSuccessPer();
        // The save is queued before any layout, using the current quality and format settings. The
        // path returns before the file exists, because the service writes it later on its own
        // thread.
        savedPath = CapSaveService.saveBitmap(getApplicationContext(), TouchApp.instance.getCachedBitmap(), CapUtils.getSaveQuality(), CapUtils.getSaveFormat());

        setContentView(R.layout.act_cap_save);
        EventBus.getDefault().post(new CapVisibilityEvent(true));
        shotHelper.attach(this);
        imageView = findViewById(R.id.image);
        imageView.setCropToPadding(true);
        imageView.setImageBitmap(TouchApp.instance.getCachedBitmap());
        shotHelper.start();
        // ShowCaptureRunnable is deferred to the next animation frame rather than run inside this
        // call.
        imageView.postOnAnimation(new ShowCaptureRunnable(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().post(new CapSaveCreatedEvent());
        // With no cached bitmap there is nothing to show or save, so the activity closes. The
        // CapSaveCreatedEvent above has still been posted.
        if (TouchApp.instance.getCachedBitmap() == null) {
            finish();
            return;
        }

        boolean canShow = true;
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra reads as -1. When the capture rotation equals the current one,
            // orientation is locked to it so the preview cannot rotate; for example, ROTATION_90
            // becomes SCREEN_ORIENTATION_LANDSCAPE. A mismatch finishes the activity. With a null
            // intent, no check or lock happens.
            int screenRotation = intent.getIntExtra("screen_rotation", -1);
            int currentRotation = ScreenUtils.getRotation(getApplicationContext());
            if (screenRotation == currentRotation) {
                switch (screenRotation) {
                    case Surface.ROTATION_0:
                        ScreenUtils.setOrientation(this,
                                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        break;
                    case Surface.ROTATION_90:
                        ScreenUtils.setOrientation(this,
                                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        break;
                    case Surface.ROTATION_180:
                        ScreenUtils.setOrientation(this,
                                ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                        break;
                    case Surface.ROTATION_270:
                        ScreenUtils.setOrientation(this,
                                ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        break;
                    default:
                        break;
                }
            } else {
                canShow = false;
            }
        }
        if (canShow == false) {
            finish();
            return;
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Below M the permission is granted at install, so showCapture runs directly. On M and
        // later without the permission, showCapture waits for onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                rationaleShown = shouldShowRequestPermissionRationale(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
            } else {
                showCapture();
            }
        } else {
            showCapture();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is posted on every destroy, including after an early finish in onCreate where no
        // true event was sent.
        EventBus.getDefault().post(new CapVisibilityEvent(false));
        shotHelper.release();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the storage entry is acted on, and the request code is not checked. On a grant the
        // capture is shown and a CapResultEvent with null values is posted. On a denial where a
        // rationale was or now would be shown, a toast appears and the activity closes. Otherwise,
        // which is how Android reports a permanent refusal, a tip dialog appears and the activity
        // stays open.
        for (int i = 0; i < permissions.length; i++) {
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    showCapture();
                    EventBus.getDefault().post(new CapResultEvent(null, null, 0));
                } else {
                    CaptureLogger.logScreenshotError(10);
                    if (rationaleShown || shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        AppUtils.showToastRes(getApplicationContext(),
                                R.string.capture_denied, Toast.LENGTH_SHORT);
                        finish();
                    } else {
                        AppUtils.showTipDialog(this, getString(R.string.sd_permission_denied_tip));
                    }
                }
            }
        }
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Every transition requested through this activity is replaced with no animation, whatever
        // resources are passed.
        super.overridePendingTransition(0, 0);
    }

}
