/*
 * Pads every RecyclerView item by the same amount on all four sides.
 */
package app.notification;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.briviren.touchmaster.notification.NotificationSettingsActivity;

public class UniformSpacingDecoration extends RecyclerView.ItemDecoration {

    public final NotificationSettingsActivity activity;
    public final int spacing;

    public UniformSpacingDecoration(NotificationSettingsActivity activity, int spacing) {
        this.activity = activity;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Offsets of neighbouring items add up: with spacing 8, two adjacent items sit 16 px
        // apart, while the outer edges get 8 px.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
