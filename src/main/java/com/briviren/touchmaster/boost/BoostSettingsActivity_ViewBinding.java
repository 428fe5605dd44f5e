/*
 * Binds BoostSettingsActivity's views and click handlers. The percent row opens a single-choice
 * dialog of PercentOptions labels with the current percent checked, and PercentPickerListener
 * handles the choice. The notice row flips the boost_notice_enabled pref and updates the switch
 * and the percent row to match. Both listeners are debounced, and unbind detaches them and clears
 * the fields.
 */
package com.briviren.touchmaster.boost;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briviren.touchmaster.R;

import app.common.AppUtils;
import app.core.common.support.dialog.builder.ChoiceDialog;
import app.core.main.boost.BoostConfig;
import app.core.main.boost.PercentOptions;
import app.core.main.boost.PercentPickerListener;
import f.d.d.settings.Prefs;

public class BoostSettingsActivity_ViewBinding implements Unbinder {
    public BoostSettingsActivity target;

    /**
     * Both clickable views are kept so unbind can detach their listeners.
     */
    public View percentLayoutView;
    public View noticeLayoutView;

    public BoostSettingsActivity_ViewBinding(final BoostSettingsActivity target, View source) {
        this.target = target;

        target.mNoticeSwitch = Utils.findRequiredViewAsType(source, R.id.cb_notice, "field 'mNoticeSwitch'", CompoundButton.class);
        // The description names both the field and the click method, for the error raised when the
        // view is missing.
        percentLayoutView = Utils.findRequiredView(source, R.id.layout_notice_percent, "field 'mPercentLayout' and method 'onPercentLayoutClick'");
        target.mPercentLayout = percentLayoutView;
        percentLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                BoostSettingsActivity activity = target;
                // The checked item is worked out from the stored percent at click time, so it
                // reflects any earlier choice.
                int selectedIndex = PercentOptions.indexOfValue(BoostConfig.getPercent());
                PercentPickerListener listener = new PercentPickerListener(activity);
                ChoiceDialog.Builder builder = ChoiceDialog.builder();
                builder.title = activity.getString(R.string.boost_notice_setting);
                builder.items = PercentOptions.labels;
                builder.checkedIndex = selectedIndex;
                builder.itemListener = listener;
                // Only a cancel button is set; picking an item is handled by the item listener.
                builder.negativeText = activity.getString(android.R.string.cancel);
                AppUtils.showDialog(activity, builder.build());
            }
        });
        target.mPercentView = Utils.findRequiredViewAsType(source, R.id.percent, "field 'mPercentView'", TextView.class);
        noticeLayoutView = Utils.findRequiredView(source, R.id.notice_layout, "method 'onNoticeLayoutClick'");
        noticeLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                BoostSettingsActivity activity = target;
                // Toggle the boost notice setting
                if (BoostConfig.isNoticeEnabled()) {
                    Prefs.setBoolPref("boost_notice_enabled", false);
                    activity.mNoticeSwitch.setChecked(false);
                    activity.updatePercentEnabled(false);
                } else {
                    Prefs.setBoolPref("boost_notice_enabled", true);
                    activity.mNoticeSwitch.setChecked(true);
                    activity.updatePercentEnabled(true);
                }
            }
        });
    }

    @Override
    public void unbind() {
        BoostSettingsActivity target = this.target;
        // target is nulled just below, so calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNoticeSwitch = null;
        target.mPercentLayout = null;
        target.mPercentView = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into the cleared target.
        percentLayoutView.setOnClickListener(null);
        percentLayoutView = null;
        noticeLayoutView.setOnClickListener(null);
        noticeLayoutView = null;
    }
}
