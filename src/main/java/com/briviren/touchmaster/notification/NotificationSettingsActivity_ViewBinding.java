/*
 * Binds the notification settings layout to the activity's fields and attaches the click handlers
 * for four rows: quick action, icon colour, notification centre on/off and label visibility. Each
 * required lookup throws if its id is missing. The handlers write prefs and then update the
 * activity's fields and views, and the tile holders read those fields when the grid rebinds.
 */
package com.briviren.touchmaster.notification;

import android.app.AlertDialog;
import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.shared.lib.common.picker.ColorPickerDialog;
import app.billing.BillingManager;
import com.touch.main.dialog.DialogUtils;
import com.touch.main.locale.LocaleUtils;
import app.notification.NotificationColorListener;
import app.notification.QuickActionClickListener;
import f.d.d.settings.ActionType;
import f.d.d.settings.Prefs;

import com.briviren.lib.cap.CircleView;
import com.briviren.touchmaster.R;

import java.util.ArrayList;

public class NotificationSettingsActivity_ViewBinding implements Unbinder {
    public NotificationSettingsActivity target;
    /**
     * These four fields keep the views that carry a click listener; unbind leaves them set.
     */
    public View quickLayoutView;
    public View colorView;
    public View switchLayoutView;
    public View showLabelLayoutView;

    public NotificationSettingsActivity_ViewBinding(NotificationSettingsActivity notificationSettingsActivity, View view) {
        this.target = notificationSettingsActivity;
        notificationSettingsActivity.mGridView = Utils.findRequiredViewAsType(view, R.id.grid, "field 'mGridView'", RecyclerView.class);
        notificationSettingsActivity.mSwitch = Utils.findRequiredViewAsType(view, R.id.switch_show_nc, "field 'mSwitch'", CompoundButton.class);
        notificationSettingsActivity.mTitleSwitch = Utils.findRequiredViewAsType(view, R.id.cb_show_title, "field 'mTitleSwitch'", CompoundButton.class);
        View qLayout = Utils.findRequiredView(view, R.id.quick_layout, "field 'mQuickLayout' and method 'onQuickLayoutClick'");
        notificationSettingsActivity.mQuickLayout = qLayout;
        this.quickLayoutView = qLayout;
        // ButterKnife's debouncing listener ignores a second click that arrives before the first
        // one has been handled.
        qLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                NotificationSettingsActivity activity = notificationSettingsActivity;
                // The capacity is only a sizing hint; the filter below removes more than one type.
                ArrayList<ActionType> actions = new ArrayList<>(ActionType.values().length - 1);
                // Actions that are not offered as the notification quick action.
                for (ActionType type : ActionType.values()) {
                    // TO_TOP, BACK, NOTIFICATION, VOLUME_DOWN and VOLUME_UP are never offered.
                    // AUTO_CLICK is offered only on Android N and above.
                    if (type != ActionType.TO_TOP && (type != ActionType.AUTO_CLICK || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                            && type != ActionType.BACK && type != ActionType.NOTIFICATION
                            && type != ActionType.VOLUME_DOWN && type != ActionType.VOLUME_UP) {
                        actions.add(type);
                    }
                }
                ActionType current = ActionType.valueOf(LocaleUtils.getQuickAction());
                // If the current action is not in the filtered list, the first entry is
                // pre-selected.
                int checked = 0;
                for (int i = 0; i < actions.size(); i++) {
                    if (current == actions.get(i)) {
                        checked = i;
                        break;
                    }
                }
                // labels is parallel to actions, so a chosen index refers to the same type in
                // both.
                CharSequence[] labels = new CharSequence[actions.size()];
                for (int i = 0; i < actions.size(); i++) {
                    labels[i] = activity.getString(actions.get(i).labelRes);
                }
                // QuickActionClickListener gets the activity, the filtered actions and their
                // labels. Cancel only dismisses the dialog.
                new AlertDialog.Builder(activity)
                        .setSingleChoiceItems(labels, checked, new QuickActionClickListener(activity, actions, labels))
                        .setTitle(R.string.nc_quick).setNegativeButton(android.R.string.cancel, null).create().show();
            }
        });
        notificationSettingsActivity.mLineView = Utils.findRequiredView(view, R.id.line, "field 'mLineView'");
        notificationSettingsActivity.mQuickActionView = Utils.findRequiredViewAsType(view, R.id.quick_action, "field 'mQuickActionView'", TextView.class);
        View colorLayout = Utils.findRequiredView(view, R.id.circle_color, "field 'mCircleView' and method 'onColorLayoutClick'");
        // castView checks that the view at circle_color is a CircleView before assigning it.
        notificationSettingsActivity.mCircleView = Utils.castView(colorLayout, R.id.circle_color, "field 'mCircleView'", CircleView.class);
        this.colorView = colorLayout;
        colorLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                NotificationSettingsActivity activity = notificationSettingsActivity;
                // Without a valid VIP state the VIP page opens instead of the colour picker.
                if (!BillingManager.getInstance().isVipValid()) {
                    DialogUtils.showVipPage(activity);
                } else {
                    ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder();
                    // The picker opens on the current tint, and NotificationColorListener is
                    // handed the activity.
                    builder.initialColor = activity.iconTint;
                    ColorPickerDialog dialog = builder.build();
                    dialog.listener = new NotificationColorListener(activity);
                    dialog.show(activity.getFragmentManager(), null);
                }
            }
        });
        notificationSettingsActivity.mProView = Utils.findRequiredView(view, R.id.vip, "field 'mProView'");
        View switchLayout = Utils.findRequiredView(view, R.id.switch_layout, "method 'onSwitchLayoutClick'");
        this.switchLayoutView = switchLayout;
        switchLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                NotificationSettingsActivity activity = notificationSettingsActivity;
                // The new value is taken from the stored pref, not from the switch, and the switch
                // is then set to match it.
                if (Prefs.isShowNotificationCenter()) {
                    Prefs.setBoolPref("show_nc", false);
                    activity.mSwitch.setChecked(false);
                } else {
                    Prefs.setBoolPref("show_nc", true);
                    activity.mSwitch.setChecked(true);
                }
            }
        });
        View labelLayout = Utils.findRequiredView(view, R.id.layout_show_label, "method 'onShowLabelLayoutClick'");
        this.showLabelLayoutView = labelLayout;
        labelLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                NotificationSettingsActivity activity = notificationSettingsActivity;
                // Flips the pref, the activity's showLabel field and the checkbox together.
                if (activity.showLabel) {
                    Prefs.setBoolPref("nc_show_item_label", false);
                    activity.showLabel = false;
                    activity.mTitleSwitch.setChecked(false);
                } else {
                    Prefs.setBoolPref("nc_show_item_label", true);
                    activity.showLabel = true;
                    activity.mTitleSwitch.setChecked(true);
                }
                // Tile holders read showLabel only in bind, so a full data-set change is needed
                // for the new setting to show on screen.
                RecyclerView.Adapter adapter = activity.adapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void unbind() {
    }
}
