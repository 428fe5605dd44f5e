/*
 * Connects the floating-menu settings screen's views to FloatMenuSettingsActivity. The constructor
 * fills four activity fields from the source view and puts debounced click handlers on six rows,
 * and unbind undoes both. Two rows toggle boolean prefs and mirror the result on a switch. One row
 * opens a single-choice dialog for the long-click mode, and three rows open other settings
 * screens. Each lookup is required, so the layout must already contain every id, and unbind may be
 * called only once.
 */
package com.briviren.touchmaster.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.briviren.touchmaster.R;
import com.briviren.touchmaster.page.PageSettingsActivity;

import f.d.d.d.ad.AdManager;
import common.core.app.listeners.LongClickListener;
import common.base.feature.dot.DeviceUtil;
import f.d.d.settings.Prefs;
import app.core.lib.common.launch.IntentLauncher;
import app.core.common.support.dialog.builder.ChoiceDialog;
import app.common.AppUtils;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FloatMenuSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here is what makes a second unbind throw.
   */
  public FloatMenuSettingsActivity target;

  /**
   * Row views are kept only so that unbind can remove their click listeners, which capture the
   * activity.
   */
  public View viewLongClick;

  public View viewMenuStyle;

  public View viewStablePos;

  public View viewShowLabel;

  public View viewMenuLayout;

  public View viewPageSettings;

  public FloatMenuSettingsActivity_ViewBinding(final FloatMenuSettingsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the field name in the message if the id is absent or of
    // another type, so a layout change shows up at bind time.
    target.mStablePosSwitch = Utils.findRequiredViewAsType(source, R.id.stable_pos_switch, "field 'mStablePosSwitch'", CompoundButton.class);
    target.mShowTitleSwitch = Utils.findRequiredViewAsType(source, R.id.show_label_switch, "field 'mShowTitleSwitch'", CompoundButton.class);
    target.mAd1Container = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'mAd1Container'", ViewGroup.class);
    target.mLongClickView = Utils.findRequiredViewAsType(source, R.id.longclick, "field 'mLongClickView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_longclick, "method 'onLongClickLayoutClick'");
    viewLongClick = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap opens one dialog, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        FloatMenuSettingsActivity activity = target;
        // the dialog's checked item is the opposite of the stored mode
        int checkedItem = DeviceUtil.getMenuType() == 1 ? 0 : 1;
        LongClickListener listener = new LongClickListener(activity);
        ChoiceDialog.Builder builder = ChoiceDialog.builder();
        builder.title = activity.getString(R.string.long_click);
        Context applicationContext = activity.getApplicationContext();
        builder.items = new String[]{applicationContext.getString(R.string.menu_type_jump),
            applicationContext.getString(R.string.menu_type_rp)};
        builder.checkedIndex = checkedItem;
        // The selected item is handed to a LongClickListener built with the activity; this handler
        // stores nothing itself.
        builder.itemListener = listener;
        builder.negativeText = activity.getString(android.R.string.cancel);
        AppUtils.showDialog(activity, builder.build());
      }
    });
    view = Utils.findRequiredView(source, R.id.stable_pos_layout, "method 'onStablePosClick'");
    viewStablePos = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        FloatMenuSettingsActivity activity = target;
        // Flips whatever DeviceUtil.isStablePos reports: the opposite is written to the stable_pos
        // pref and the switch is set to match, so the switch follows the stored value rather than
        // its own checked state.
        if (DeviceUtil.isStablePos()) {
          Prefs.setBoolPref("stable_pos", false);
          activity.mStablePosSwitch.setChecked(false);
        } else {
          Prefs.setBoolPref("stable_pos", true);
          activity.mStablePosSwitch.setChecked(true);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.show_label_layout, "method 'onShowLabelLayoutClick'");
    viewShowLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        FloatMenuSettingsActivity activity = target;
        // Same flip as the stable-position row, applied to the show_menu_title pref and
        // mShowTitleSwitch.
        if (DeviceUtil.isShowTitle()) {
          Prefs.setBoolPref("show_menu_title", false);
          activity.mShowTitleSwitch.setChecked(false);
        } else {
          Prefs.setBoolPref("show_menu_title", true);
          activity.mShowTitleSwitch.setChecked(true);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_menu_style, "method 'onMenuStyleClick'");
    viewMenuStyle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        StyleSettingsActivity.start(target);
        // The page ad is requested only after the style screen has been started.
        AdManager.showPageAd(14);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_menu_layout, "method 'onMenuLayoutClick'");
    viewMenuLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        LayoutSettingsActivity.start(target);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_page_settings, "method 'onPageLayoutClick'");
    viewPageSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        IntentLauncher.startActivity(target, PageSettingsActivity.class);
      }
    });
  }
  @Override
  public void unbind() {
    FloatMenuSettingsActivity target = this.target;
    // A second call finds target null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStablePosSwitch = null;
    target.mShowTitleSwitch = null;
    target.mAd1Container = null;
    target.mLongClickView = null;

    // Dropping each listener releases its anonymous handler and, with it, the captured activity.
    viewLongClick.setOnClickListener(null);
    viewLongClick = null;
    viewMenuStyle.setOnClickListener(null);
    viewMenuStyle = null;
    viewStablePos.setOnClickListener(null);
    viewStablePos = null;
    viewShowLabel.setOnClickListener(null);
    viewShowLabel = null;
    viewMenuLayout.setOnClickListener(null);
    viewMenuLayout = null;
    viewPageSettings.setOnClickListener(null);
    viewPageSettings = null;
  }
}
