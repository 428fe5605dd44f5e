/*
 * Robolectric tests of the notification-listener guide and service. NotificationListenerGuide must
 * show its title as the message and, from its positive button, open the system
 * notification-listener settings and finish. BeyondNotificationListener must post one EventBus
 * event on connect and another on disconnect, in that order.
 */
package com.briviren.touchmaster.app;

import android.provider.Settings;
import android.widget.TextView;

import com.briviren.touchmaster.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import f.d.d.app.ListenerDisconnectedEvent;
import f.d.d.app.ListenerConnectedEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationListenerTest {
    public static class Events {
        final List<Object> seen = new ArrayList<>();

        @Subscribe
        public void onConnected(ListenerConnectedEvent event) {
            seen.add(event);
        }

        @Subscribe
        public void onDisconnected(ListenerDisconnectedEvent event) {
            seen.add(event);
        }
    }

    @Test
    public void guideOpensTheListenerSettings() {
        NotificationListenerGuide guide = Robolectric.buildActivity(NotificationListenerGuide.class).setup().get();
        assertEquals(guide.getString(R.string.nc_guide_title),
                ((TextView) guide.findViewById(android.R.id.message)).getText().toString());
        // button1 is the positive button of the platform alert layout.
        guide.findViewById(android.R.id.button1).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(guide).getNextStartedActivity().getAction());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void listenerPostsItsConnectedAndDisconnectedEvents() {
        Events events = new Events();
        // Registered before the service runs so that both posts are caught.
        EventBus.getDefault().register(events);
        BeyondNotificationListener listener = Robolectric.buildService(BeyondNotificationListener.class).create().get();
        // Called directly, since the test never binds the listener through the system.
        listener.onListenerConnected();
        listener.onListenerDisconnected();
        // Unregistered before the asserts so that no later post lands in the list.
        EventBus.getDefault().unregister(events);
        assertTrue(events.seen.get(0) instanceof ListenerConnectedEvent);
        assertTrue(events.seen.get(1) instanceof ListenerDisconnectedEvent);
    }
}
