/*
 * Shows and edits the gesture settings: a master on/off switch, plus an action for left, right
 * and, on devices without a navigation bar, bottom gestures. onCreate fills each row's label from
 * GestureSettings, using an app's label when the action is APP and the action's labelRes
 * otherwise. Picking an action in showActionDialog stores its name in Prefs and updates the
 * GestureService instance at once. APP is the exception: it first opens AppChooseActivity, and the
 * choice is stored only when onActivityResult gets a package and class back. Codes 1, 2 and 3 mean
 * left, right and bottom both as actiontype and as request code.
 */
package com.briviren.touchmaster.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briviren.touchmaster.R;
import com.briviren.touchmaster.hover.AppChooseActivity;

import common.core.app.gesture.GestureOverlay;
import common.core.app.gesture.GestureService;
import common.core.app.gesture.GestureSettings;
import common.core.app.listeners.BottomGesClickListener;
import common.core.app.listeners.FaqClickListener;
import app.remote.config.RemoteConfig;
import f.d.d.settings.ActionType;
import f.d.d.settings.Prefs;
import common.base.feature.apps.helper.AppHelper;
import app.core.lib.common.PrefsStore;
import shared.core.lib.base.activity.BaseActivity2;
import app.util.ScreenUtils;
import common.text.format.util.StringConcat;

import java.util.List;

public class GestureSettingsActivity extends BaseActivity2 {
    @BindView(R.id.left_ges)
    public TextView mLeftGesTitle;
    @BindView(R.id.right_ges)
    public TextView mRightGesTitle;
    @BindView(R.id.ges_switch)
    public CompoundButton mGestureSwitch;
    /**
     * Set only in onCreate, and only when the bottom row is inflated because the device has no
     * navigation bar; otherwise it stays null.
     */
    public TextView bottomGesTitle;
    @BindView(R.id.ad_container)
    public ViewGroup mAd1Container;

    /**
     * fromUser decides whether back or an outside tap can cancel the tip, so the copy opened for
     * the show_tip extra must be closed with a button. The method returns early on a finishing or
     * destroyed activity or a missing window, and any error from show() is swallowed, so a failed
     * show leaves no trace.
     */
    public final void showGuideDialog(final boolean fromUser) {
        if (isFinishing()) {
            return;
        }
        if (isDestroyed()) {
            return;
        }
        if (getWindow() == null) {
            return;
        }
        try {
            new AlertDialog.Builder(this, R.style.GestureDialogTheme).setTitle(R.string.tip)
                    .setCancelable(fromUser).setMessage(R.string.ges_guide)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(R.string.ok, null)
                    .create().show();
        } catch (Throwable e) {
            //ignore
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser does not return RESULT_OK, so the earlier action stays in place,
        // because the APP pick from the dialog was never stored.
        if (resultCode == RESULT_OK) {
            if (data != null && (requestCode == 1 || requestCode == 2 || requestCode == 3)) {
                String pkg = data.getStringExtra("pkg");
                String clz = data.getStringExtra("clz");
                // Both extras are needed to build the component; if either is missing, nothing is
                // stored.
                if (pkg != null && clz != null) {
                    ActionType action = ActionType.APP;
                    if (requestCode == 1) {
                        Prefs.setStringPref("left_ges_action", action.name());
                        // The component string stored here is what onCreate later reads back from
                        // gesture_app_left to show the app's label.
                        String comp = StringConcat.concat(pkg, "/", clz);
                        Prefs.setStringPref("gesture_app_left", comp);
                        GestureService.Holder.INSTANCE.setLeftAction(action);
                        CharSequence title = AppHelper.getPackageLabel(getApplicationContext(), comp);
                        // A null label leaves the row text as it was.
                        if (title != null) {
                            mLeftGesTitle.setText(title);
                        }
                    } else if (requestCode == 2) {
                        Prefs.setStringPref("right_ges_action", action.name());
                        String comp = StringConcat.concat(pkg, "/", clz);
                        Prefs.setStringPref("gesture_app_right", comp);
                        GestureService.Holder.INSTANCE.setRightAction(action);
                        CharSequence title = AppHelper.getPackageLabel(getApplicationContext(), comp);
                        if (title != null) {
                            mRightGesTitle.setText(title);
                        }
                    } else if (requestCode == 3) {
                        Prefs.setStringPref("bottom_ges_action", action.name());
                        String comp = StringConcat.concat(pkg, "/", clz);
                        Prefs.setStringPref("gesture_app_bottom", comp);
                        // Unlike left and right, the bottom path passes no action to the service;
                        // it calls refreshBottomAction after the pref has been written.
                        GestureService.Holder.INSTANCE.refreshBottomAction();
                        CharSequence title = AppHelper.getPackageLabel(getApplicationContext(), comp);
                        if (title != null) {
                            bottomGesTitle.setText(title);
                        }
                    }
                }
            }
        }
    }

    /**
     * actiontype 1, 2 or 3 picks the left, right or bottom gesture. Any other value leaves
     * currentAction null, so index 0 is checked, the title falls through to bottom_gesture and a
     * pick only dismisses the dialog.
     */
    public final void showActionDialog(final int actiontype) {
        final List<ActionType> actions = ActionType.availableActions();
        int checkedItem = 0;
        ActionType currentAction = null;
        if (actiontype == 1) {
            currentAction = ActionType.valueOf(GestureSettings.getLeftGesture());
        } else if (actiontype == 2) {
            currentAction = ActionType.valueOf(GestureSettings.getRightGesture());
        } else if (actiontype == 3) {
            currentAction = ActionType.valueOf(GestureSettings.getBottomGesture());
        }
        // If the stored action is not in availableActions, no match is found and checkedItem stays
        // 0, so the first item appears chosen.
        for (int index = 0; index < actions.size(); index++) {
            if (currentAction == actions.get(index)) {
                checkedItem = index;
                break;
            }
        }
        // items keeps the same order as actions, so which indexes both lists and the picked label
        // is copied straight from items onto the row.
        final CharSequence[] items = new CharSequence[actions.size()];
        for (int i = 0; i < actions.size(); i++) {
            items[i] = getString(actions.get(i).labelRes);
        }

        new AlertDialog.Builder(this)
                .setSingleChoiceItems(items, checkedItem,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                ActionType action = actions.get(which);
                                if (actiontype == 1) {
                                    // APP is not stored here: the chooser is started, and
                                    // onActivityResult stores the action only if an app comes
                                    // back.
                                    if (action == ActionType.APP) {
                                        Intent intent = new Intent(GestureSettingsActivity.this, AppChooseActivity.class);
                                        startActivityForResult(intent, 1);
                                    } else {
                                        Prefs.setStringPref("left_ges_action", action.name());
                                        mLeftGesTitle.setText(items[which]);
                                        GestureService.Holder.INSTANCE.setLeftAction(action);
                                    }
                                } else if (actiontype == 2) {
                                    if (action == ActionType.APP) {
                                        Intent intent = new Intent(GestureSettingsActivity.this, AppChooseActivity.class);
                                        startActivityForResult(intent, 2);
                                    } else {
                                        Prefs.setStringPref("right_ges_action", action.name());
                                        mRightGesTitle.setText(items[which]);
                                        GestureService.Holder.INSTANCE.setRightAction(action);
                                    }
                                } else if (actiontype == 3) {
                                    if (action == ActionType.APP) {
                                        Intent intent = new Intent(GestureSettingsActivity.this, AppChooseActivity.class);
                                        startActivityForResult(intent, 3);
                                    } else {
                                        Prefs.setStringPref("bottom_ges_action", action.name());
                                        bottomGesTitle.setText(items[which]);
                                        GestureService svc = GestureService.Holder.INSTANCE;
                                        // NONE hides the service's bottom overlay if it has one;
                                        // any other action makes the service refresh the bottom
                                        // action instead.
                                        if (action == ActionType.NONE) {
                                            GestureOverlay overlay = svc.bottomOverlay;
                                            if (overlay != null) {
                                                overlay.hide();
                                            }
                                        } else {
                                            svc.refreshBottomAction();
                                        }
                                    }
                                }
                                // The dialog closes on every pick, including when the chooser has
                                // just been started.
                                dialog.dismiss();
                            }
                        }
                ).setTitle(actiontype == 1 ? R.string.left_gesture : actiontype == 2 ? R.string.right_gesture : R.string.bottom_gesture)
                .setNegativeButton(android.R.string.cancel, null).create().show();
    }

    /**
     * Static forwarders to the instance methods; showGuide is the one the delayed runnable in
     * onCreate calls.
     */
    public static void showGuide(GestureSettingsActivity act, boolean fromUser) {
        act.showGuideDialog(fromUser);
    }

    public static void showActionDialogFor(GestureSettingsActivity act, int actiontype) {
        act.showActionDialog(actiontype);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bind must come after setContentView, because it looks up views in the layout that was
        // just set.
        setContentView(R.layout.layout_gesture_settings);

        ButterKnife.bind(this);
        // The bottom gesture row is inflated and given its click listener only when ScreenUtils
        // reports no navigation bar.
        if (!ScreenUtils.hasNavigationBar(this)) {
            ViewStub stub = findViewById(R.id.bottom);
            View bottomView = stub.inflate();
            View bottomLayout = bottomView.findViewById(R.id.layout_bottom_ges);
            bottomGesTitle = bottomLayout.findViewById(R.id.bottom_ges);
            ActionType action = ActionType.valueOf(GestureSettings.getBottomGesture());
            if (action == ActionType.APP) {
                // Defaults to null when no app was stored; a null label leaves the layout's own
                // text on the row.
                String component = PrefsStore.getString("gesture_app_bottom", null);
                CharSequence title = AppHelper.getPackageLabel(getApplicationContext(), component);
                if (title != null) {
                    bottomGesTitle.setText(title);
                }
            } else {
                bottomGesTitle.setText(action.labelRes);
            }
            bottomLayout.setOnClickListener(new BottomGesClickListener(this));
        }
        // The FAQ row appears when the remote value, or the default if none is set, is non-empty;
        // an empty remote value hides the row.
        String faqVideo = RemoteConfig.getString("ges_faq_video", "5lfsIfHlqcc");
        if (!TextUtils.isEmpty(faqVideo)) {
            ViewStub faqStub = findViewById(R.id.stub_faq);
            View faqView = faqStub.inflate();
            ((TextView) faqView.findViewById(android.R.id.title)).setText(R.string.gesture_faq_title);
            View playButton = faqView.findViewById(android.R.id.button1);
            // The same value is handed to FaqClickListener for the play button.
            playButton.setOnClickListener(new FaqClickListener(this, faqVideo));
        }

        mGestureSwitch.setChecked(GestureSettings.isGestureEnabled());
        ActionType leftAction = ActionType.valueOf(GestureSettings.getLeftGesture());
        if (leftAction == ActionType.APP) {
            String component = PrefsStore.getString("gesture_app_left", null);
            CharSequence title = AppHelper.getPackageLabel(getApplicationContext(), component);
            if (title != null) {
                mLeftGesTitle.setText(title);
            }
        } else {
            mLeftGesTitle.setText(leftAction.labelRes);
        }
        ActionType rightAction = ActionType.valueOf(GestureSettings.getRightGesture());
        if (rightAction == ActionType.APP) {
            String component = PrefsStore.getString("gesture_app_right", null);
            CharSequence title = AppHelper.getPackageLabel(getApplicationContext(), component);
            if (title != null) {
                mRightGesTitle.setText(title);
            }
        } else {
            mRightGesTitle.setText(rightAction.labelRes);
        }
        // With show_tip set, the guide is posted 200 ms later on the switch and opened as
        // non-cancelable, because fromUser is false.
        if (getIntent().getBooleanExtra("show_tip", false)) {
            mGestureSwitch.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showGuide(GestureSettingsActivity.this, false);
                }
            }, 200);
        }

    }

    /**
     * Only calls super; getIntent() still returns the launch intent, so a show_tip extra on a
     * later intent is not read.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

}
