/*
 * Runs one of three system routes, chosen by the flags given at construction, then marks the guide
 * as passed and hides it on the fragment.
 */
package app.core.touch.home;

import android.app.admin.DevicePolicyManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.briviren.touchmaster.appwidget.TouchAppWidget;
import com.briviren.touchmaster.lockscreen.LockReceiver;
import com.briviren.touchmaster.ui.SettingsFragment;

import app.core.lib.common.launch.IntentLauncher;
import app.stats.EventLogger;
import f.d.d.settings.Prefs;

/**
 * The keep-alive guide's ok: Samsung asks for the device admin, a launcher that pins widgets pins
 * TouchAppWidget, others open the app's system page (battery and background settings). The guide
 * is then passed and hidden.
 */
public class AliveGuideOkListener implements View.OnClickListener {
    public final SettingsFragment fragment;
    public final boolean shouldCheckSamsungDpm;
    public final boolean isSamsung;
    public final boolean supportAppWidget;

    public AliveGuideOkListener(SettingsFragment fragment, boolean shouldCheckSamsungDpm, boolean isSamsung, boolean supportAppWidget) {
        this.fragment = fragment;
        this.shouldCheckSamsungDpm = shouldCheckSamsungDpm;
        this.isSamsung = isSamsung;
        this.supportAppWidget = supportAppWidget;
    }

    @Override
    public void onClick(View v) {
        // requireContext and requireActivity throw when the fragment is not attached, so this must
        // run only while the fragment is attached.
        Context context = fragment.requireContext();
        AppWidgetManager awm = AppWidgetManager.getInstance(context);
        // The device admin route comes first, so with both flags set no widget pin is tried. The
        // request names LockReceiver as the admin component to enable.
        if (isSamsung && shouldCheckSamsungDpm) {
            IntentLauncher.launch(fragment.requireActivity(), new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
                    .putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, new ComponentName(context, LockReceiver.class)));
        } else if (supportAppWidget && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && awm.isRequestPinAppWidgetSupported()) {
            // The API level check comes before isRequestPinAppWidgetSupported, which exists only
            // from Android O. No extras and no success callback are passed.
            awm.requestPinAppWidget(new ComponentName(context, TouchAppWidget.class), null, null);
        } else {
            // This is the fallback when the other routes are off or unsupported.
            IntentLauncher.openAppDetails(fragment.requireActivity());
        }
        // The guide counts as passed whatever the user then does on the system screen.
        Prefs.setBoolPref("alive_passed", true);
        fragment.mAliveGuideView.setVisibility(View.GONE);
        EventLogger.logEvent("alive_guide_ok", null);
    }
}
