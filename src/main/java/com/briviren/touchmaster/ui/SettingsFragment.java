/*
 * Runs the app's settings screen: a fragment that binds its views with ButterKnife, builds the
 * language table once per process, and on each resume syncs switches and badges with stored
 * preferences, device state and remote config values. Resume also decides whether to ask for the
 * overlay permission through a pulsing dialog, whether to show a keep-alive guide card whose
 * wording and visibility depend on the device maker, and whether to start the touch service and a
 * usage-access guide. The toolbar menu leads to feedback, the store listing, sharing, VIP and the
 * assistant panel. The assistant panel is inflated from a stub and lets the user toggle the
 * assistant and choose its action; a picked app comes back through onActivityResult. onStart and
 * onStop add and remove this fragment on the shared AppState listener list, so float-icon changes
 * made elsewhere update the checkbox.
 */
package com.briviren.touchmaster.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briviren.lib.common.baseact.BeyondToolBar;
import com.briviren.lib.common.unread.UnReadLayout;
import com.briviren.touchmaster.R;
import com.briviren.touchmaster.app.TouchService;
import com.briviren.touchmaster.family.BrivirenAcivity;
import com.briviren.touchmaster.lockscreen.LockReceiver;
import com.briviren.touchmaster.smartlaunch.UapGuideActivity;
import com.briviren.touchmaster.web.WebActivity;

import app.common.AppUtils;
import app.core.lib.common.DialogTracker;
import app.core.lib.common.PrefsStore;
import app.core.lib.common.anim.Interpolators;
import com.touch.lib.base.device.RomUtils;
import common.base.lib.app.rom.WindowTypes;
import app.core.lib.common.share.ShareHelper;
import app.core.lib.common.share.ShareParam;
import app.core.lib.common.launch.IntentLauncher;
import app.util.RegionUtils;
import app.util.ScreenUtils;
import app.ad.AdConfig;
import f.d.d.d.ad.AdManager;
import app.core.touch.alive.AliveGuide;
import app.billing.RewardHelper;
import app.billing.BillingManager;
import app.core.touch.boost.BoostUtils;
import app.screenshot.ui.CapUtils;
import f.d.d.settings.ActionType;
import f.d.d.settings.Prefs;
import com.touch.main.dialog.DialogUtils;
import common.base.feature.apps.helper.AppHelper;
import common.core.app.gesture.GestureSettings;
import app.core.touch.home.AliveGuideClickListener;
import app.core.touch.home.AliveGuideLaterListener;
import app.core.touch.home.AliveGuideOkListener;
import app.core.touch.home.AssistantActionChoiceListener;
import app.core.touch.home.AssistantHideListener;
import app.core.touch.home.BaseFragment;
import app.core.touch.home.FeedbackBadgeClickListener;
import app.core.touch.home.ShareCallback;
import app.core.touch.home.ShowNcCheckedListener;
import app.core.touch.home.ShowNcClickListener;
import app.core.touch.launch.SmartLaunchConfig;
import com.touch.main.locale.LocaleUtils;
import app.core.main.sound.SoundSettings;
import app.remote.config.RemoteConfig;
import com.touch.main.state.AppState;
import common.base.feature.dot.DeviceUtil;
import app.stats.EventLogger;
import f.d.d.upgrade.UpgradeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Float-icon callbacks reach this fragment only through AppState's shared listener list, which it
 * joins in onStart and leaves in onStop.
 */
public class SettingsFragment extends BaseFragment implements AppState.FloatIconListener {
    /**
     * Request code matched in onActivityResult; a result for it must carry "pkg" and "clz" extras,
     * which become the assistant's app action.
     */
    public static final int REQ_ADD_APP = 6;
    /**
     * Display names of the languages, taken from row 0 of the language table in onCreate; they
     * match mLangValues (row 1) by index.
     */
    public String[] mLangNames;
    public String[] mLangValues;
    /**
     * Static, so it outlives any one fragment: it is true only until the end of the first onResume
     * in the process, and it gates the keep-alive guide to that single resume.
     */
    public static boolean sFirstResume = true;

    @BindView(R.id.toolbar)
    public BeyondToolBar mToolBar;

    @BindView(R.id.switch_autorun)
    public Switch mAutoRunSwitch;

    @BindView(R.id.cb_float_icon)
    public CompoundButton mFloatIconCb;
    @BindView(R.id.cb_gesture)
    public CompoundButton mGestureCb;

    @BindView(R.id.layout_gesture)
    public View mGestureLayout;
    @BindView(R.id.curr_ver)
    public TextView mVerView;

    @BindView(R.id.cb_music)
    public CompoundButton mMusicSwitch;

    @BindView(R.id.ges_hot)
    public View mGesHotView;

    @BindView(R.id.layout_private_policy)
    public View mPolicyLayout;
    @BindView(R.id.layout_lang)
    public View mLangLayout;
    @BindView(R.id.new_indicator)
    public View mUpgradeIndicator;
    @BindView(R.id.cap_new_indicator)
    public View mCapNewIndicator;

    @BindView(R.id.boost_new)
    public UnReadLayout mBoostNewView;
    /**
     * Overlay-permission guide last shown by showFloatPermissionGuide. Once permission is present,
     * onResume dismisses it and drops the reference, except on Vivo devices.
     */
    public AlertDialog mFloatPermissionDialog;
    /**
     * Language code read from Prefs in onCreate.
     */
    public String mSavedCode;
    /**
     * Null until the notification-center stub is inflated in onCreateView, which is why onResume
     * checks it before syncing.
     */
    public CompoundButton mShowNcSwitch;
    /**
     * Keep-alive guide card, inflated from its stub the first time the guide must show; after
     * that, resumes only change its visibility.
     */
    public View mAliveGuideView;

    @BindView(R.id.assistant_stub)
    public ViewStub mAssistantStub;
    /**
     * Action view of the feedback2 menu item, set to badge type 2; updateMenu keeps that item
     * hidden.
     */
    public UnReadLayout mFeedbackBadge;
    public CompoundButton mAssistantSwitch;
    public TextView mAssistantActionView;
    /**
     * Root of the inflated assistant stub; a non-null value also serves as the "already inflated"
     * flag in initAssistantView.
     */
    public View mAssistantView;

    /**
     * Created in onCreate; used only to post the delayed permission check on a first launch.
     */
    public Handler mHandler;

    public SettingsFragment() {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // new Handler() binds to the looper of the calling thread, so the runnables it posts run
        // on the main thread.
        mHandler = new Handler();
        Context context = requireContext();
        // LocaleUtils.sLangs is a static cache shared by every instance. It is built only while
        // null, so the country lookup and the switch below run once per process.
        String[][] langs = LocaleUtils.sLangs;
        if (langs == null) {
            // the default language follows the device's country
            String country = RegionUtils.getCountryCode(context);
            String[] langArray = context.getResources().getStringArray(R.array.lang_array);
            // An unknown country gets English as the default, as an unlisted one does.
            if (country != null) {
                String defLang;
                // The match is exact and case-sensitive, so only these lowercase codes pick a
                // language. For example "mx" gives "es", "tw" gives "zh-rTW", "id" gives "in" and
                // "in" gives "hi"; "IR" or "de" fall to the default "en".
                switch (country) {
                    case "ir":
                    case "tj":
                        defLang = "fa";
                        break;
                    case "kr":
                    case "kp":
                        defLang = "ko";
                        break;
                    case "jp":
                        defLang = "ja";
                        break;
                    case "il":
                    case "eg":
                        defLang = "ar";
                        break;
                    case "it":
                        defLang = "it";
                        break;
                    case "ru":
                        defLang = "ru";
                        break;
                    case "cn":
                    case "hk":
                    case "mo":
                        defLang = "zh";
                        break;
                    case "tw":
                        defLang = "zh-rTW";
                        break;
                    case "id":
                        defLang = "in";
                        break;
                    case "in":
                        defLang = "hi";
                        break;
                    case "th":
                        defLang = "th";
                        break;
                    case "ph":
                        defLang = "tl";
                        break;
                    case "my":
                        defLang = "ms-rMY";
                        break;
                    case "tr":
                        defLang = "tr";
                        break;
                    case "es":
                    case "ar":
                    case "bo":
                    case "cl":
                    case "co":
                    case "cr":
                    case "cu":
                    case "do":
                    case "ec":
                    case "sv":
                    case "gq":
                    case "gt":
                    case "hn":
                    case "mx":
                        defLang = "es";
                        break;
                    case "pt":
                        defLang = "pt";
                        break;
                    case "vn":
                        defLang = "vi";
                        break;
                    case "fr":
                        defLang = "fr";
                        break;
                    default:
                        defLang = "en";
                        break;
                }
                // buildLangs gets the resource array together with the chosen default. For example
                // country "jp" passes "ja", and the result is cached for later fragments.
                LocaleUtils.sLangs = LocaleUtils.buildLangs(langArray, defLang);
            } else {
                LocaleUtils.sLangs = LocaleUtils.buildLangs(langArray, "en");
            }
            langs = LocaleUtils.sLangs;
        }
        // The saved code is read from Prefs separately; the two rows of the table are then used as
        // parallel arrays matched by index.
        mSavedCode = Prefs.getLanguage();
        mLangNames = langs[0];
        mLangValues = langs[1];
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_settings, container, false);
        // Binding has to come before any use of the @BindView fields below; until then those
        // fields are null.
        ButterKnife.bind(this, view);
        // The assistant panel is built only when the assistant is not hidden. When it is hidden,
        // the show_assistant menu item (see updateMenu) can build it later.
        if (!AdManager.isAssistantHidden()) {
            initAssistantView();
        }
        mToolBar.setTitle(R.string.app_name);
        mToolBar.inflateMenu(R.menu.home);
        mToolBar.setOnMenuItemClickListener(mMenuClickListener);
        mToolBar.setTitleTextColor(Color.WHITE);
        // The home menu must give feedback2 an UnReadLayout action view; otherwise this cast or
        // the setType call fails.
        mFeedbackBadge = (UnReadLayout) mToolBar.getMenu().findItem(R.id.feedback2).getActionView();
        mFeedbackBadge.setType(2);
        mFeedbackBadge.setOnClickListener(new FeedbackBadgeClickListener(this));
       // updateMenu runs again at the end of every onResume, so the VIP and assistant items follow
       // the current state.
       updateMenu();
        // Remote flag: any nonzero value shows the hot marker on the gesture row, and the default
        // 0 hides it.
        if (RemoteConfig.getLong("show_ges_hot", 0) != 0) {
            mGesHotView.setVisibility(View.VISIBLE);
        } else {
            mGesHotView.setVisibility(View.GONE);
        }
        // A ViewStub can only be inflated once; each new view of this instance brings its own.
        if (view.findViewById(R.id.stub_show_nc) != null) {
            // Inflating replaces the stub in the hierarchy, so the findViewById check above is
            // false for a view whose stub has already been inflated.
            ViewStub showNCStub = (ViewStub) view.findViewById(R.id.stub_show_nc);
            View showNCView = showNCStub.inflate();
            mShowNcSwitch = (CompoundButton) showNCView.findViewById(R.id.switch_show_nc);
            mShowNcSwitch.setOnCheckedChangeListener(new ShowNcCheckedListener(this));
            showNCView.setOnClickListener(new ShowNcClickListener(this));
        }
        // The switch starts from the stored preference; onResume repeats this sync on every return
        // to the screen.
        mShowNcSwitch.setChecked(Prefs.isShowNotificationCenter());

        // These sections are made visible every time the view is created, with no condition.
        view.findViewById(R.id.layout_briviren).setVisibility(View.VISIBLE);
        //gesture
        mGestureLayout.setVisibility(View.VISIBLE);

        //language
        mLangLayout.setVisibility(View.VISIBLE);

        return view;
    }
    @Override
    public void onFloatIconChanged() {
        // The new state is read from DeviceUtil instead of being passed by the caller, so the
        // checkbox always shows the stored value.
        mFloatIconCb.setChecked(DeviceUtil.isAppSwitchEnabled());
    }
    @Override
    public void onResume() {
        super.onResume();
        try {
            // Any failure while setting the version text is swallowed, so the rest of resume still
            // runs.
            mVerView.setText("5.0.5");
        } catch (Throwable t) {
        }
        // Every resume reads the float icon, gesture, autorun, music and notification-center
        // states again, so changes made on other screens show up here.
        boolean floatIconEnabled = DeviceUtil.isAppSwitchEnabled();
        mFloatIconCb.setChecked(floatIconEnabled);

        boolean gestureEnabled = GestureSettings.isGestureEnabled();
        mGestureCb.setChecked(gestureEnabled);

        mAutoRunSwitch.setChecked(Prefs.isAutoRunEnabled());
        final boolean musicEnabled = SoundSettings.isMusicEnabled();
        mMusicSwitch.setChecked(musicEnabled);
        if (mShowNcSwitch != null) {
            mShowNcSwitch.setChecked(Prefs.isShowNotificationCenter());
        }
        // first_start defaults to true, so a fresh install takes this branch exactly once. Both
        // flags are cleared, and the next resume takes the else branch with the guide block
        // enabled.
        if (PrefsStore.getBoolean("first_start", true)) {
            // The check is delayed 500 ms and reads the float setting again when it runs, so it
            // uses the value at that moment. A fragment that has left by then skips it.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded() && DeviceUtil.isAppSwitchEnabled()) {
                        checkFloatPermission();
                    }
                }
            }, 500);
            Prefs.setBoolPref("first_start", false);
            Prefs.setBoolPref("first_start2500005", false);

        } else {
            // The rest of the resume work needs the float icon enabled and the overlay permission
            // granted: dismissing the old dialog, the keep-alive guide, starting the service and
            // the usage-access guide. When permission is missing, checkFloatPermission shows the
            // guide dialog itself and returns false.
            if (DeviceUtil.isAppSwitchEnabled()) {
                if (checkFloatPermission()) {
                    if (mFloatPermissionDialog != null) {
                        // On Vivo the earlier dialog stays open. Elsewhere it is dismissed and the
                        // reference cleared, so a later showFloatPermissionGuide call builds a new
                        // dialog.
                        if (!RomUtils.isVivo()) {
                            mFloatPermissionDialog.dismiss();
                            mFloatPermissionDialog = null;
                        }
                    }
                    // The guide block only runs after first_start2500005 has been stored as false,
                    // which the first-launch branch does.
                    boolean firstStart2500005 = PrefsStore.getBoolean("first_start2500005", true);
                    if (!firstStart2500005) {
                        Prefs.setBoolPref("first_start2500005", false);
                        // sFirstResume is static and cleared at the end of every onResume, so this
                        // block runs at most on the first resume of a process. A first launch uses
                        // up that resume in the other branch.
                        if (sFirstResume) {
                            View prefView = getView();
                            if (prefView != null) {
                                boolean passAlive = AliveGuide.isAlivePassed();
                                // When the keep-alive check has passed, the card is hidden for
                                // good and no maker checks run.
                                if (passAlive) {
                                    if (mAliveGuideView != null) {
                                        mAliveGuideView.setVisibility(View.GONE);
                                    }

                                } else {
                                    boolean showAliveGuide = true;
                                    boolean aliveLater = PrefsStore.getBoolean("alive_guide_later", false);
                                    long now = System.currentTimeMillis();
                                    // Snooze: after the user picks "later", the guide stays hidden
                                    // while less than AliveGuide.LATER_INTERVAL has passed since
                                    // alive_guide_time. For example, shown at T and resumed at T
                                    // plus half the interval gives a positive diff below the
                                    // interval, so the card is hidden. A stored time in the future
                                    // (diff <= 0) does not suppress it.
                                    if (aliveLater) {
                                        long showTime = Prefs.getLongPref("alive_guide_time", 0);
                                        long diff = now - showTime;
                                        if ((diff > 0) && (diff < AliveGuide.LATER_INTERVAL)) {
                                            if (mAliveGuideView != null) {
                                                mAliveGuideView.setVisibility(View.GONE);
                                            }
                                            showAliveGuide = false;
                                        }

                                    }
                                    if (showAliveGuide) {

                                        boolean shouldCheckSamsungDpm = false;
                                        // samsung_dpm_alive defaults to 1, so the Samsung
                                        // device-admin check is on unless the remote config sets
                                        // 0.
                                        shouldCheckSamsungDpm = RemoteConfig.getLong("samsung_dpm_alive", 1) != 0;
                                        boolean isSamsungDevice = RomUtils.isSamsung();

                                        boolean supportAppWidget = RomUtils.isHuawei();
                                        // Maker checks: on Samsung with the check on, an already
                                        // active device admin for LockReceiver hides the guide and
                                        // logs alive_dpm_not_work. On Huawei the guide is hidden
                                        // once a widget was added, or when pinning widgets is
                                        // unsupported. Devices from other makers keep
                                        // showAliveGuide true.
                                        if (isSamsungDevice) {
                                            if (shouldCheckSamsungDpm) {
                                                DevicePolicyManager devicePolicyManager = (DevicePolicyManager) requireActivity().getSystemService(Context.DEVICE_POLICY_SERVICE);
                                                if (devicePolicyManager != null) {
                                                    ComponentName me = new ComponentName(getAppPackageName(),
                                                            LockReceiver.class.getName());
                                                    if (devicePolicyManager.isAdminActive(me)) {
                                                        EventLogger.logEvent("alive_dpm_not_work", null);

                                                        if (mAliveGuideView != null) {
                                                            mAliveGuideView.setVisibility(View.GONE);
                                                        }
                                                        showAliveGuide = false;
                                                    }
                                                }
                                            }


                                        } else if(supportAppWidget) {
                                            if(PrefsStore.getBoolean("appwidget_added",false)){
                                                if (mAliveGuideView != null) {
                                                    mAliveGuideView.setVisibility(View.GONE);
                                                }
                                                showAliveGuide = false;
                                            }else {
                                                AppWidgetManager awm = AppWidgetManager.getInstance(requireContext());
                                                // isRequestPinAppWidgetSupported exists only from
                                                // API 26, so the SDK check comes first and
                                                // short-circuits on older releases.
                                                if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && awm.isRequestPinAppWidgetSupported())) {
                                                    if (mAliveGuideView != null) {
                                                        mAliveGuideView.setVisibility(View.GONE);
                                                    }
                                                    showAliveGuide = false;
                                                }
                                            }
                                        }
                                        if (showAliveGuide) {
                                            // A ViewStub can be inflated only once, so the card is
                                            // built on the first showing and reused by later
                                            // resumes.
                                            if (mAliveGuideView == null) {
                                                ViewStub stub = (ViewStub) prefView.findViewById(R.id.stub_alive_guide);
                                                mAliveGuideView = stub.inflate();
                                                TextView msg = (TextView) mAliveGuideView.findViewById(R.id.msg);
                                                TextView subMsg = (TextView) mAliveGuideView.findViewById(R.id.submsg);

                                                // The text follows the same cases as the suppression
                                                // checks: Samsung with the check on gets the Samsung
                                                // title and a visible subtitle, Huawei with widget
                                                // pinning gets the widget text, and every other case
                                                // gets the generic title.
                                                if (isSamsungDevice && shouldCheckSamsungDpm) {
                                                    msg.setText(R.string.alive_guide_title_samsung);
                                                    subMsg.setVisibility(View.VISIBLE);
                                                    subMsg.setText(R.string.alive_guide_subtitle_samsung);
                                                } else {
                                                    if (supportAppWidget && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && AppWidgetManager.getInstance(requireContext()).isRequestPinAppWidgetSupported()) {
                                                        msg.setText(R.string.app_widget_daemon_hw);
                                                        subMsg.setVisibility(View.GONE);
                                                    } else {
                                                        msg.setText(R.string.alive_guide_title);
                                                        subMsg.setVisibility(View.GONE);
                                                    }
                                                }
                                                // The listeners are created only when the card is
                                                // inflated, so they keep the device flags computed
                                                // on that first showing.
                                                mAliveGuideView.setOnClickListener(new AliveGuideClickListener(this, isSamsungDevice, shouldCheckSamsungDpm));
                                                mAliveGuideView.findViewById(R.id.later_show).setOnClickListener(new AliveGuideLaterListener(this));
                                                mAliveGuideView.findViewById(R.id.ok).setOnClickListener(new AliveGuideOkListener(this,shouldCheckSamsungDpm, isSamsungDevice, supportAppWidget));
                                            }
                                            mAliveGuideView.setVisibility(View.VISIBLE);
                                            // The stored show time feeds the snooze check above on
                                            // later resumes.
                                            Prefs.setLongPref("alive_guide_time", now);
                                            EventLogger.logEvent("alive_guide_show_first", null);
                                        }
                                    }

                                }
                            }
                        }


                    }
                    //start the touch service
                    TouchService.startTouchService(requireContext());
                    // The usage-access guide opens at most once (uap_home_guide_show), only at
                    // smart-launch stage 1, only while usage permission is missing, and only from
                    // one hour after install. For example, an install 30 minutes old is skipped
                    // and tried again on a later resume.
                    int stage = SmartLaunchConfig.getStage();
                    if (stage == 1) {
                        boolean showHomeGuide = PrefsStore.getBoolean("uap_home_guide_show", false);
                        if (!showHomeGuide) {
                            if (!AppUtils.hasUsagePermission(requireContext())) {
                                long ins = RegionUtils.getInstallTime(requireActivity());
                                if (System.currentTimeMillis() - ins >= TimeUnit.HOURS.toMillis(1)) {
                                    IntentLauncher.startActivity(requireActivity(), UapGuideActivity.class);
                                    Prefs.setBoolPref("uap_home_guide_show", true);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Cleared on every path, including when the float icon is off, so the guide block never
        // runs after the first resume.
        sFirstResume = false;

        // Logged on each resume where the card is visible, unlike alive_guide_show_first, which is
        // logged only when the card is made visible above.
        if(mAliveGuideView != null && mAliveGuideView.getVisibility() ==View.VISIBLE) {
            EventLogger.logEvent("alive_guide_show", null);
        }

        // A non-null static upgradeInfo means an upgrade is known, and the dot is shown.
        if(UpgradeManager.upgradeInfo!=null){
            mUpgradeIndicator.setVisibility(View.VISIBLE);
        }else{
            mUpgradeIndicator.setVisibility(View.GONE);
        }

        // The capture dot is hidden for a valid VIP; otherwise it shows until
        // cap_settings_red_cleared has been set.
        if (BillingManager.getInstance().isVipValid()) {
            mCapNewIndicator.setVisibility(View.GONE);
        }else {
            mCapNewIndicator.setVisibility(PrefsStore.getBoolean("cap_settings_red_cleared", false) ? View.GONE : View.VISIBLE);
        }
            // The red-circle flag is set and a redraw posted only when the flag changes. A remote
            // boost_notice_type of 2 switches the badge to type 2 with the boost_high text; any
            // other value, including the default 1, uses type 1.
            if (BoostUtils.needsBoost(requireActivity())) {
            mBoostNewView.setVisibility(View.VISIBLE);
            if (!mBoostNewView.mShowRedCircle) {
                mBoostNewView.mShowRedCircle = true;
                mBoostNewView.postInvalidate();
            }
            if ((int) RemoteConfig.getLong("boost_notice_type", 1) == 2) {
                mBoostNewView.setType(2);
                mBoostNewView.setText(getString(R.string.boost_high));
            } else {
                mBoostNewView.setType(1);
            }
        } else {
            mBoostNewView.setVisibility(View.GONE);
        }
         updateMenu();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The shared AppState list is created on first use. onStop removes this instance, so
        // repeated start/stop cycles do not leave duplicates.
        AppState state = AppState.Holder.INSTANCE;
        if (state.floatIconListeners == null) {
            state.floatIconListeners = new ArrayList<>();
        }
        state.floatIconListeners.add(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // A null list means no listener was ever registered, so there is nothing to remove.
        List<AppState.FloatIconListener> listeners = AppState.Holder.INSTANCE.floatIconListeners;
        if (listeners != null) {
            listeners.remove(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * @return false-no permission
     */
    public final boolean checkFloatPermission() {
        if(RomUtils.isVivo() && PrefsStore.getBoolean("vivo_float_hide",false)){
            showFloatPermissionGuide();
            Prefs.setBoolPref("vivo_float_hide",false);
            return false;
        }
        boolean hasPermission = WindowTypes.hasPermission(requireContext());
        if (!hasPermission) {
            showFloatPermissionGuide();
            return false;
        }
        return true;
    }




    /**
     * Returns true for every item, including unknown ids, so the toolbar treats every click as
     * handled.
     */
    public Toolbar.OnMenuItemClickListener mMenuClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {

            switch (item.getItemId()) {
                case R.id.feedback:
                    Intent feedbackIntent = new Intent(Intent.ACTION_SENDTO);
                    feedbackIntent.setData(Uri.parse("mailto:support@mail.example"));
                    feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback to TouchMaster");
                    Context context = requireContext();
                    // Three blank lines are left for the user's text, followed by a block of
                    // device details between dashed separators.
                    StringBuilder sb = new StringBuilder();
                    sb.append("     ").append("\n");
                    sb.append("     ").append("\n");
                    sb.append("     ").append("\n");
                    sb.append("----------------------------------").append("\n");
                    // trim() and then replaceAll("\\s*", "") remove all whitespace from the model
                    // name, so "AB 12" becomes "AB12"; a null model gives an empty string.
                    sb.append("Phone: ").append(Build.BRAND + "-" + (Build.MODEL == null ? "" : Build.MODEL.trim().replaceAll("\\s*", ""))).append("\n"); // 手机型号
                    sb.append("Android version: ").append(Build.VERSION.SDK_INT).append("\n"); // 系统版本号
                    sb.append("App version: ").append("5.0.5").append("\n");
                    int[] sz = ScreenUtils.getScreenSize(context);
                    // The two screen dimensions are joined with "x"; for example {1080, 2400}
                    // gives "1080x2400".
                    String resolution = sz[0] + "x" + sz[1];
                    sb.append("Resolution: ").append(resolution).append("\n"); // 手机屏幕分辨率
                    sb.append("FINGERPRINT: ").append(Build.FINGERPRINT).append("\n");
                    sb.append("Country: ").append(RegionUtils.getCountryCode(context)).append("\n");
                    sb.append("----------------------------------");
                    feedbackIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());

                    // launch is used because a device may have no app that handles mailto.
                    IntentLauncher.launch(requireActivity(), feedbackIntent);
                    break;
                case R.id.feedback2:
                    // Opens this app's system details page; updateMenu hides the item.
                    context = requireActivity();
                    IntentLauncher.openAppDetails(context);
                    break;
                case R.id.faq:
                    IntentLauncher.startActivity(requireActivity(), FaqActivity.class);
                    break;
                case R.id.like:
                    // Opens this app's listing, passing the store app's package as the handler,
                    // then logs a select_content event with a fixed item id and name.
                    IntentLauncher.openInStore(requireActivity(), getAppPackageName(), "com.android.vending");
                    Bundle bd = new Bundle();
                    bd.putString("item_id", "6");
                    bd.putString("item_name", "main_like");
                    EventLogger.logEvent("select_content", bd);
                    break;
                case R.id.share:
                    // Builder fields are set directly before build(); the share is skipped when
                    // the fragment is no longer attached.
                    ShareParam.Builder builder = ShareParam.builder();
                    builder.title = getString(R.string.share);
                    builder.mimeType = "text/plain";
                    builder.callback = new ShareCallback(SettingsFragment.this);
                    ShareParam param = builder.build();
                    Activity shareActivity = getActivity();
                    if (shareActivity != null) {
                        ShareHelper.share(shareActivity, param);
                    }
                    break;
                case R.id.thanks:
                    IntentLauncher.startActivity(requireActivity(), ThanksActivity.class);
                    break;
                case R.id.briviren:
                    IntentLauncher.startActivity(requireActivity(), BrivirenAcivity.class);
                    break;
                case R.id.vip:
                    // A valid VIP gets a toast and anyone else gets the VIP page; the click is
                    // logged in both cases.
                    if(BillingManager.getInstance().isVipValid()){
                        AppUtils.showToastRes(requireContext(),R.string.vip_already,Toast.LENGTH_SHORT);
                    }else {
                        DialogUtils.showVipPage(requireActivity());
                    }
                    EventLogger.logEvent("billClickMainVipMenu", null);
                    break;
                case R.id.game:
                    Context c = requireActivity();
                    // The URL comes from AdConfig with a built-in default, and the page opens only
                    // when the URL is non-empty.
                    String url = AdConfig.getString("game_url", "https://games.example");
                    if (!TextUtils.isEmpty(url)) {
                        WebActivity.start(c, url);
                    }
                    break;
                case R.id.show_assistant:
                    // initAssistantView returns without inflating when
                    // CapUtils.needsOverlayPermission() is false; updateMenu shows this item only
                    // when that call is true.
                    initAssistantView();
                    mAssistantView.setVisibility(View.VISIBLE);
                    Prefs.setBoolPref("assistant_hide", false);
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.invalidateOptionsMenu();
                    }
                    EventLogger.logEvent("assistant_menu_show", null);
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Shows a pulsing overlay-permission dialog. It does nothing when detached or when the
     * previous dialog is still showing. Close finishes the hosting activity except on Huawei at
     * API 26; Grant opens the system permission settings. While showing, the dialog is listed in
     * DialogTracker.
     */
    public final void showFloatPermissionGuide() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (mFloatPermissionDialog != null) {
            if (mFloatPermissionDialog.isShowing()) {
                return;
            }
        }
        LayoutInflater inflate = getLayoutInflater();
        View view = inflate.inflate(R.layout.dlg_float_permission_guide, null);
        final View btn = view.findViewById(R.id.grant_now);

        // The button scales 1.0 to 1.1 and back on both axes every 1500 ms. The repeat count of
        // 99999 keeps it going until either button cancels it.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.1f, 1f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.1f, 1f);
        final ObjectAnimator action = ObjectAnimator.ofPropertyValuesHolder(btn, pvhX, pvhY);

        // Not cancelable, so back and outside touches do nothing; only the close and grant buttons
        // dismiss it.
        final AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.BaseDlg).setCancelable(false).setView(view).create();
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.onGuideClose();
                alertDialog.dismiss();
                action.cancel();

                // The activity is finished unless the device is both on API 26 and Huawei.
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O || !RomUtils.isHuawei()) {
                    Activity current = getActivity();
                    if (current != null) {
                        current.finish();
                    }
                }
            }
        });
        action.setRepeatCount(99999);
        action.setInterpolator(Interpolators.STANDARD);
        action.setDuration(1500);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WindowTypes.openPermissionSettings(requireActivity());
                alertDialog.dismiss();
                action.cancel();
                AppHelper.onGuideGrant();
            }
        });
        // From API 28 the dialog window may lay out into a display cutout on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = alertDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                if (lp != null) {
                    lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                }
            }
        }
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                DialogTracker tracker = DialogTracker.Holder.INSTANCE;
                // alertDialog is a final local, so the show and dismiss listeners add and remove
                // the same instance, keeping DialogTracker's list matched to what is on screen.
                if (alertDialog != null) {
                    tracker.showingDialogs.add(alertDialog);
                }
            }
        });
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                DialogTracker tracker = DialogTracker.Holder.INSTANCE;
                if (alertDialog != null) {
                    tracker.showingDialogs.remove(alertDialog);
                }
            }
        });
        alertDialog.show();
        action.start();
        EventLogger.logEvent("float_guide_show", null);

        // Stored after show() so that onResume and the next call here can find and check it.
        mFloatPermissionDialog = alertDialog;
    }

    /**
     * Does nothing unless CapUtils.needsOverlayPermission() is true, and builds the panel only
     * once, because the stub can be inflated once and mAssistantView marks it as done.
     */
    public final void initAssistantView() {
        if (!CapUtils.needsOverlayPermission()) {
            return;
        }
        if (mAssistantView != null) {
            return;
        }
        mAssistantView = mAssistantStub.inflate();
        View assistantView = mAssistantView;
        View switchLayout = assistantView.findViewById(R.id.assistant_switch_layout);
        View actionLayout = assistantView.findViewById(R.id.assistant_action_layout);
        mAssistantActionView = (TextView) assistantView.findViewById(R.id.assistant_action);
        mAssistantSwitch = (CompoundButton) assistantView.findViewById(R.id.switch_assistant);
        // The switch is checked only when the stored preference is on and the voice-interaction
        // service is active.
        mAssistantSwitch.setChecked(AdManager.isAssistantEnabled() && CapUtils.isVoiceInteractionActive(requireContext()));
        // The stored action must be the name of an ActionType constant; valueOf throws
        // IllegalArgumentException for any other string.
        ActionType at = ActionType.valueOf(AdManager.getAssistantAction());
        if (at == ActionType.APP) {
            // For the APP action the label comes from the "package/class" string saved by
            // onActivityResult; a null label leaves the view's text unchanged.
            String action = PrefsStore.getString("assistant_app", null);
            CharSequence text = AppHelper.getPackageLabel(requireContext(), action);
            if (text != null) {
                mAssistantActionView.setText(text);
            }
        } else {
            mAssistantActionView.setText(at.labelRes);
        }

        switchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the stored preference and the switch together. When enabling while the
                // voice-interaction service is inactive, the voice input settings screen opens.
                if (AdManager.isAssistantEnabled()) {
                    Prefs.setBoolPref("assistant", false);
                    mAssistantSwitch.setChecked(false);
                } else {
                    Prefs.setBoolPref("assistant", true);
                    mAssistantSwitch.setChecked(true);
                    if (!CapUtils.isVoiceInteractionActive(requireContext())) {
                        IntentLauncher.launch(requireActivity(), new Intent(Settings.ACTION_VOICE_INPUT_SETTINGS));
                    }

                }
            }
        });
        actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Activity activity = getActivity();
                if (activity != null) {
                    // Fixed list of choices. The dialog preselects the current action's index, or
                    // index 0 (BOOST) when the current action is not in the list.
                    final ArrayList<ActionType> extraTypes = new ArrayList<>();
                    extraTypes.add(ActionType.BOOST);
                    extraTypes.add(ActionType.SCREEN_CAP);
                    extraTypes.add(ActionType.SCREEN_RECORD);
                    extraTypes.add(ActionType.APP);
                    extraTypes.add(ActionType.CAMERA);
                    extraTypes.add(ActionType.FLASH_LIGHT);
                    extraTypes.add(ActionType.LOCK);
                    extraTypes.add(ActionType.RECENT);
                    extraTypes.add(ActionType.BACK);
                    extraTypes.add(ActionType.FLOAT_MENU);
                    extraTypes.add(ActionType.TOGGLE_DOT);
                    extraTypes.add(ActionType.TOGGLE_MUTE);
                    extraTypes.add(ActionType.TOGGLE_PLAY);
                    extraTypes.add(ActionType.PREV_MUSIC);
                    extraTypes.add(ActionType.NEXT_MUSIC);
                    int searched = 0;
                    ActionType currentType = ActionType.valueOf(AdManager.getAssistantAction());
                    for (int i = 0; i < extraTypes.size(); i++) {
                        ActionType ti = extraTypes.get(i);
                        if (currentType == ti) {
                            searched = i;
                            break;
                        }
                    }
                    // Labels are built in the same order as extraTypes, so an index picked in the
                    // dialog maps straight to its ActionType in the listener.
                    CharSequence[] list = new CharSequence[extraTypes.size()];
                    for (int i = 0; i < extraTypes.size(); i++) {
                        ActionType type = extraTypes.get(i);
                        list[i] = getString(type.labelRes);
                    }
                    new AlertDialog.Builder(activity).setSingleChoiceItems(list, searched, new AssistantActionChoiceListener(SettingsFragment.this,extraTypes,list)).setTitle(R.string.assistant).setNegativeButton(android.R.string.cancel, null).create().show();
                }
            }
        });

        assistantView.findViewById(R.id.assistant_go_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentLauncher.launch(requireActivity(), new Intent(Settings.ACTION_VOICE_INPUT_SETTINGS));
            }
        });

        // Tip dialog; its neutral button hides the assistant through AssistantHideListener.
        assistantView.findViewById(R.id.tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity != null) {
                    new AlertDialog.Builder(activity).setTitle(R.string.tip).setMessage(R.string.assistant_dlg_tip).
                            setNeutralButton(R.string.assistant_hide, new AssistantHideListener(SettingsFragment.this)).
                            setNegativeButton(R.string.capture_btn_cancel, null).
                            setPositiveButton(R.string.ok, null).create().show();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; any result for this request code that carries both extras is
        // applied.
        if (requestCode == REQ_ADD_APP) {
            if (data != null) {
                String pkg = data.getStringExtra("pkg");
                String clz = data.getStringExtra("clz");
                if (pkg != null && clz != null) {
                    // For example pkg "com.example.a" and clz ".Main" are stored as
                    // "com.example.a/.Main", together with the APP action name.
                    String assistantApp = pkg + "/" + clz;
                    Prefs.setStringPref("assistant_action", ActionType.APP.name());
                    Prefs.setStringPref("assistant_app", assistantApp);
                    CharSequence text = AppHelper.getPackageLabel(requireContext(), assistantApp);
                    if (text != null) {
                        mAssistantActionView.setText(text);
                    }

                }

            }
        }
    }

    /**
     * Sets the visibility of each toolbar item. The game and feedback2 items are always hidden.
     * The VIP item follows billing availability, and its icon shows whether VIP is valid.
     */
    public final void updateMenu(){
        Menu menu = mToolBar.getMenu();
        // The item shows only when the assistant panel can be built and the assistant is currently
        // hidden.
        menu.findItem(R.id.show_assistant).setVisible(CapUtils.needsOverlayPermission()&&AdManager.isAssistantHidden());
               menu.findItem(R.id.briviren).setVisible(true);
               menu.findItem(R.id.share).setVisible(true);

		   MenuItem gameItem = menu.findItem(R.id.game);
		   if (gameItem!=null) {
			   gameItem.setVisible(false);
		   }
		   MenuItem vipItem = menu.findItem(R.id.vip);
			    vipItem.setVisible(RewardHelper.isBillingAllowed());
			    if( BillingManager.getInstance().isVipValid()){
			    vipItem.setIcon(R.drawable.menu_vip_active);
			    }else{
				vipItem.setIcon(R.drawable.menu_vip_unactive);
		   }

			    menu.findItem(R.id.like).setVisible(true );
			    menu.findItem(R.id.feedback).setVisible(true);
			    menu.findItem(R.id.feedback2).setVisible(false );
    }

}
