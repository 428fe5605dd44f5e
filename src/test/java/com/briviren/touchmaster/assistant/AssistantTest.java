/*
 * Tests the assist path under Robolectric. AssistProxyActivity, launched with ACTION_ASSIST,
 * passes the intent on as a service start. MainInteractionService, fed that intent, runs the
 * action stored in prefs, here opening an app component, but only while the assistant pref is on.
 */
package com.briviren.touchmaster.assistant;

import android.app.Application;
import android.content.Intent;

import com.briviren.touchmaster.ui.PolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import f.d.d.settings.ActionType;
import f.d.d.settings.Prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AssistantTest {

    /** The assist gesture reaches the service, which opens the app that the panel stored. */
    @Test
    public void assistGestureRunsTheStoredAction() {
        Application app = RuntimeEnvironment.getApplication();
        Prefs.setBoolPref("assistant", true);
        Prefs.setStringPref("assistant_action", ActionType.APP.name());
        // Stored as package/class, naming PolicyActivity inside this app.
        Prefs.setStringPref("assistant_app", app.getPackageName() + "/" + PolicyActivity.class.getName());

        Robolectric.buildActivity(AssistProxyActivity.class, new Intent(Intent.ACTION_ASSIST)).setup();
        // The forwarded intent is reused unchanged for both service runs below.
        Intent assist = shadowOf(app).getNextStartedService();
        assertEquals(Intent.ACTION_ASSIST, assist.getAction());
        Robolectric.buildService(MainInteractionService.class, assist).create().startCommand(0, 1);
        assertEquals(PolicyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        Prefs.setBoolPref("assistant", false);
        // A fresh service instance with the assistant pref off starts no activity.
        Robolectric.buildService(MainInteractionService.class, assist).create().startCommand(0, 2);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
