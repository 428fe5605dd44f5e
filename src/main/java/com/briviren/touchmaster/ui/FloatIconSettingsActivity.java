/*
 * Settings screen for the floating dot: onCreate fills the widgets from stored preferences, and
 * the binding class attaches click handlers that open choice dialogs and write changes back. Tap,
 * double click and long click each hold either a named action or an app to launch. Picking an app
 * comes back through onActivityResult with request code 1, 2 or 3, which stores APP plus a
 * "package/class" string and shows the app's label. The feedback dialog edits a bit mask through
 * the inner adapter. The permission guide dialog is kept in a field so it is not stacked twice.
 */
package com.briviren.touchmaster.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briviren.touchmaster.R;

import com.touch.lib.base.device.RomUtils;
import common.base.lib.app.rom.WindowTypes;
import app.core.common.support.dialog.builder.ChoiceDialog;
import shared.core.lib.base.activity.BaseActivity2;
import app.core.lib.common.PrefsStore;
import app.common.AppUtils;
import common.base.feature.apps.helper.AppHelper;
import common.base.feature.listeners.DoubleClickTipListener;
import f.d.d.settings.ActionType;
import f.d.d.settings.Prefs;
import common.base.feature.settings.TimeoutOptions;
import common.base.feature.dot.DeviceUtil;
import app.stats.EventLogger;

/**
 * 小圆点设置页面
 */
public class FloatIconSettingsActivity extends BaseActivity2 {

    /**
     * One bit per gesture that triggers dot feedback, in the same order as dotFeedbackNames:
     * click, long click, double click, then 0 for the "close" row, which means no feedback. Stored
     * masks combine the bits, so 5 means click plus double click.
     */
    public static final int[] dotFeedbackFlags = {
            1 << 0,
            1 << 1,
            1 << 2,
            0
    };

    /**
     * Filled in onCreate because getString needs the activity. It must keep the same length and
     * order as dotFeedbackFlags, since the adapter indexes both by position.
     */
    public CharSequence[] dotFeedbackNames;

    @BindView(R.id.layout_dot_style)
    public View mDotStyleLayout;
    @BindView(R.id.layout_touch_feedback)
    public View mTouchFeedbackLayout;
    @BindView(R.id.long_click_action)
    public TextView mLongClickActionTitle;
    @BindView(R.id.tap_action)
    public TextView mTapActionTitle;
    @BindView(R.id.double_click_action)
    public TextView mDoubleActionTitle;
    @BindView(R.id.dot_feedback)
    public TextView mDotFeedback;
    @BindView(R.id.view_app_switch)
    public CompoundButton mAppSwitch;
    @BindView(R.id.drag_hide_switch)
    public CompoundButton mDragHideSwitch;
    @BindView(R.id.double_click_timeout)
    public TextView mTimeoutView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dot_style_settings);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        dotFeedbackNames = new CharSequence[]{
                getString(R.string.click),
                getString(R.string.long_click),
                getString(R.string.double_click),
                getString(R.string.close),
        };

        ActionType appAction = ActionType.APP;
        //初始化服务开启状态
        mAppSwitch.setChecked(DeviceUtil.isAppSwitchEnabled());
        //初始长按功能
        ActionType longAction = ActionType.valueOf(DeviceUtil.getLongClickAction());
        // For an APP action the title shows the saved app's label instead of the action's own
        // label. If no label is found, the title keeps the text from the layout.
        if (longAction == appAction) {
            String pk = PrefsStore.getString("long_click_app", null);
            CharSequence label = AppHelper.getPackageLabel(getApplicationContext(), pk);
            if (label != null) {
                mLongClickActionTitle.setText(label);
            }
        } else {
            mLongClickActionTitle.setText(longAction.labelRes);
        }
        //初始点击功能
        ActionType tapAction = ActionType.valueOf(DeviceUtil.getTapAction());
        if (tapAction == appAction) {
            String pk = DeviceUtil.getTapAppComponent();
            CharSequence label = AppHelper.getPackageLabel(getApplicationContext(), pk);
            if (label != null) {
                mTapActionTitle.setText(label);
            }
        } else {
            mTapActionTitle.setText(tapAction.labelRes);
        }
        //初始双击功能
        ActionType doubleAction = ActionType.valueOf(DeviceUtil.getDoubleClickAction());
        if (doubleAction == appAction) {
            String pk = PrefsStore.getString("double_click_app", null);
            CharSequence label = AppHelper.getPackageLabel(getApplicationContext(), pk);
            if (label != null) {
                mDoubleActionTitle.setText(label);
            }
        } else {
            mDoubleActionTitle.setText(doubleAction.labelRes);
        }
        //反馈模式
        int feedback = DeviceUtil.getDotFeedback();
        Context ctx = getApplicationContext();
        // Shows the stored mask through Prefs.describeGestureFlags; the adapter's OK handler uses
        // the same call to refresh this text.
        mDotFeedback.setText(Prefs.describeGestureFlags(ctx, feedback));
        //双击时间
        float timeout = DeviceUtil.getDoubleClickTimeout();
        // Uses the same formatter as the timeout dialog's row labels, so this summary matches the
        // selected row.
        mTimeoutView.setText(TimeoutOptions.formatTimeout(timeout));
        mDragHideSwitch.setChecked(DeviceUtil.isDragHide());
    }

    /**
     * Handles app picks: request code 1 is tap, 2 is double click and 3 is long click. A result is
     * used only if it is RESULT_OK, carries both "pkg" and "clz" extras and has one of these three
     * codes; otherwise the stored actions and titles stay as they were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
                final String pkg = data.getStringExtra("pkg");
                String clz = data.getStringExtra("clz");
                if (pkg != null && clz != null) {
                    // Package and class are joined by a slash, e.g. pkg "a.b" and clz "a.b.Main"
                    // give "a.b/a.b.Main". The same string is stored and passed to
                    // getPackageLabel.
                    String pkgClz = pkg + "/" + clz;
                    ActionType appAction = ActionType.APP;
                    if (requestCode == 1) {
                        // Both the action name and the target app are written, so onCreate can
                        // later map the name back to APP and look up that app's label.
                        Prefs.setStringPref("dot_tap_action", appAction.name());
                        Prefs.setStringPref("click_app", pkgClz);
                        CharSequence appName = AppHelper.getPackageLabel(getApplicationContext(), pkgClz);
                        if (appName != null) {
                            mTapActionTitle.setText(appName);
                        }
                    } else if (requestCode == 2) {
                        Prefs.setStringPref("dot_double_action", appAction.name());
                        Prefs.setStringPref("double_click_app", pkgClz);
                        CharSequence appName = AppHelper.getPackageLabel(getApplicationContext(), pkgClz);
                        if (appName != null) {
                            mDoubleActionTitle.setText(appName);
                        }
                    } else if (requestCode == 3) {
                        Prefs.setStringPref("dot_long_action", appAction.name());
                        Prefs.setStringPref("long_click_app", pkgClz);
                        CharSequence appName = AppHelper.getPackageLabel(getApplicationContext(), pkgClz);
                        if (appName != null) {
                            mLongClickActionTitle.setText(appName);
                        }
                    }
                }
            }
        }
    }

    /**
     * Rows, row clicks and the OK button of the feedback dialog all go through this one object.
     * feedbackFlags is a working copy read from storage when the adapter is created, so changes
     * stay local until OK and are dropped on cancel.
     */
    public class DotFeedbackAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, DialogInterface.OnClickListener {
        public int feedbackFlags = DeviceUtil.getDotFeedback();

        @Override
        public int getCount() {
            return dotFeedbackNames.length;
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
            View view;
            CheckedTextView tvText;
            // Reuses a recycled row when the list supplies one. The item layout's root must be a
            // CheckedTextView for both casts to hold.
            if (convertView == null) {
                tvText = (CheckedTextView) (view = getLayoutInflater().inflate(R.layout.item_dlg_dot_feedback, parent, false));
            } else {
                tvText = (CheckedTextView) (view = convertView);
            }
            tvText.setText(dotFeedbackNames[position]);
            final int flag = dotFeedbackFlags[position];
            // The "close" row is checked only when no bit is set; every other row is checked when
            // its bit is in the mask.
            if (flag == 0) {
                tvText.setChecked(feedbackFlags == 0);
            } else {
                tvText.setChecked((flag & feedbackFlags) != 0);
            }
            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CheckedTextView checkedTextView = (CheckedTextView) view;
            int flag = dotFeedbackFlags[position];
            int old = feedbackFlags;
            // Picking "close" clears the whole mask, e.g. 5 becomes 0. Any other row flips its own
            // bit, so clicking long click on 5 gives 7, and clicking it again gives 5.
            if (flag == 0) {
                feedbackFlags = 0;
            } else {
                // The clicked view is toggled first, and its new state decides whether the bit is
                // set or cleared.
                checkedTextView.setChecked(!checkedTextView.isChecked());
                if (checkedTextView.isChecked()) {
                    feedbackFlags |= flag;
                } else {
                    feedbackFlags &= ~flag;
                }
            }
            // The whole list must be redrawn because one click can change other rows: clearing to
            // 0 unchecks every bit row and checks "close", and setting a bit unchecks "close".
            if (old != feedbackFlags) {
                notifyDataSetChanged();
            }
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive button saves the mask and refreshes the summary; any other button
            // leaves storage untouched.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                Context ctx = getApplicationContext();
                mDotFeedback.setText(Prefs.describeGestureFlags(ctx, feedbackFlags));
                Prefs.setIntPref("dot_feedback", feedbackFlags);
            }
        }
    }

    /**
     * Static and given the activity explicitly, so it can be called without an instance. It shows
     * the double-click tip in a confirm dialog with a checkbox.
     */
    public static void showDoubleClickTipDialog(FloatIconSettingsActivity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.cb_confirm_dlg, null);
        ((TextView) view.findViewById(android.R.id.content)).setText(R.string.double_click_tip);
        CheckBox cb = (CheckBox) view.findViewById(android.R.id.checkbox);
        // The listener is attached before setChecked(false), so that call reaches it whenever it
        // actually changes the box's state.
        cb.setOnCheckedChangeListener(new DoubleClickTipListener(activity));
        cb.setChecked(false);
        ChoiceDialog.Builder builder = ChoiceDialog.builder();
        builder.type = 3;
        builder.title = activity.getString(R.string.tip);
        builder.customView = view;
        builder.positiveText = activity.getString(R.string.boot_guide_btn_got);
        AppUtils.showDialog(activity, builder.build());
    }

    /**
     * The last guide dialog shown. It is kept so that a second request made while it is visible
     * does nothing.
     */
    public AlertDialog permissionGuideDialog;

    /**
     * Returns early if the activity is finishing or the guide is already showing. The dialog
     * cannot be cancelled, so it closes only through its two buttons: close, which may also end
     * this page, and grant, which opens the permission settings.
     */
    public final void showPermissionGuideDialog() {
        if (isFinishing()) {
            return;
        }
        if (permissionGuideDialog != null) {
            if (permissionGuideDialog.isShowing()) {
                return;
            }
        }
        View guideView = getLayoutInflater().inflate(R.layout.dlg_float_permission_guide, null);
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.BaseDlg)
                .setCancelable(false)
                .setView(guideView)
                .create();
        guideView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppHelper.onGuideClose();
                dialog.dismiss();
                // Closing the guide also finishes this page, except on API 26 when
                // RomUtils.isHuawei() is true.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && RomUtils.isHuawei()) {
                    return;
                }
                finish();
            }
        });
        guideView.findViewById(R.id.grant_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WindowTypes.openPermissionSettings(FloatIconSettingsActivity.this);
                dialog.dismiss();
                AppHelper.onGuideGrant();
            }
        });
        dialog.show();
        EventLogger.logEvent("float_guide_show", null);
        // Stored last, so the next call's isShowing check sees this dialog.
        permissionGuideDialog = dialog;
    }

}
