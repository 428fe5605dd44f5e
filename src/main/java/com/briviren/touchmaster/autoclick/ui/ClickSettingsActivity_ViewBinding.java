/*
 * Connects ClickSettingsActivity's views and handlers during ButterKnife.bind: three unit
 * spinners, four edit texts, the skip-error switch and the hint text. It also wires the save,
 * cancel and skip-error row clicks through DebouncingOnClickListener. All three spinners end in
 * onSpinnerSelected. Lookups throw when an id is missing or has the wrong type, and onCreate calls
 * bind before loadSettings reads these fields.
 */
package com.briviren.touchmaster.autoclick.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briviren.touchmaster.R;

public class ClickSettingsActivity_ViewBinding implements Unbinder {
    public ClickSettingsActivity_ViewBinding(final ClickSettingsActivity target, View source) {
        View view = Utils.findRequiredView(source, R.id.tu_click_dur, "field 'mClickDurSpinner' and method 'onSpinnerSelected'");
        target.mClickDurSpinner = Utils.castView(view, R.id.tu_click_dur, "field 'mClickDurSpinner'", Spinner.class);
        ((AdapterView) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view2, int position, long id) {
                // castParam checks that the parent is a Spinner before the handler runs. The
                // position is unused because the read methods query each spinner directly.
                Utils.castParam(parent, "onItemSelected", 0, "onSpinnerSelected", 0, Spinner.class);
                target.onSpinnerSelected();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The frequency spinner re-checks the save button through the same listener.
        target.mClickFreSpinner = Utils.findRequiredViewAsType(source, R.id.tu_click_fre, "field 'mClickFreSpinner'", Spinner.class);
        // Must run after the click-duration spinner's listener is set, since it copies that
        // listener with getOnItemSelectedListener.
        target.mClickFreSpinner.setOnItemSelectedListener(((AdapterView) view).getOnItemSelectedListener());
        View view2 = Utils.findRequiredView(source, R.id.tu_slide_dur, "field 'mSlideDurSpinner' and method 'onSpinnerSelected'");
        target.mSlideDurSpinner = Utils.castView(view2, R.id.tu_slide_dur, "field 'mSlideDurSpinner'", Spinner.class);
        ((AdapterView) view2).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view4, int position, long id) {
                Utils.castParam(parent, "onItemSelected", 0, "onSpinnerSelected", 0, Spinner.class);
                target.onSpinnerSelected();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        target.mEtClickDur = Utils.findRequiredViewAsType(source, R.id.et_click_duration, "field 'mEtClickDur'", EditText.class);
        target.mEtSlideDur = Utils.findRequiredViewAsType(source, R.id.et_slide_duration, "field 'mEtSlideDur'", EditText.class);
        target.mEtRandomPixel = Utils.findRequiredViewAsType(source, R.id.et_random_pixel, "field 'mEtRandomPixel'", EditText.class);
        target.mEtClickFre = Utils.findRequiredViewAsType(source, R.id.et_click_fre, "field 'mEtClickFre'", EditText.class);
        target.mSkipErrorSwitch = Utils.findRequiredViewAsType(source, R.id.switch_skip_error, "field 'mSkipErrorSwitch'", CompoundButton.class);
        // Kept as mSaveBtn so updateSaveButton can enable or disable it; its click calls
        // onSaveClick.
        View view3 = Utils.findRequiredView(source, R.id.save, "field 'mSaveBtn' and method 'onSaveClick'");
        target.mSaveBtn = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onSaveClick();
            }
        });
        target.mHintView = Utils.findRequiredViewAsType(source, android.R.id.hint, "field 'mHintView'", TextView.class);
        // The skip-error row has no field, only a click handler that toggles the switch.
        View view4 = Utils.findRequiredView(source, R.id.layout_skip_error, "method 'onSkipErrorLayoutClick'");
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onSkipErrorLayoutClick();
            }
        });
        // Cancel calls onCancelClick, which finishes without saving and without the
        // unsaved-changes dialog.
        View view5 = Utils.findRequiredView(source, R.id.cancel, "method 'onCancelClick'");
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onCancelClick();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
