/*
 * Tests TouchService under Robolectric. Each test starts from a created service that has handled
 * one start command, then drives it with further start commands and prefs. row() rebuilds the last
 * foreground notification's RemoteViews into a real view tree so its tile rows can be counted.
 * tap() sends the click_nt_item intent that a tile's click would carry, with an action_id and, for
 * some actions, params.
 */
package com.briviren.touchmaster.app;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.briviren.touchmaster.R;

import com.briviren.lib.common.utils.ServiceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowToast;

import app.core.lib.common.PrefsStore;
import f.d.d.settings.Prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TouchServiceTest {
    private Context app;
    private ServiceController<TouchService> controller;

    @Before
    public void startService() {
        app = RuntimeEnvironment.getApplication();
        // Start id 1 is used here; later commands use 2.
        controller = Robolectric.buildService(TouchService.class, new Intent()).create().startCommand(0, 1);
    }

    private ViewGroup row(int id) {
        Notification n = shadowOf(controller.get()).getLastForegroundNotification();
        // Applied afresh on each call, so the rows reflect the latest notification after a pref
        // change.
        return n.contentView.apply(app, new FrameLayout(app)).findViewById(id);
    }

    private void tap(int actionId) {
        tap(new Intent(app, TouchService.class).setAction("click_nt_item").putExtra("action_id", actionId));
    }

    private void tap(Intent intent) {
        // withIntent swaps in the new intent for the next start command on the same service.
        controller.withIntent(intent).startCommand(0, 2);
    }

    @Test
    public void foregroundNotificationShowsTheSavedTilesAndFollowsTheSettings() {
        ShadowService service = shadowOf(controller.get());
        assertEquals(1234, service.getLastForegroundNotificationId());
        assertEquals("TouchMaster2", service.getLastForegroundNotification().getChannelId());
        // The six default tiles fill the first row and start the second.
        assertEquals(5, row(R.id.row1).getChildCount());
        assertEquals(1, row(R.id.row2).getChildCount());

        // Two comma-separated items fit in the first row, so the second row is hidden.
        Prefs.setStringPref("nc_items", "5,38:com.example/.Main");
        // Drains the looper so the service rebuilds the notification after the pref change.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, row(R.id.row1).getChildCount());
        assertEquals(View.GONE, row(R.id.row2).getVisibility());
        Prefs.setBoolPref("nc_show_item_label", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, row(R.id.row1).getChildAt(0).findViewById(android.R.id.title).getVisibility());

        Prefs.setBoolPref("show_nc", false);
        shadowOf(Looper.getMainLooper()).idle();
        // Turning show_nc off takes the service out of the foreground.
        assertTrue(service.isForegroundStopped());
    }

    @Test
    public void tappingATileRunsItsActionAndCountsTheUse() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        tap(39);
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, shadowOf(audio).getDispatchedMediaKeyEvents().get(0).getKeyCode());
        // The tap also bumps a usage counter in PrefsStore from 0 to 1.
        assertEquals(1, PrefsStore.getInt("usage_count_2", 0));

        tap(5);
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

        // params holds a component in the short package/.Class form, which resolves to the package
        // name followed by the class.
        tap(new Intent(app, TouchService.class).setAction("click_nt_item").putExtra("action_id", 44)
                .putExtra("params", "com.example/.Main"));
        assertEquals("com.example.Main", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getComponent().getClassName());
    }

    @Test
    public void startWithNoActivityShownGoesThroughServiceActivity() {
        // With no activity shown, start goes through ServiceActivity instead of starting the
        // service directly.
        TouchService.start(app);
        Intent viaActivity = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ServiceActivity.class.getName(), viaActivity.getComponent().getClassName());
        // Creating ServiceActivity with the captured intent makes it start the service carried in
        // that intent.
        Robolectric.buildActivity(ServiceActivity.class, viaActivity).create();
        assertEquals(TouchService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void anActionWithoutItsPermissionSaysSo() {
        // The test environment has no connected accessibility service and no active device admin,
        // so each action shows a toast naming the missing permission.
        tap(6);
        assertEquals(app.getString(R.string.need_accessibility), ShadowToast.getTextOfLatestToast());
        tap(13);
        assertEquals(app.getString(R.string.need_device_admin), ShadowToast.getTextOfLatestToast());
    }
}
