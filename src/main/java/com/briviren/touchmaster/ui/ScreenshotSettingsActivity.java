/*
 * Shows and edits screenshot settings. refreshSettings reads each stored capture value through
 * PrefsStore and CapUtils into the bound views, and onCreate calls it once after binding. On API
 * 23 and later a stub row is inflated that fixes the system UI when tapped. The options menu
 * offers a reset confirmed through ResetDialogListener. Permission request 1 opens the file
 * chooser once granted, and every activity result goes to CapUtils. AutoCropAdapter edits a
 * working copy of the auto-crop bit mask in a dialog and saves it only on the positive button.
 */
package com.briviren.touchmaster.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briviren.touchmaster.R;

import shared.core.lib.action.ui.label.ActionText;
import app.core.lib.common.PrefsStore;
import shared.core.lib.base.activity.BaseActivity2;
import app.billing.BillingManager;
import shared.core.touch.capture.AutoCropUtils;
import app.screenshot.ui.CapUtils;
import com.touch.main.dialog.DialogUtils;
import shared.core.touch.helper.util.ActivityUtils;
import shared.core.touch.listeners.FileChooserCallback;
import shared.core.touch.listeners.FixSystemUiListener;
import shared.core.touch.listeners.ResetDialogListener;
import f.d.d.settings.Prefs;

public class ScreenshotSettingsActivity extends BaseActivity2 {
    @BindView(R.id.view_capture_sound_switch)
    public CompoundButton mCaptureSwitch;
    @BindView(R.id.layout_capture_sound)
    public View mCaptureSoundLayout;
    @BindView(R.id.cap_action)
    public TextView mCapActionView;
    @BindView(R.id.cap_action_layout)
    public View mCapActionLayout;
    @BindView(R.id.save_format)
    public TextView mSaveFormatView;
    @BindView(R.id.save_quality)
    public TextView mSaveQualityView;
    @BindView(R.id.save_format_layout)
    public View mCapFormatLayout;
    @BindView(R.id.save_quality_layout)
    public View mCapQualityLayout;
    @BindView(R.id.view_capture_nc_switch)
    public Switch mCapNcSwitch;
    @BindView(R.id.layout_capture_nc)
    public View mCapNcLayout;
    @BindView(R.id.thumb_switch)
    public Switch mThumbSwitch;
    @BindView(R.id.save_dir)
    public TextView mSaveDirView;
    @BindView(R.id.file_prefix)
    public TextView mFilePrefixView;
    @BindView(R.id.auto_crop)
    public TextView mAutoCropView;
    @BindView(R.id.cap_new_indicator)
    public View mNewIndicator;
    @BindView(R.id.img_format)
    public ImageView mFormatView;

    /**
     * Only WEBP, PNG and JPEG change the icon; any other string leaves the previous image, and a
     * null format throws from the string switch.
     */
    public final void showFormatIcon(String format) {
        switch (format) {
            case "WEBP":
                mFormatView.setImageResource(R.drawable.ic_webp);
                break;
            case "PNG":
                mFormatView.setImageResource(R.drawable.ic_png);
                break;
            case "JPEG":
                mFormatView.setImageResource(R.drawable.ic_jpg);
                break;
        }
    }

    /**
     * Reads every value fresh from storage, not from view state; refreshSettingsFor exposes it to
     * callers that hold the activity.
     */
    public final void refreshSettings() {
        mCaptureSwitch.setChecked(PrefsStore.getBoolean("capture_sound", false));
        mCapActionView.setText(ActionText.label(CapUtils.getAction()));
        final String saveFormat = CapUtils.getSaveFormat();
        showFormatIcon(saveFormat);
        mSaveFormatView.setText(saveFormat);
        mSaveQualityView.setText(String.valueOf(CapUtils.getSaveQuality()));
        mCapNcSwitch.setChecked(PrefsStore.getBoolean("cap_nc", false));
        mThumbSwitch.setChecked(CapUtils.shouldShowThumb());
        mSaveDirView.setText(CapUtils.getSaveDir());
        mFilePrefixView.setText(CapUtils.getFilePrefix());
        mAutoCropView.setText(AutoCropUtils.describeAutoCrop(CapUtils.getAutoCropMode()));
        // The new-item dot stays visible until cap_settings_red_cleared is stored as true.
        mNewIndicator.setVisibility(PrefsStore.getBoolean("cap_settings_red_cleared", false) ?
                View.GONE : View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request and result code is forwarded to CapUtils without filtering.
        CapUtils.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cap_settings);
        ButterKnife.bind(this);
        // ViewStub.inflate replaces the stub and may run only once, which holds because onCreate
        // runs once per instance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final View stub = findViewById(R.id.stub_fix_systemui);
            final View fix = ((ViewStub) stub).inflate();
            fix.setOnClickListener(new FixSystemUiListener(this));
        }

        refreshSettings();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sr_settings, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.reset) {
            new AlertDialog.Builder(this).setMessage(R.string
                    .reset_menu_settings_confirm).setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, new ResetDialogListener(this))
                    .create().show();
        }
        // Reset only opens a confirmation dialog; the item still falls through to super, and
        // settings change only when OK is pressed.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled. Denial or an empty result array does nothing.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CapUtils.showFileChooser(this, new FileChooserCallback(this));
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Whenever window focus changes, the soft keyboard is hidden for the view that holds
        // focus, if any.
        final View focus = getCurrentFocus();
        if (focus != null) {
            ActivityUtils.hideKeyboard(this, focus.getWindowToken());
        }
    }

    public static void refreshSettingsFor(ScreenshotSettingsActivity activity) {
        activity.refreshSettings();
    }

    public static void showFormatIconFor(ScreenshotSettingsActivity activity, String format) {
        activity.showFormatIcon(format);
    }

    /**
     * Caches a row's checkbox and VIP badge in the view tag so that recycled rows skip
     * findViewById.
     */
    public static class ViewHolder {
        public CheckedTextView checkBox;
        public View vipBadge;
    }

    public class AutoCropAdapter extends BaseAdapter implements AdapterView.OnItemClickListener,
            DialogInterface.OnClickListener {
        /**
         * Bit mask being edited in the dialog; it starts from the stored mode and is written back
         * only in onClick. Zero means auto-crop is off.
         */
        public int cropFlags;

        AutoCropAdapter() {
            cropFlags = CapUtils.getAutoCropMode();
        }

        @Override
        public int getCount() {
            // One row per CROP_FLAGS entry, labelled from CROP_LABELS at the same index.
            return AutoCropUtils.CROP_FLAGS.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_dlg_autocrop, parent,
                        false);
                viewHolder = new ViewHolder();
                viewHolder.checkBox = convertView.findViewById(android.R.id.checkbox);
                viewHolder.vipBadge = convertView.findViewById(R.id.vip);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.checkBox.setText(AutoCropUtils.CROP_LABELS[position]);
            // A flag of 0 is the "off" entry.
            if (AutoCropUtils.CROP_FLAGS[position] == 0) {
                // The off row is checked only when no bit is set, and it never shows the VIP
                // badge.
                viewHolder.checkBox.setChecked(cropFlags == 0);
                viewHolder.vipBadge.setVisibility(View.GONE);
            } else {
                // For example, with a mask of 5 (bits 1 and 4), the rows for flags 1 and 4 are
                // checked and the row for flag 2 is not.
                viewHolder.checkBox.setChecked((AutoCropUtils.CROP_FLAGS[position] & cropFlags) !=
                        0);
                viewHolder.vipBadge.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Falls back to a direct lookup if the tag holds no holder, and ignores the click if
            // no checkbox exists.
            final ViewHolder viewHolder = (ViewHolder) view.getTag();
            CheckedTextView checkBox = viewHolder != null ? viewHolder.checkBox : null;
            if (checkBox == null) {
                checkBox = view.findViewById(android.R.id.checkbox);
            }
            if (checkBox == null) {
                return;
            }
            final int oldFlags = cropFlags;
            final int cropFlag = AutoCropUtils.CROP_FLAGS[position];
            if (cropFlag == 0) {
                // Choosing off clears every bit at once.
                cropFlags = 0;
            } else {
                boolean checkHandled = false;
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                    checkHandled = true;
                } else {
                    // Turning a bit on needs a valid VIP; without it the VIP page opens and the
                    // mask stays unchanged. Turning a bit off is always allowed.
                    if (!BillingManager.getInstance().isVipValid()) {
                        DialogUtils.showVipPage(ScreenshotSettingsActivity.this);
                    } else {
                        checkBox.setChecked(true);
                        checkHandled = true;
                    }
                }
                if (checkHandled) {
                    // The checkbox state after toggling decides set or clear: mask 1 with flag 4
                    // checked gives 5, and mask 5 with flag 4 unchecked gives 1.
                    if (checkBox.isChecked()) {
                        cropFlags |= cropFlag;
                    } else {
                        cropFlags &= ~cropFlag;
                    }
                }
            }
            // Redraws only on change, so the off row and the other checks show the new mask.
            if (oldFlags != cropFlags) {
                notifyDataSetChanged();
            }
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive button persists the mask; cancelling drops the edits, and a new
            // adapter reloads the stored mode in its constructor.
            if (which == AlertDialog.BUTTON_POSITIVE) {
                mAutoCropView.setText(AutoCropUtils.describeAutoCrop(cropFlags));
                Prefs.setIntPref("cap_auto_crop", cropFlags);
            }
        }
    }

}
