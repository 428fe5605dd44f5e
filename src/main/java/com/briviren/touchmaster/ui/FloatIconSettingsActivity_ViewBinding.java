/*
 * Wires the settings screen's views to the activity. The constructor finds each required view,
 * assigns the activity's fields and attaches debounced click handlers; unbind undoes all of this.
 * Each handler reads the current setting, then shows a choice dialog or toggles a preference and
 * updates the matching widget on the target. The tap, double-click and long-click dialogs pass the
 * selection to listener classes along with parallel lists of actions and titles. The layout views
 * are kept in fields only so unbind can detach their listeners.
 */
package com.briviren.touchmaster.ui;

import android.app.AlertDialog;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.briviren.touchmaster.R;
import com.briviren.touchmaster.app.TouchService;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.core.lib.common.PrefsStore;
import com.touch.lib.base.device.RomUtils;
import common.base.lib.app.rom.WindowTypes;
import app.core.common.support.dialog.builder.ChoiceDialog;
import app.common.AppUtils;
import f.d.d.d.ad.AdManager;
import common.base.feature.listeners.DoubleActionChoiceListener;
import common.base.feature.listeners.LongActionChoiceListener;
import common.base.feature.listeners.SrHideTipListener;
import common.base.feature.listeners.TapActionChoiceListener;
import common.base.feature.listeners.TimeoutChoiceListener;
import common.base.feature.record.SrUtil;
import f.d.d.settings.ActionType;
import f.d.d.settings.Prefs;
import common.base.feature.settings.TimeoutOptions;
import com.touch.main.state.AppState;
import common.base.feature.dot.DeviceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FloatIconSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already released.
   */
  public FloatIconSettingsActivity target;

  public View dotStyleLayoutView;

  public View touchFeedbackLayoutView;

  public View timeoutLayoutView;

  public View appSwitchLayoutView;

  public View dragHideLayoutView;

  public View tapActionLayoutView;

  public View doubleClickActionLayoutView;

  public View longClickActionLayoutView;

  public FloatIconSettingsActivity_ViewBinding(final FloatIconSettingsActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from the layout. The quoted text names the field
    // and method the view was meant for, for use in that failure.
    view = Utils.findRequiredView(source, R.id.layout_dot_style, "field 'mDotStyleLayout' and method 'onDotLayoutClick'");
    target.mDotStyleLayout = view;
    dotStyleLayoutView = view;
    // Debounced listeners ignore repeated taps in quick succession, so a fast double tap opens the
    // page or dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        DotStyleSettingActivity.open(target);
        AdManager.showPageAd(13);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_touch_feedback, "field 'mTouchFeedbackLayout' and method 'onTouchFeedbackLayoutClick'");
    target.mTouchFeedbackLayout = view;
    touchFeedbackLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ListView listView = new ListView(target);
        listView.setDividerHeight(0);
        // A new adapter on each open means its working mask starts again from the stored value, so
        // edits cancelled last time do not carry over. The adapter is also the row-click listener
        // and the OK listener; cancel has no listener, so nothing is saved.
        FloatIconSettingsActivity.DotFeedbackAdapter adapter = target.new DotFeedbackAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
        new AlertDialog.Builder(target).setTitle(R.string.touch_feedback).setView(listView)
            .setPositiveButton(android.R.string.ok, adapter).setNegativeButton(android.R.string.cancel, null)
            .create().show();
      }
    });
    target.mLongClickActionTitle = Utils.findRequiredViewAsType(source, R.id.long_click_action, "field 'mLongClickActionTitle'", TextView.class);
    target.mTapActionTitle = Utils.findRequiredViewAsType(source, R.id.tap_action, "field 'mTapActionTitle'", TextView.class);
    target.mDoubleActionTitle = Utils.findRequiredViewAsType(source, R.id.double_click_action, "field 'mDoubleActionTitle'", TextView.class);
    target.mDotFeedback = Utils.findRequiredViewAsType(source, R.id.dot_feedback, "field 'mDotFeedback'", TextView.class);
    target.mAppSwitch = Utils.findRequiredViewAsType(source, R.id.view_app_switch, "field 'mAppSwitch'", CompoundButton.class);
    target.mDragHideSwitch = Utils.findRequiredViewAsType(source, R.id.drag_hide_switch, "field 'mDragHideSwitch'", CompoundButton.class);
    target.mTimeoutView = Utils.findRequiredViewAsType(source, R.id.double_click_timeout, "field 'mTimeoutView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_doubleclick_timeout, "method 'onTimeoutClick'");
    timeoutLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        float timeout = DeviceUtil.getDoubleClickTimeout();
        // binarySearch needs TimeoutOptions.timeouts sorted ascending and matches only an exact
        // float. A stored value that is not in the list gives -(insertion point) - 1, e.g. -3 for
        // a value between entries 1 and 2, and that negative number is passed on as checkedIndex.
        int checkedIndex = Arrays.binarySearch(TimeoutOptions.timeouts, timeout);
        TimeoutChoiceListener listener = new TimeoutChoiceListener(target);
        ChoiceDialog.Builder builder = ChoiceDialog.builder();
        builder.title = target.getString(R.string.doubleclick_timeout);
        // build the option labels once and cache them
        if (TimeoutOptions.timeoutLabels == null) {
          float[] timeouts = TimeoutOptions.timeouts;
          // The cache is a static field, so every later open of this dialog reuses it, across
          // activity instances too.
          TimeoutOptions.timeoutLabels = new String[timeouts.length];
          int index = 0;
          for (float value : timeouts) {
            TimeoutOptions.timeoutLabels[index] = TimeoutOptions.formatTimeout(value);
            index++;
          }
        }
        // Labels are in the same order as timeouts, so a row index maps straight back to a timeout
        // value.
        builder.items = TimeoutOptions.timeoutLabels;
        builder.checkedIndex = checkedIndex;
        builder.itemListener = listener;
        builder.negativeText = target.getString(android.R.string.cancel);
        AppUtils.showDialog(target, builder.build());
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_app_switch, "method 'onAppSwitchClick'");
    appSwitchLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The switch's current state decides the direction: if it is on, this click turns the
        // feature off.
        if (target.mAppSwitch.isChecked()) {
          Prefs.setBoolPref("app_switch", false);
          target.mAppSwitch.setChecked(false);
          AppState.Holder.INSTANCE.stop(null);
          // When turning off and shake-to-stop is not yet enabled, it is switched on. A tip is
          // then shown unless "sr_never_show_3" was set; its checkbox starts checked and is handed
          // to SrHideTipListener so the listener can read it when a button is pressed.
          if (!SrUtil.isShakeStopEnabled()) {
            Prefs.setBoolPref("shake_stop_sr", true);
            if (!PrefsStore.getBoolean("sr_never_show_3", false)) {
              View tipView = LayoutInflater.from(target).inflate(R.layout.cb_confirm_dlg, null);
              ((TextView) tipView.findViewById(android.R.id.content)).setText(R.string.sr_hide_dots_tip2);
              CheckBox cb = (CheckBox) tipView.findViewById(android.R.id.checkbox);
              cb.setChecked(true);
              ChoiceDialog.Builder builder = ChoiceDialog.builder();
              builder.type = 3;
              builder.buttonListener = new SrHideTipListener(target, cb);
              builder.title = target.getString(R.string.tip);
              builder.customView = tipView;
              builder.positiveText = target.getString(R.string.boot_guide_btn_got);
              AppUtils.showDialog(target, builder.build());
            }
          }
        } else {
          // When turning on, a set "vivo_float_hide" flag on vivo shows the guide and is then
          // cleared, so the guide appears once for it. Otherwise the guide appears only when
          // WindowTypes.hasPermission is false. In every case the setting is enabled and the
          // service started at once, without waiting for the guide.
          if (RomUtils.isVivo() && PrefsStore.getBoolean("vivo_float_hide", false)) {
            target.showPermissionGuideDialog();
            Prefs.setBoolPref("vivo_float_hide", false);
          } else if (!WindowTypes.hasPermission(target.getApplicationContext())) {
            target.showPermissionGuideDialog();
          }
          Prefs.setBoolPref("app_switch", true);
          AppState.Holder.INSTANCE.start();
          target.mAppSwitch.setChecked(true);
          TouchService.start(target);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_drag_hide, "method 'onDragHideClick'");
    dragHideLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Toggles from the stored value rather than from the switch, so the switch is brought back
        // in line with storage even if they differed.
        if (DeviceUtil.isDragHide()) {
          Prefs.setBoolPref("drag_hide", false);
          target.mDragHideSwitch.setChecked(false);
        } else {
          Prefs.setBoolPref("drag_hide", true);
          target.mDragHideSwitch.setChecked(true);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_dot_tab_action, "method 'onTapActionLayoutClick'");
    tapActionLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The stored tap action is looked up in the available list; if it is not there, row 0 is
        // preselected.
        List<ActionType> actions = ActionType.availableActions();
        ActionType current = ActionType.valueOf(DeviceUtil.getTapAction());
        int checkedIndex = 0;
        for (int i = 0; i < actions.size(); i++) {
          if (current == actions.get(i)) {
            checkedIndex = i;
            break;
          }
        }
        // titles runs parallel to actions, and both go to the listener so a chosen row index maps
        // back to its action.
        CharSequence[] titles = new CharSequence[actions.size()];
        for (int i = 0; i < actions.size(); i++) {
          titles[i] = target.getString(actions.get(i).labelRes);
        }
        new AlertDialog.Builder(target)
            .setSingleChoiceItems(titles, checkedIndex, new TapActionChoiceListener(target, actions, titles))
            .setTitle(R.string.click).setNegativeButton(android.R.string.cancel, null).create().show();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_dot_doubleclick_action, "method 'onDoubleClickLayoutClick'");
    doubleClickActionLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Same flow as the tap dialog, here for the double-click action and its listener.
        List<ActionType> actions = ActionType.availableActions();
        ActionType current = ActionType.valueOf(DeviceUtil.getDoubleClickAction());
        int checkedIndex = 0;
        for (int i = 0; i < actions.size(); i++) {
          if (current == actions.get(i)) {
            checkedIndex = i;
            break;
          }
        }
        CharSequence[] titles = new CharSequence[actions.size()];
        for (int i = 0; i < actions.size(); i++) {
          titles[i] = target.getString(actions.get(i).labelRes);
        }
        new AlertDialog.Builder(target)
            .setSingleChoiceItems(titles, checkedIndex, new DoubleActionChoiceListener(target, actions, titles))
            .setTitle(R.string.double_click).setNegativeButton(android.R.string.cancel, null).create().show();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_dot_action, "method 'onLongClickLayoutClick'");
    longClickActionLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Long click builds its own list from every action type instead of using availableActions.
        // The capacity is only a starting size.
        ArrayList<ActionType> actions = new ArrayList<>(ActionType.values().length - 1);
        for (ActionType action : ActionType.values()) {
          // "to top" is never offered for long click, auto click needs API 24+
          if (action != ActionType.TO_TOP && (action != ActionType.AUTO_CLICK || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)) {
            actions.add(action);
          }
        }
        // Preselects the stored long-click action, or row 0 when it was filtered out, e.g.
        // AUTO_CLICK below API 24.
        ActionType current = ActionType.valueOf(DeviceUtil.getLongClickAction());
        int checkedIndex = 0;
        for (int i = 0; i < actions.size(); i++) {
          if (current == actions.get(i)) {
            checkedIndex = i;
            break;
          }
        }
        CharSequence[] titles = new CharSequence[actions.size()];
        for (int i = 0; i < actions.size(); i++) {
          titles[i] = target.getString(actions.get(i).labelRes);
        }
        new AlertDialog.Builder(target)
            .setSingleChoiceItems(titles, checkedIndex, new LongActionChoiceListener(target, actions, titles))
            .setTitle(R.string.long_click).setNegativeButton(android.R.string.cancel, null).create().show();
      }
    });
  }
  /**
   * Throws if the bindings were already cleared. Otherwise it nulls every field it set on the
   * activity and removes each click listener, so the views no longer hold handlers that reference
   * the activity.
   */
  @Override
  public void unbind() {
    FloatIconSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second call fails the check above.
    this.target = null;

    target.mDotStyleLayout = null;
    target.mTouchFeedbackLayout = null;
    target.mLongClickActionTitle = null;
    target.mTapActionTitle = null;
    target.mDoubleActionTitle = null;
    target.mDotFeedback = null;
    target.mAppSwitch = null;
    target.mDragHideSwitch = null;
    target.mTimeoutView = null;

    dotStyleLayoutView.setOnClickListener(null);
    dotStyleLayoutView = null;
    touchFeedbackLayoutView.setOnClickListener(null);
    touchFeedbackLayoutView = null;
    timeoutLayoutView.setOnClickListener(null);
    timeoutLayoutView = null;
    appSwitchLayoutView.setOnClickListener(null);
    appSwitchLayoutView = null;
    dragHideLayoutView.setOnClickListener(null);
    dragHideLayoutView = null;
    tapActionLayoutView.setOnClickListener(null);
    tapActionLayoutView = null;
    doubleClickActionLayoutView.setOnClickListener(null);
    doubleClickActionLayoutView = null;
    longClickActionLayoutView.setOnClickListener(null);
    longClickActionLayoutView = null;
  }
}
