/*
 * Shows no UI of its own: it checks each permission from the launch intent, asks the system only
 * for those not yet granted, and posts a PermissionResultEvent with a result map, a rationale map
 * and the caller's code before finishing. When every permission is already granted, the event goes
 * out at once without a request. Both maps are filled in onCreate and completed in
 * onRequestPermissionsResult, so one event carries pre-granted and newly decided permissions
 * together.
 */
package com.briviren.lib.cap.screenshot;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import app.core.lib.common.event.PermissionResultEvent;
import app.core.lib.common.launch.IntentLauncher;
import shared.core.lib.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Requests the given permissions and posts a PermissionResultEvent on the event bus, then
 * finishes.
 */
@TargetApi(Build.VERSION_CODES.M)
public class PermissionReqActivity extends BaseActivity {
    /**
     * Taken from the "from" extra and passed back unchanged in every event.
     */
    public int requestFrom;
    /**
     * Holds each ungranted permission's rationale flag from before the request, replaced after the
     * result by the flag derived in onRequestPermissionsResult.
     */
    public Map<String, Boolean> rationaleMap;
    public Map<String, Boolean> resultMap;

    /**
     * Puts the permissions and from values into the extras that onCreate reads, then launches
     * through IntentLauncher.
     */
    public static void start(Context context, String[] permissions, int from) {
        Intent it = new Intent(context, PermissionReqActivity.class);
        it.putExtra("permission", permissions);
        it.putExtra("from", from);
        IntentLauncher.launch(context, it);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent it = getIntent();
        if (it != null) {
            requestFrom = it.getIntExtra("from", 0);
            String[] permissions = it.getStringArrayExtra("permission");
            if (permissions == null || permissions.length == 0) {
                finish();
                return;
            }
            rationaleMap = new HashMap<>(permissions.length);
            resultMap = new HashMap<>(permissions.length);
            int count = 0;
            List<String> list = null;
            for (String p : permissions) {
                // Granted permissions go straight into resultMap as true; the rest get their
                // pre-request rationale flag and are collected for a single request.
                int res = checkSelfPermission(p);
                if (res != PackageManager.PERMISSION_GRANTED) {
                    boolean rationale = shouldShowRequestPermissionRationale(p);
                    rationaleMap.put(p, rationale);
                    count++;
                    if (list == null) {
                        list = new ArrayList<>(permissions.length);
                    }
                    list.add(p);
                } else {
                    resultMap.put(p, true);
                }
            }
            // With nothing to ask, rationaleMap is empty and resultMap holds only true entries.
            if (count == 0) {
                EventBus.getDefault().post(new PermissionResultEvent(rationaleMap, resultMap, requestFrom));
                finish();
                return;
            }
            String[] requestPermissions = new String[list.size()];
            list.toArray(requestPermissions);
            // Request code 1 is not checked when the result arrives.
            requestPermissions(requestPermissions, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If the arrays come back empty, as when a request is interrupted, only the pre-granted
        // entries are reported.
        for (int i = 0; i < permissions.length; i++) {
            resultMap.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
            Boolean beforeRationale = rationaleMap.get(permissions[i]);
            // The new flag is true only when no rationale was due before the request and none is
            // due after; a missing entry counts as a rationale before and gives false. Before
            // false and after false gives true, while before true and after false gives false.
            beforeRationale = beforeRationale == null || beforeRationale;
            rationaleMap.put(permissions[i],
                    !beforeRationale && !shouldShowRequestPermissionRationale(permissions[i]));
        }
        EventBus.getDefault().post(new PermissionResultEvent(rationaleMap, resultMap, requestFrom));
        finish();
    }
}
