package com.briviren.touchmaster.lockscreen;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin that lets the LOCK action lock the screen (res/xml/device_admin.xml).
 */
public class LockReceiver extends DeviceAdminReceiver {
}
