/*
 * Applies a picked icon tint to the notification settings screen by updating the activity field,
 * the preview circle, the "nc_icon_tint" pref and the tile list.
 */
package app.notification;

import com.briviren.touchmaster.notification.NotificationSettingsActivity;

import com.app.common.util.colorpicker.ColorListener;
import f.d.d.settings.Prefs;

public class NotificationColorListener implements ColorListener {

    public final NotificationSettingsActivity activity;

    public NotificationColorListener(NotificationSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorChanged(int id, int color) {
        // A colour equal to the current tint is ignored, so repeated callbacks cause no pref write
        // or redraw.
        if (activity.iconTint != color) {
            activity.iconTint = color;
            activity.mCircleView.setColor(color);
            Prefs.setIntPref("nc_icon_tint", color);
            // The adapter may still be null; the tint is stored either way.
            if (activity.adapter != null) {
                activity.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onColorPreview(int color) {
    }
}
