/*
 * Returns a NotificationCompat builder in one of two styles. On Android O and later it lazily
 * creates and registers either a minimum-importance channel or a high-importance channel, both
 * with vibration, lights and sound off, and binds the builder to that channel's id. The channel
 * objects are kept in static fields, so each is built at most once per process. Below O there are
 * no channels, so it returns a channel-less builder with default priority and no vibration.
 */
package f.d.d.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class NotificationChannels
{
    public static NotificationChannel quietChannel;
    public static NotificationChannel alertChannel;

    public static int cachedIndex = -1;

    public static NotificationCompat.Builder createChannelBuilder(Context context, boolean quiet)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationCompat.Builder builder;
            if (quiet)
            {
                // The field is assigned before the manager check, so when the manager is null the
                // channel stays unregistered and later calls do not try again.
                if (quietChannel == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    quietChannel = new NotificationChannel("TouchMaster2", "TouchMaster2", NotificationManager.IMPORTANCE_MIN);
                    quietChannel.setDescription("TouchMaster2");
                    quietChannel.enableVibration(false);
                    quietChannel.enableLights(false);
                    quietChannel.setSound(null, null);
                    NotificationManager manager = context.getSystemService(NotificationManager.class);
                    if (manager != null)
                    {
                        manager.createNotificationChannel(quietChannel);
                    }
                }
                // This id must match the id of the channel created above, or notifications are
                // bound to a channel that was never registered.
                builder = new NotificationCompat.Builder(context, "TouchMaster2");
            }
            else
            {
                if (alertChannel == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    alertChannel = new NotificationChannel("TouchMaster", "TouchMaster", NotificationManager.IMPORTANCE_HIGH);
                    alertChannel.setDescription("TouchMaster");
                    alertChannel.enableVibration(false);
                    alertChannel.enableLights(false);
                    alertChannel.setSound(null, null);
                    NotificationManager manager = context.getSystemService(NotificationManager.class);
                    if (manager != null)
                    {
                        manager.createNotificationChannel(alertChannel);
                    }
                }
                builder = new NotificationCompat.Builder(context, "TouchMaster");
            }
            return builder;
        }
        else
        {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, null);
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            builder.setVibrate(null);
            // No sound, on the default stream (-1) with sonification attributes.
            builder.setSound(null);
            return builder;
        }
    }
}
