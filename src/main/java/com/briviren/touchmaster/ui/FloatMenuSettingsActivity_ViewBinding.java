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
import common.core.app.menu.DeviceUtil;
import f.d.d.settings.Prefs;
import common.core.lib.base.util.IntentLauncher;
import common.core.lib.base.widget.dialog.ChoiceDialog;
import common.core.lib.ui.dialog.DialogHelper;

import e.b.b;
import e.b.c_2;

/**
 * Binds the float menu settings views into the activity's fields and attaches the click handlers.
 * Each clickable view is kept in its own field.
 */
public class FloatMenuSettingsActivity_ViewBinding implements Unbinder {
  public FloatMenuSettingsActivity target;

  public View viewLongClick;

  public View viewMenuStyle;

  public View viewStablePos;

  public View viewShowLabel;

  public View viewMenuLayout;

  public View viewPageSettings;

  public FloatMenuSettingsActivity_ViewBinding(final FloatMenuSettingsActivity target, View source) {
    this.target = target;

    View view;
    target.mStablePosSwitch = c_2.c(source, R.id.stable_pos_switch, "field 'mStablePosSwitch'", CompoundButton.class);
    target.mShowTitleSwitch = c_2.c(source, R.id.show_label_switch, "field 'mShowTitleSwitch'", CompoundButton.class);
    target.mAd1Container = c_2.c(source, R.id.ad_container, "field 'mAd1Container'", ViewGroup.class);
    target.mLongClickView = c_2.c(source, R.id.longclick, "field 'mLongClickView'", TextView.class);
    view = c_2.b(source, R.id.layout_longclick, "method 'onLongClickLayoutClick'");
    viewLongClick = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        FloatMenuSettingsActivity activity = target;
        // the dialog's checked item is the opposite of the stored mode
        int checkedItem = DeviceUtil.getLongClickMode() == 1 ? 0 : 1;
        LongClickListener listener = new LongClickListener(activity);
        ChoiceDialog.Builder builder = ChoiceDialog.builder();
        builder.title = activity.getString(R.string.long_click);
        Context applicationContext = activity.getApplicationContext();
        // Item order matters: index 0 is the jump type and index 1 the rp type. A stored
        // long-click mode of 1 checks index 0; any other mode checks index 1.
        builder.items = new String[]{applicationContext.getString(R.string.menu_type_jump),
            applicationContext.getString(R.string.menu_type_rp)};
        builder.checkedItem = checkedItem;
        builder.listener = listener;
        builder.negativeText = activity.getString(android.R.string.cancel);
        DialogHelper.showDialog(activity, builder.build());
      }
    });
    view = c_2.b(source, R.id.stable_pos_layout, "method 'onStablePosClick'");
    viewStablePos = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        FloatMenuSettingsActivity activity = target;
        // The stored value decides the new state, not the switch. The preference is written first
        // and the switch is then set to match, so the two stay in step even if the switch was out
        // of date.
        if (DeviceUtil.isStablePos()) {
          Prefs.setBooleanPref("stable_pos", false);
          activity.mStablePosSwitch.setChecked(false);
        } else {
          Prefs.setBooleanPref("stable_pos", true);
          activity.mStablePosSwitch.setChecked(true);
        }
      }
    });
    view = c_2.b(source, R.id.show_label_layout, "method 'onShowLabelLayoutClick'");
    viewShowLabel = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        FloatMenuSettingsActivity activity = target;
        // Same toggle as the stable position row, applied to the "show_menu_title" preference and
        // its switch.
        if (DeviceUtil.isShowMenuTitle()) {
          Prefs.setBooleanPref("show_menu_title", false);
          activity.mShowTitleSwitch.setChecked(false);
        } else {
          Prefs.setBooleanPref("show_menu_title", true);
          activity.mShowTitleSwitch.setChecked(true);
        }
      }
    });
    view = c_2.b(source, R.id.layout_menu_style, "method 'onMenuStyleClick'");
    viewMenuStyle = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        StyleSettingsActivity.start(target);
        // The tracking call runs on every click, after the start request.
        AdManager.showPageAd(14);
      }
    });
    view = c_2.b(source, R.id.layout_menu_layout, "method 'onMenuLayoutClick'");
    viewMenuLayout = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        LayoutSettingsActivity.start(target);
      }
    });
    view = c_2.b(source, R.id.layout_page_settings, "method 'onPageLayoutClick'");
    viewPageSettings = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        IntentLauncher.start(target, PageSettingsActivity.class);
      }
    });
  }
}
