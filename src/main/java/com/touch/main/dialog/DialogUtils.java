package com.touch.main.dialog;

import android.content.Context;

import com.briviren.touchmaster.bill.VipActivity;

/**
 * The ad dialog currently open, closed when the screen goes off, and the VIP page opener.
 */
public class DialogUtils {
    public static AdDialog currentDialog;

    public static void showVipPage(Context context) {
        VipActivity.start(context);
    }
}
