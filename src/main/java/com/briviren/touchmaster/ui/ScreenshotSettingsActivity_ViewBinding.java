/*
 * Binds the screenshot settings screen's views to fields of ScreenshotSettingsActivity and wires
 * its rows to click handlers, in ButterKnife's generated style. The constructor looks up each
 * required view in the source layout, stores it on the target, and also keeps each clickable row
 * in a field here so unbind can clear its listener. Toggle rows flip a boolean preference and the
 * matching switch together. Choice rows build a ChoiceDialog pre-checked at the current setting
 * and pass the user's pick to a listener built around the activity. unbind must only run after
 * construction, since it dereferences every stored row.
 */
package com.briviren.touchmaster.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;

import com.briviren.touchmaster.R;

import app.core.common.base.capture.options.CapActionOptions;
import app.core.common.base.capture.options.SaveFormatOptions;
import app.core.common.base.capture.options.SaveQualityOptions;
import app.common.AppUtils;
import app.core.common.support.AutoCropListView;
import app.core.lib.common.PrefsStore;
import app.core.common.support.dialog.builder.ChoiceDialog;
import app.screenshot.ui.CapUtils;
import f.d.d.listeners.CapActionChoiceListener;
import f.d.d.listeners.CapDirPermissionCallback;
import f.d.d.listeners.PrefixDismissListener;
import f.d.d.listeners.PrefixShowListener;
import f.d.d.listeners.SaveFormatChoiceListener;
import f.d.d.listeners.SaveQualityChoiceListener;
import f.d.d.listeners.ShowPrefixKeyboardTask;
import f.d.d.settings.Prefs;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import java.util.Arrays;

public class ScreenshotSettingsActivity_ViewBinding implements Unbinder {

  /**
   * Each findRequired call throws if its id is absent from source, so a layout missing any of
   * these rows fails here at bind time rather than on the first click; the quoted description only
   * appears in that error message.
   */
  public ScreenshotSettingsActivity_ViewBinding(final ScreenshotSettingsActivity target, View source) {
    this.target = target;
    target.mCaptureSwitch =
        Utils.findRequiredViewAsType(source, R.id.view_capture_sound_switch, "field 'mCaptureSwitch'",
            CompoundButton.class);
    View view =
        Utils.findRequiredView(source, R.id.layout_capture_sound, "field 'mCaptureSoundLayout' and " +
            "method 'onCaptureLayoutClick'");
    target.mCaptureSoundLayout = view;
    // Kept so unbind can detach this row's listener later.
    captureSoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // Reads the stored flag, writes its inverse and mirrors it on the switch; e.g.
        // capture_sound stored false becomes true and the switch is checked.
        if (PrefsStore.getBoolean("capture_sound", false)) {
          Prefs.setBoolPref("capture_sound", false);
          target.mCaptureSwitch.setChecked(false);
        } else {
          Prefs.setBoolPref("capture_sound", true);
          target.mCaptureSwitch.setChecked(true);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.cap_action_layout, "field 'mCapActionLayout' and method 'onCapActionClick'");
    target.mCapActionLayout = view;
    capActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        int action = CapUtils.getAction();
        // binarySearch requires CapActionOptions.actions to be sorted ascending; if the saved
        // action is not in the array the result is negative, and that value is still passed on as
        // the checked index.
        int checked = Arrays.binarySearch(CapActionOptions.actions, action);
        CapActionChoiceListener listener = new CapActionChoiceListener(target);
        ChoiceDialog.Builder builder = ChoiceDialog.builder();
        builder.title = target.getString(R.string.settings_dot_click);
        // Labels are resolved once and cached
        if (CapActionOptions.labels == null) {
          // Sized from actions so labels[i] is the text for actions[i], which keeps the dialog row
          // index equal to the index binarySearch returned.
          CapActionOptions.labels = new String[CapActionOptions.actions.length];
          for (int i = 0; i < CapActionOptions.labels.length; i++) {
            CapActionOptions.labels[i] =
                target.getString(CapActionOptions.labelResOf(CapActionOptions.actions[i]));
          }
        }
        builder.items = CapActionOptions.labels;
        builder.checkedIndex = checked;
        builder.itemListener = listener;
        builder.negativeText = target.getString(android.R.string.cancel);
        AppUtils.showDialog(target, builder.build());
      }
    });
    view =
        Utils.findRequiredView(source, R.id.save_format_layout, "field 'mCapFormatLayout' and method " +
            "'onCapSaveFormatClick'");
    target.mCapFormatLayout = view;
    saveFormatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        String format = CapUtils.getSaveFormat();
        // The item list and the searched array are the same array, so the found index is exactly
        // the row to pre-check.
        int checked = AppUtils.indexOf(SaveFormatOptions.formats, format);
        SaveFormatChoiceListener listener = new SaveFormatChoiceListener(target);
        ChoiceDialog.Builder builder = ChoiceDialog.builder();
        builder.title = target.getString(R.string.settings_save_format);
        builder.items = SaveFormatOptions.formats;
        builder.checkedIndex = checked;
        builder.itemListener = listener;
        builder.negativeText = target.getString(android.R.string.cancel);
        AppUtils.showDialog(target, builder.build());
      }
    });
    view =
        Utils.findRequiredView(source, R.id.save_quality_layout, "field 'mCapQualityLayout' and method" +
            " 'onCapSaveQualityClick'");
    target.mCapQualityLayout = view;
    saveQualityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        int quality = CapUtils.getSaveQuality();
        // Quality is stored as an int but the options are strings, so it is converted before the
        // search; e.g. a saved 90 is looked up as "90".
        int checked = AppUtils.indexOf(SaveQualityOptions.qualities, String.valueOf(quality));
        SaveQualityChoiceListener listener = new SaveQualityChoiceListener(target);
        ChoiceDialog.Builder builder = ChoiceDialog.builder();
        builder.title = target.getString(R.string.settings_save_quality);
        builder.items = SaveQualityOptions.qualities;
        builder.checkedIndex = checked;
        builder.itemListener = listener;
        builder.negativeText = target.getString(android.R.string.cancel);
        AppUtils.showDialog(target, builder.build());
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_capture_nc, "field 'mCapNcLayout' and method 'onCapNcClick'");
    target.mCapNcLayout = view;
    capNcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // This toggle reads the switch rather than the stored preference, so the switch's checked
        // state must match cap_nc for the two to stay in step.
        if (target.mCapNcSwitch.isChecked()) {
          target.mCapNcSwitch.setChecked(false);
          Prefs.setBoolPref("cap_nc", false);
        } else {
          target.mCapNcSwitch.setChecked(true);
          Prefs.setBoolPref("cap_nc", true);
        }
      }
    });
    // Display-only views: they get no listener, so no field for them is kept here for unbind.
    target.mCapActionView = Utils.findRequiredViewAsType(source, R.id.cap_action, "field 'mCapActionView'",
        TextView.class);
    target.mSaveFormatView =
        Utils.findRequiredViewAsType(source, R.id.save_format, "field 'mSaveFormatView'", TextView.class);
    target.mSaveQualityView =
        Utils.findRequiredViewAsType(source, R.id.save_quality, "field 'mSaveQualityView'",
            TextView.class);
    target.mFormatView =
        Utils.findRequiredViewAsType(source, R.id.img_format, "field 'mFormatView'", ImageView.class);
    target.mCapNcSwitch =
        Utils.findRequiredViewAsType(source, R.id.view_capture_nc_switch, "field 'mCapNcSwitch'",
            Switch.class);
    target.mThumbSwitch =
        Utils.findRequiredViewAsType(source, R.id.thumb_switch, "field 'mThumbSwitch'", Switch.class);
    target.mSaveDirView =
        Utils.findRequiredViewAsType(source, R.id.save_dir, "field 'mSaveDirView'", TextView.class);
    target.mFilePrefixView =
        Utils.findRequiredViewAsType(source, R.id.file_prefix, "field 'mFilePrefixView'", TextView.class);
    target.mAutoCropView =
        Utils.findRequiredViewAsType(source, R.id.auto_crop, "field 'mAutoCropView'", TextView.class);
    target.mNewIndicator =
        Utils.findRequiredView(source, R.id.cap_new_indicator, "field 'mNewIndicator'");
    // Bound only for its click handler, so the activity gets no field for this row.
    view =
        Utils.findRequiredView(source, R.id.file_prefix_layout, "method 'onFilePrefixLayoutClick'");
    filePrefixView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        View dialogView = target.getLayoutInflater().inflate(R.layout.file_prefix_dlg, null);
        EditText editText = (EditText) dialogView.findViewById(android.R.id.edit);
        editText.setText(CapUtils.getFilePrefix());
        // Selects the whole existing prefix so that typing replaces it.
        editText.setSelection(0, editText.getText().toString().length());
        View titleView = dialogView.findViewById(android.R.id.title);
        // Buttons are created with null listeners; anything beyond AlertDialog's default dismiss
        // on a button press comes from the show and dismiss listeners attached below.
        AlertDialog dialog = new AlertDialog.Builder(target, R.style.GestureDialogTheme).setView(dialogView)
            .setTitle(R.string.file_prefix).setPositiveButton(android.R.string.ok, null)
            .setNegativeButton(android.R.string.cancel, null).create();
        ShowPrefixKeyboardTask keyboardTask = new ShowPrefixKeyboardTask(target, editText);
        // The same keyboardTask instance is given to the dismiss listener and posted below, so
        // both refer to one task.
        dialog.setOnDismissListener(new PrefixDismissListener(target, dialogView, keyboardTask));
        dialog.setOnShowListener(new PrefixShowListener(target, editText, dialog, titleView));
        dialog.show();
        // Scheduled on the edit text's handler 30 ms after show() has been called.
        editText.postDelayed(keyboardTask, 30L);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_dir_layout, "method 'onSaveDirLayoutClick'");
    saveDirView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // With read permission the folder chooser opens at once; without it, on Android 6.0 (M)
        // and later a runtime request is made with request code 1, and below M the click does
        // nothing.
        if (AppUtils.hasPermission(target, Manifest.permission.READ_EXTERNAL_STORAGE)) {
          CapUtils.showFileChooser(target, new CapDirPermissionCallback(target));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          target.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_thumb, "method 'onShowThumbLayoutClick'");
    thumbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // Like the cap_nc row, the switch state decides the new value; cap_show_thumb is then
        // written to match.
        if (target.mThumbSwitch.isChecked()) {
          target.mThumbSwitch.setChecked(false);
          Prefs.setBoolPref("cap_show_thumb", false);
        } else {
          target.mThumbSwitch.setChecked(true);
          Prefs.setBoolPref("cap_show_thumb", true);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.auto_crop_layout, "method 'onAutoCropLayoutClick'");
    autoCropView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // A new list and adapter are built on each click; the same adapter instance serves as the
        // list's item click listener and as the OK button's listener.
        ListView listView = new AutoCropListView(target);
        listView.setDividerHeight(0);
        // The target.new form is needed because AutoCropAdapter is an inner class of the activity
        // and requires an enclosing instance.
        ScreenshotSettingsActivity.AutoCropAdapter adapter = target.new AutoCropAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
        new AlertDialog.Builder(target).setTitle(R.string.auto_crop).setView(listView)
            .setPositiveButton(R.string.ok, adapter).setNegativeButton(android.R.string.cancel, null).create()
            .show();
        // Opening the dialog is enough to clear the new marker: the flag is saved and the
        // indicator hidden whether or not the user confirms.
        Prefs.setBoolPref("cap_settings_red_cleared", true);
        target.mNewIndicator.setVisibility(View.GONE);
      }
    });
  }

  /**
   * Set in the constructor and nulled by unbind.
   */
  public ScreenshotSettingsActivity target;
  /**
   * Clickable rows, kept only so unbind can remove their listeners.
   */
  public View captureSoundView;
  public View capActionView;
  public View saveFormatView;
  public View saveQualityView;
  public View capNcView;
  public View filePrefixView;
  public View saveDirView;
  public View thumbView;
  public View autoCropView;

  @Override
  public void unbind() {
    // The anonymous listeners capture target, so clearing them stops the views from holding the
    // activity through them.
    captureSoundView.setOnClickListener(null);
    capActionView.setOnClickListener(null);
    saveFormatView.setOnClickListener(null);
    saveQualityView.setOnClickListener(null);
    capNcView.setOnClickListener(null);
    filePrefixView.setOnClickListener(null);
    saveDirView.setOnClickListener(null);
    thumbView.setOnClickListener(null);
    autoCropView.setOnClickListener(null);
    target = null;
  }
}
