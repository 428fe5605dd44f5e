/*
 * Binds SettingsFragment's views to its fields and wires the main settings list to handlers. Two
 * check boxes react to check changes, saving a preference and starting or stopping the floating
 * icon or gesture feature; the other rows react to debounced clicks. Many of those clicks open
 * another settings screen, and several also request a page ad with a fixed numeric slot. Each
 * clickable or checkable view is also kept in a field of this binding. Handlers reach fragment
 * state through target, such as its Handler, language arrays and indicator views.
 */
package com.briviren.touchmaster.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;

import com.briviren.lib.common.baseact.BeyondToolBar;
import com.briviren.lib.common.unread.UnReadLayout;
import com.briviren.touchmaster.R;
import com.briviren.touchmaster.app.TouchService;
import com.briviren.touchmaster.family.BrivirenAcivity;
import com.briviren.touchmaster.filemanager.FileManagerActivity;
import com.briviren.touchmaster.screenrecord.SrListActivity;
import com.briviren.touchmaster.screenshot.CapListActivity;
import com.briviren.touchmaster.smartlaunch.SmartLaunchSettingsActivity;
import com.briviren.touchmaster.volume.VolumeCtrlSettingsActivity;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.common.AppUtils;
import app.core.lib.common.PrefsStore;
import app.core.common.support.dialog.builder.ChoiceDialog;
import app.core.lib.common.launch.IntentLauncher;
import app.core.main.boost.BoostReporter;
import f.d.d.d.ad.AdManager;
import com.touch.main.state.AppListener;
import com.touch.main.state.AppState;
import common.base.feature.dot.DeviceUtil;
import common.core.app.gesture.GestureService;
import app.core.main.popup.DialogHost;
import f.d.d.listeners.DelayedRefreshTask;
import f.d.d.listeners.DontShowAgainListener;
import f.d.d.listeners.LangChoiceListener;
import com.touch.main.locale.LocaleUtils;
import common.base.feature.record.SrUtil;
import f.d.d.settings.Prefs;
import app.core.main.sound.SoundSettings;
import app.core.main.state.StateBus;
import app.stats.EventLogger;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Each clickable or checkable view found in the constructor is stored in one of these fields.
   */
  public View floatIconCbView;
  public View gestureCbView;
  public View musicSwitchView;
  public View gestureLayoutView;
  public View langLayoutView;
  public View policyLayoutView;
  public View smartLaunchView;
  public View uninstallView;
  public View familyView;
  public View filesView;
  public View boostView;
  public View ctrlCenterView;
  public View floatMenuView;
  public View floatIconLayoutView;
  public View screenshotView;
  public View srView;
  public View volumeCtrlView;
  public View autoRunView;
  public View musicLayoutView;
  public View upgradeView;

  /**
   * Every lookup is required, so a layout missing any of these ids fails during construction
   * rather than on first use.
   */
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    View view;
    // findRequiredView then castView gives the fragment a typed field, while view stays a plain
    // View for the listener setup below.
    view = Utils.findRequiredView(source, R.id.cb_float_icon, "field 'mFloatIconCb' and method 'onFloatIconCheckChanged'");
    target.mFloatIconCb = Utils.castView(view, R.id.cb_float_icon, "field 'mFloatIconCb'",
        CompoundButton.class);
    floatIconCbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            AppUtils.logDebug("onFloatIconCheckChanged,isChecked=" + isChecked);
            // A check listener also fires when code calls setChecked, not only on taps, so
            // restoring the box's state can run this branch.
            if (isChecked) {
              // The permission check's outcome is not consulted here; app_switch is saved, the
              // state shown and TouchService started right after it.
              target.checkFloatPermission();
              Prefs.setBoolPref("app_switch", true);
              AppState.Holder.INSTANCE.show();
              TouchService.start(target.requireActivity());
            } else {
              Prefs.setBoolPref("app_switch", false);
              AppState.Holder.INSTANCE.hide(null);
              // When hiding and shake-stop is off, shake_stop_sr is turned on and, unless
              // sr_never_show_3 is set, a tip dialog is shown.
              if (!SrUtil.isShakeStopEnabled()) {
                Prefs.setBoolPref("shake_stop_sr", true);
                if (!PrefsStore.getBoolean("sr_never_show_3", false)) {
                  Activity activity = target.getActivity();
                  // getActivity returns null once the fragment is detached; then only the tip is
                  // skipped, since shake_stop_sr has already been saved.
                  if (activity != null) {
                    View content = LayoutInflater.from(target.requireContext())
                        .inflate(R.layout.cb_confirm_dlg, null);
                    ((TextView) content.findViewById(android.R.id.content))
                        .setText(R.string.sr_hide_dots_tip2);
                    CheckBox box = (CheckBox) content.findViewById(android.R.id.checkbox);
                    // The box starts checked, and DontShowAgainListener is given the box together
                    // with the fragment.
                    box.setChecked(true);
                    ChoiceDialog.Builder builder = ChoiceDialog.builder();
                    builder.type = 3;
                    builder.buttonListener = new DontShowAgainListener(target, box);
                    builder.title = target.getString(R.string.tip);
                    builder.customView = content;
                    builder.positiveText = target.getString(R.string.boot_guide_btn_got);
                    AppUtils.showDialog(activity, builder.build());
                  }
                }
              }
            }
          }
        });
    view = Utils.findRequiredView(source, R.id.cb_gesture, "field 'mGestureCb' and method 'onGestureCheckChanged'");
    target.mGestureCb = Utils.castView(view, R.id.cb_gesture, "field 'mGestureCb'",
        CompoundButton.class);
    gestureCbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Writes ges_enable first, then starts or stops GestureService; like the float icon
            // box, this also runs on programmatic setChecked.
            if (isChecked) {
              Prefs.setBoolPref("ges_enable", true);
              GestureService.Holder.INSTANCE.start();
            } else {
              Prefs.setBoolPref("ges_enable", false);
              GestureService.Holder.INSTANCE.stop();
            }
          }
        });
    target.mAutoRunSwitch =
        Utils.findRequiredViewAsType(source, R.id.switch_autorun, "field 'mAutoRunSwitch'", Switch.class);
    target.mAssistantStub =
        Utils.findRequiredViewAsType(source, R.id.assistant_stub, "field 'mAssistantStub'", ViewStub.class);
    target.mVerView =
        Utils.findRequiredViewAsType(source, R.id.curr_ver, "field 'mVerView'", TextView.class);
    target.mGesHotView = Utils.findRequiredView(source, R.id.ges_hot, "field 'mGesHotView'");
    target.mToolBar =
        Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", BeyondToolBar.class);
    view = Utils.findRequiredView(source, R.id.cb_music, "field 'mMusicSwitch' and method 'onMusicCheckChanged'");
    target.mMusicSwitch =
        Utils.castView(view, R.id.cb_music, "field 'mMusicSwitch'", CompoundButton.class);
    musicSwitchView = view;
    // cb_music is a CompoundButton but gets a click listener, not a check listener; a
    // CompoundButton toggles itself before its click listener runs, so isChecked below is already
    // the new state.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (target.mMusicSwitch.isChecked()) {
          SoundSettings.setEnabled(true);
          // The event is posted only while AppState has a listener, and the cast requires that
          // listener to be a DialogHost or it throws ClassCastException.
          AppListener listener = AppState.Holder.INSTANCE.listener;
          if (listener != null) {
            DialogHost host = (DialogHost) listener;
            StateBus.post(3, true);
          }
          // When expanding is allowed, AppState is expanded with argument 0 and a
          // DelayedRefreshTask is scheduled on the fragment's Handler 500 ms later.
          if (DeviceUtil.isExpandAllowed()) {
            AppState.Holder.INSTANCE.expand(0);
            target.mHandler.postDelayed(new DelayedRefreshTask(target), 500L);
          }
        } else {
          // Turning sound off only disables it and posts the event; nothing is expanded or
          // scheduled.
          SoundSettings.setEnabled(false);
          AppListener listener = AppState.Holder.INSTANCE.listener;
          if (listener != null) {
            DialogHost host = (DialogHost) listener;
            StateBus.post(3, false);
          }
        }
      }
    });
    target.mUpgradeIndicator = Utils.findRequiredView(source, R.id.new_indicator, "field 'mUpgradeIndicator'");
    target.mCapNewIndicator = Utils.findRequiredView(source, R.id.cap_new_indicator, "field 'mCapNewIndicator'");
    target.mBoostNewView =
        Utils.findRequiredViewAsType(source, R.id.boost_new, "field 'mBoostNewView'", UnReadLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_gesture, "field 'mGestureLayout' and method 'onGestureLayoutClick'");
    target.mGestureLayout = view;
    gestureLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        IntentLauncher.startActivity(target.requireContext(), GestureSettingsActivity.class);
        // The ad request follows the activity start; each row asks for its own slot number.
        AdManager.showPageAd(16);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_lang, "field 'mLangLayout' and method 'onLangLayoutClick'");
    target.mLangLayout = view;
    langLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The dialog needs an Activity, so a tap while the fragment is detached is ignored.
        Activity activity = target.getActivity();
        if (activity != null) {
          // The found index is used as a row in mLangNames, so mLangNames and mLangValues must stay
          // the same length and order.
          int checked = AppUtils.indexOf(target.mLangValues, target.mSavedCode);
          // setSingleChoiceItems pre-checks the found row, and LangChoiceListener receives the
          // index of the row the user taps.
          new AlertDialog.Builder(activity).setTitle(R.string.lang)
              .setSingleChoiceItems(target.mLangNames, checked, new LangChoiceListener(target))
              .setNegativeButton(android.R.string.cancel, null).create().show();
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_private_policy, "field 'mPolicyLayout' and method 'onPolicyClick'");
    target.mPolicyLayout = view;
    policyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        IntentLauncher.startActivity(target.requireContext(), PolicyActivity.class);
      }
    });
    // Bound only for its click handler, so the fragment gets no field for this row; the same holds
    // for the rows below.
    view = Utils.findRequiredView(source, R.id.layout_smartlaunch, "method 'onSmartLaunchlLayoutClick'");
    smartLaunchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        IntentLauncher.startActivity(target.requireContext(), SmartLaunchSettingsActivity.class);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_uninstall, "method 'onUninstallLayoutClick'");
    uninstallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Starts the uninstall flow, then logs a select_content event whose item_id and item_name
        // identify this row.
        AdManager.uninstallApp(target.requireActivity());
        Bundle bundle = new Bundle();
        bundle.putString("item_id", "6");
        bundle.putString("item_name", "main_unstall");
        EventLogger.logEvent("select_content", bundle);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_briviren, "method 'onBriviRenClick'");
    familyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        IntentLauncher.startActivity(target.requireContext(), BrivirenAcivity.class);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_files, "method 'onFilesLayoutClick'");
    filesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        IntentLauncher.startActivity(target.requireContext(), FileManagerActivity.class);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_boost, "method 'onBoostLayoutClick'");
    boostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        BoostReporter.launch(target.requireContext());
        // The click time is saved only when the badge was showing, then the badge is always
        // hidden; a tap with the badge already hidden leaves boost_strong_notice_last_click
        // unchanged.
        if (target.mBoostNewView.getVisibility() == View.VISIBLE) {
          Prefs.setLongPref("boost_strong_notice_last_click", System.currentTimeMillis());
        }
        target.mBoostNewView.setVisibility(View.GONE);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_ctrl_center, "method 'onCtrlLayoutClick'");
    ctrlCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        IntentLauncher.startActivity(target.requireContext(), CtrlCenterSettingsActivity.class);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_floatmenu, "method 'onFloatMenuLayoutClick'");
    floatMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        IntentLauncher.startActivity(target.requireContext(), FloatMenuSettingsActivity.class);
        AdManager.showPageAd(15);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_floaticon, "method 'onFloatIconLayoutClick'");
    floatIconLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        IntentLauncher.startActivity(target.requireContext(), FloatIconSettingsActivity.class);
        AdManager.showPageAd(17);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_screenshot, "method 'onScreenShotLayoutClick'");
    screenshotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        IntentLauncher.startActivity(target.requireContext(), CapListActivity.class);
        AdManager.showPageAd(18);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_sr, "method 'onSrLayoutClick'");
    srView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        IntentLauncher.startActivity(target.requireContext(), SrListActivity.class);
        AdManager.showPageAd(19);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_volume_ctrl, "method 'onVolumeCtrlClick'");
    volumeCtrlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        IntentLauncher.startActivity(target.requireContext(), VolumeCtrlSettingsActivity.class);
        AdManager.showPageAd(21);
      }
    });
    view = Utils.findRequiredView(source, R.id.autorun_layout, "method 'onAutoRunClick'");
    autoRunView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The current value comes from Prefs.isAutoRunEnabled rather than the switch; the opposite
        // is written to auto_run_enabled and mirrored on the switch, e.g. enabled becomes false
        // and the switch unchecked.
        if (Prefs.isAutoRunEnabled()) {
          Prefs.setBoolPref("auto_run_enabled", false);
          target.mAutoRunSwitch.setChecked(false);
        } else {
          Prefs.setBoolPref("auto_run_enabled", true);
          target.mAutoRunSwitch.setChecked(true);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_music, "method 'onMusicLayoutClick'");
    musicLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        LocaleUtils.open(target.requireContext(), true);
        AdManager.showPageAd(4);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_upgrade, "method 'onUpgradeClick'");
    upgradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Opens this app's store listing, naming the Google Play package so that store app handles
        // the request.
        IntentLauncher.openInStore(target.requireContext(), target.getAppPackageName(),
            "com.android.vending");
      }
    });
  }

  @Override
  public void unbind() {
  }
}
