/*
 * Static helpers: one opens the VIP activity, and the other creates and shows an AdDialog and
 * keeps it in currentDialog.
 */
package com.touch.main.dialog;

import android.content.Context;

import com.briviren.touchmaster.bill.VipActivity;

import app.core.touch.ui.ActivityTracker;
import f.d.d.d.ad.NativeAdCache;

/**
 * The ad dialog currently open, closed when the screen goes off, and the VIP page opener.
 */
public class DialogUtils {
    public static AdDialog currentDialog;

    public static void showVipPage(Context context) {
        VipActivity.start(context);
    }

    /** After a full-screen ad closes: the ad dialog over the top page, when a native ad is at hand. */
    public static void show(boolean cancelable) {
        Context context = ActivityTracker.getTopContext();
        // Nothing is shown when no activity is on top or no cached native ad is found;
        // currentDialog then keeps its previous value.
        if (context == null || NativeAdCache.findNativeAd(null) == null) {
            return;
        }
        currentDialog = new AdDialog(context);
        currentDialog.setCancelable(cancelable);
        currentDialog.show();
    }
}
