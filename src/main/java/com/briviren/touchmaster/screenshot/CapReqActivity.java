/*
 * Asks the system for screen-capture consent through MediaProjectionManager, reports the answer on
 * the EventBus as an IntentBundle, then finishes. The "from" value set by the start methods, the
 * optional "edit_action" and the caller's "extras" bundle travel with the result, so subscribers
 * can match it to their request. A CapReqCreatedEvent is posted on every creation, before the
 * consent screen opens.
 */
package com.briviren.touchmaster.screenshot;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;

import app.common.AppUtils;
import app.core.lib.common.launch.IntentLauncher;
import f.d.d.launch.CapReqCreatedEvent;
import f.d.d.launch.IntentBundle;

import org.greenrobot.eventbus.EventBus;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CapReqActivity extends Activity {
    private static final int REQ_CAP_PROJECTION = 1;

    public MediaProjectionManager mMpManager;

    public int fromType;

    public int editAction;

    public boolean mOnResultCalled;

    /**
     * Tags the request with from 1 and nests the caller's bundle under "extras" for
     * onActivityResult to hand back. Returns whatever IntentLauncher.launch reports.
     */
    public static boolean startWithExtras(Context context, Bundle extras) {
        Intent intent = new Intent(context, CapReqActivity.class);
        intent.putExtra("from", 1);
        if (extras != null) {
            intent.putExtra("extras", extras);
        }
        return IntentLauncher.launch(context, intent);
    }

    public static boolean start(Context context) {
        Intent intent = new Intent(context, CapReqActivity.class);
        intent.putExtra("from", 2);
        return IntentLauncher.launch(context, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.logDebug("touch::CapReqActivity onActivityResult");
        // The request code is not checked, so any result arriving here is treated as the consent
        // answer. A refusal or missing data still posts an IntentBundle, with null data.
        mOnResultCalled = true;
        Intent intent = getIntent();
        Bundle extras = null;
        if (intent != null) {
            extras = intent.getBundleExtra("extras");
        }
        if (resultCode == RESULT_OK && data != null) {
            EventBus.getDefault().post(new IntentBundle(data, fromType, editAction, extras));
        } else {
            EventBus.getDefault().post(new IntentBundle(null, fromType, editAction, extras));
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        EventBus.getDefault().post(new CapReqCreatedEvent());
        if (intent != null) {
            fromType = intent.getIntExtra("from", 0);
            // Missing extras read as from 0 and edit action 3. With a null intent both fields stay
            // 0.
            editAction = intent.getIntExtra("edit_action", 3);
        }
        mMpManager = (MediaProjectionManager) getApplicationContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        AppUtils.logDebug("touch::CapReqActivity oncreate,mMpManager=" + mMpManager);
        // When the service is unavailable or launching the consent intent throws, the activity
        // finishes without posting any IntentBundle.
        if (mMpManager != null) {
            try {
                startActivityForResult(mMpManager.createScreenCaptureIntent(), REQ_CAP_PROJECTION);
            } catch (Throwable e) {
                AppUtils.logDebugThrowable("touch::CapReqActivity oncreate,startActivityForResult failed", e);
                finish();
            }
        } else {
            AppUtils.logDebug("cant get MediaProjectionManager instance");
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.logDebug("touch::CapReqActivity onDestroy");
        AppUtils.logDebug("");
    }

    @Override
    public void onStop() {
        super.onStop();
        // mOnResultCalled is read only here, to log whether the consent result arrived before the
        // activity stopped.
        AppUtils.logDebug("touch::CapReqActivity onStop,mOnResultCalled=" + mOnResultCalled);
    }

}
