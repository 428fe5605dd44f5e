/*
 * Wires GestureSettingsActivity's layout: the constructor fills four activity fields and puts
 * debounced click handlers on four rows, and unbind clears both, once only. The tip row opens the
 * guide as cancelable, the left and right rows open showActionDialog with codes 1 and 2, and the
 * switch row flips the ges_enable pref. The bottom-gesture row is not wired here; the activity
 * attaches its listener itself.
 */
package com.briviren.touchmaster.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.briviren.touchmaster.R;

import common.core.app.gesture.GestureSettings;
import common.core.app.listeners.GestureOffTask;
import common.core.app.listeners.GestureOnTask;
import f.d.d.settings.Prefs;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GestureSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind throws.
   */
  public GestureSettingsActivity target;

  public View viewGesTip;

  public View viewGesSwitch;

  public View viewLeftGes;

  public View viewRightGes;

  public GestureSettingsActivity_ViewBinding(final GestureSettingsActivity target, View source) {
    this.target = target;

    View view;
    // A missing or mistyped view throws here, with the field name in the message.
    target.mGestureSwitch = Utils.findRequiredViewAsType(source, R.id.ges_switch, "field 'mGestureSwitch'", CompoundButton.class);
    target.mLeftGesTitle = Utils.findRequiredViewAsType(source, R.id.left_ges, "field 'mLeftGesTitle'", TextView.class);
    target.mRightGesTitle = Utils.findRequiredViewAsType(source, R.id.right_ges, "field 'mRightGesTitle'", TextView.class);
    target.mAd1Container = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'mAd1Container'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.ges_tip, "method 'onGesTipClick'");
    viewGesTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // true makes the guide cancelable, unlike the delayed copy shown for the show_tip extra.
        target.showGuideDialog(true);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_ges_switch, "method 'onGesLayoutClick'");
    viewGesSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        GestureSettingsActivity activity = target;
        // The new value is the opposite of GestureSettings.isGestureEnabled(). The pref and the
        // switch are set first, and the on or off task is posted so it runs after this click
        // handler returns.
        if (GestureSettings.isGestureEnabled()) {
          Prefs.setBoolPref("ges_enable", false);
          activity.mGestureSwitch.setChecked(false);
          activity.mGestureSwitch.post(new GestureOffTask(activity));
        } else {
          Prefs.setBoolPref("ges_enable", true);
          activity.mGestureSwitch.setChecked(true);
          activity.mGestureSwitch.post(new GestureOnTask(activity));
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_left_ges, "method 'onLeftGesClick'");
    viewLeftGes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showActionDialog(1);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_right_ges, "method 'onRightGesClick'");
    viewRightGes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showActionDialog(2);
      }
    });
  }
  @Override
  public void unbind() {
    GestureSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGestureSwitch = null;
    target.mLeftGesTitle = null;
    target.mRightGesTitle = null;
    target.mAd1Container = null;

    // Removing the listeners drops the handlers that hold the activity.
    viewGesTip.setOnClickListener(null);
    viewGesTip = null;
    viewGesSwitch.setOnClickListener(null);
    viewGesSwitch = null;
    viewLeftGes.setOnClickListener(null);
    viewLeftGes = null;
    viewRightGes.setOnClickListener(null);
    viewRightGes = null;
  }
}
