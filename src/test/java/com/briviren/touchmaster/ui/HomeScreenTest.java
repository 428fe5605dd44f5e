/*
 * Drives MainActivity and its SettingsFragment under Robolectric. The tests cover which home
 * fragments home_frags builds, the settings switches and rows, the language choice, and the
 * floating dot. They also cover the keep-alive, usage-access, overlay and assistant guides, widget
 * pinning and back handling. home() builds and resumes a fresh activity and idles the main looper,
 * so every assertion after it sees posted work done. Preferences a test depends on are set before
 * its home() call, and a change to home_frags is followed by a new home(). settings() finds the
 * settings fragment by its tag, next() names the screen an intent opened, and the class subscribes
 * to EventBus to catch a posted StateBus.
 */
package com.briviren.touchmaster.ui;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toolbar;

import com.briviren.touchmaster.R;
import com.briviren.touchmaster.appwidget.TouchAppWidget;
import com.briviren.touchmaster.gallery.GalleryFragment;
import com.briviren.touchmaster.smartlaunch.UapGuideActivity;
import com.briviren.touchmaster.volume.VolumeCtrlSettingsActivity;
import com.touch.main.state.AppState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.Arrays;

import app.core.lib.common.PrefsStore;
import app.core.main.state.StateBus;
import app.core.touch.alive.AliveGuide;
import butterknife.internal.Debounce;
import f.d.d.settings.Prefs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private Context app;

    @Before
    public void setUp() {
        // Resets the shared debounce state so that a click handled in an earlier test does not
        // hold back the first click here.
        Debounce.reset();
        app = RuntimeEnvironment.getApplication();
        // Overlay permission is on by default; the overlay and assistant tests turn it off for
        // themselves.
        ShadowSettings.setCanDrawOverlays(true);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ActivityController<MainActivity> home() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return c;
    }

    private static SettingsFragment settings(MainActivity a) {
        return (SettingsFragment) a.getSupportFragmentManager().findFragmentByTag("settings");
    }

    private String next(MainActivity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        // Explicit intents are named by class and implicit ones by action, so one helper checks
        // both app screens and system screens.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    private void menu(SettingsFragment f, int id) {
        MenuItem item = f.mToolBar.getMenu().findItem(id);
        // Calls the fragment's own menu listener with the real item from the toolbar's menu,
        // without opening the overflow menu.
        f.mMenuClickListener.onMenuItemClick(item);
    }

    /** The home screen shows its rows and version; home_frags "0,1" adds the bar that switches to the gallery. */
    @Test
    public void homeShowsSettingsAndTheNavSwitchesToTheGallery() {
        MainActivity a = home().get();
        SettingsFragment f = settings(a);
        assertEquals("5.0.5", f.mVerView.getText().toString());
        assertEquals(View.GONE, a.mNavGroup.getVisibility());

        Prefs.setStringPref("home_frags", "0,1");
        a = home().get();
        assertEquals(View.VISIBLE, a.mNavGroup.getVisibility());
        // Only one fragment is added at start even with two listed; the gallery appears once its
        // nav item is clicked, and settings is then hidden, not removed.
        assertEquals(1, a.getSupportFragmentManager().getFragments().size());
        a.findViewById(R.id.nav_gallery).performClick();
        idle();
        assertTrue(a.currentFragment instanceof GalleryFragment);
        assertTrue(settings(a).isHidden());
    }

    /** The switches write their settings: gestures, auto-run and the notification centre, also in a new view. */
    @Test
    public void switchesStoreTheirSettings() {
        MainActivity a = home().get();
        SettingsFragment f = settings(a);
        // setChecked runs the switch's change listener, so the preference is written without a
        // click.
        f.mGestureCb.setChecked(true);
        assertTrue(PrefsStore.getBoolean("ges_enable", false));
        // Reads the current value and expects its inverse, so the check holds whatever the default
        // is.
        boolean autoRun = Prefs.isAutoRunEnabled();
        f.getView().findViewById(R.id.autorun_layout).performClick();
        assertEquals(!autoRun, Prefs.isAutoRunEnabled());
        assertEquals(!autoRun, f.mAutoRunSwitch.isChecked());
        boolean nc = Prefs.isShowNotificationCenter();
        f.mShowNcSwitch.performClick();
        assertEquals(!nc, Prefs.isShowNotificationCenter());

        // Detaching and attaching rebuilds the fragment's view; assertSame shows the field now
        // points into the new view, which shows the stored value.
        a.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        assertSame(f.mShowNcSwitch, f.getView().findViewById(R.id.switch_show_nc));
        assertEquals(!nc, f.mShowNcSwitch.isChecked());
    }

    /** Rows open their screens; the toolbar's menu opens FAQ and sends feedback with the device details. */
    @Test
    public void rowsAndMenuOpenTheirScreens() {
        MainActivity a = home().get();
        SettingsFragment f = settings(a);
        // Drops activities started while the screen came up, so next() returns the one each click
        // starts.
        shadowOf(a).clearNextStartedActivities();
        f.getView().findViewById(R.id.layout_volume_ctrl).performClick();
        assertEquals(VolumeCtrlSettingsActivity.class.getName(), next(a));
        menu(f, R.id.faq);
        assertEquals(FaqActivity.class.getName(), next(a));
        menu(f, R.id.feedback);
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("App version: 5.0.5"));
    }

    /** The language dialog stores the pick, and a right-to-left language mirrors the home screen. */
    @Test
    public void languageChoiceIsStoredAndSetsTheDirection() {
        MainActivity a = home().get();
        SettingsFragment f = settings(a);
        f.getView().findViewById(R.id.layout_lang).performClick();
        // Looks the language up by its value, so the test holds whatever order the dialog lists.
        int ar = Arrays.asList(f.mLangValues).indexOf("ar");
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(ar);
        assertEquals("ar", Prefs.getLanguage());
        // A new home screen built after the pick is laid out right to left.
        assertEquals(View.LAYOUT_DIRECTION_RTL, home().get().getWindow().getDecorView().getLayoutDirection());
    }

    /**
     * Set by onState only while the test is registered with EventBus; registration covers just the
     * music click, so no other StateBus post is caught.
     */
    private StateBus posted;

    @Subscribe
    public void onState(StateBus state) {
        posted = state;
    }

    /**
     * With the dot on, the music switch posts its state through the dot's dialog host; turning the
     * dot off stores it and, with shake-stop off, shows the tip whose box stops it coming back.
     */
    @Test
    public void floatDotSwitchStoresItAndTheShakeStopTipRemembersItsBox() {
        // Resets the shared dot state to hidden with no service or listener, so a dot left by
        // another test does not affect the switch.
        AppState.Holder.INSTANCE.hide(null);
        AppState.Holder.INSTANCE.floatingService = null;
        AppState.Holder.INSTANCE.listener = null;
        SettingsFragment f = settings(home().get());
        f.mFloatIconCb.setChecked(true);
        assertTrue(PrefsStore.getBoolean("app_switch", false));
        EventBus.getDefault().register(this);
        f.mMusicSwitch.performClick();
        EventBus.getDefault().unregister(this);
        // The post carries what 3 and the switch's new checked state.
        assertEquals(3, posted.what);
        assertEquals(f.mMusicSwitch.isChecked(), posted.value);
        // shake_stop_sr is set off first; turning the dot off then stores it as on and shows the
        // tip.
        Prefs.setBoolPref("shake_stop_sr", false);
        f.mFloatIconCb.setChecked(false);
        assertFalse(PrefsStore.getBoolean("app_switch", true));
        assertTrue(PrefsStore.getBoolean("shake_stop_sr", false));
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(PrefsStore.getBoolean("sr_never_show_3", false));
    }

    /** A later start with the dot on, the keep-alive guide's first in this process. */
    private static SettingsFragment laterStart() {
        // Clearing both first-start flags makes this a later start; sFirstResume is static and is
        // set back to true because the guide shows only on the first resume in the process.
        Prefs.setBoolPref("first_start", false);
        Prefs.setBoolPref("first_start2500005", false);
        Prefs.setBoolPref("app_switch", true);
        SettingsFragment.sFirstResume = true;
        return settings(home().get());
    }

    /** On later starts the keep-alive guide shows once per process; "later" hides it and stamps the time. */
    @Test
    public void keepAliveGuideShowsOnceAfterTheFirstStartAndLaterHidesIt() {
        SettingsFragment f = laterStart();
        assertEquals(View.VISIBLE, f.mAliveGuideView.getVisibility());
        assertEquals(app.getString(R.string.alive_guide_title), ((TextView) f.mAliveGuideView.findViewById(R.id.msg)).getText().toString());
        f.mAliveGuideView.findViewById(R.id.later_show).performClick();
        // later hides the view and stores alive_guide_later, together with the time that
        // guidesComeBackAfterTheirIntervals moves past the interval.
        assertEquals(View.GONE, f.mAliveGuideView.getVisibility());
        assertTrue(PrefsStore.getBoolean("alive_guide_later", false));
        // Within the later interval a new process does not show it again.
        SettingsFragment.sFirstResume = true;
        // Within the interval the guide view is not created at all, so the field is null rather
        // than GONE.
        assertEquals(null, settings(home().get()).mAliveGuideView);
    }

    /** On a ROM that pins widgets the guide's ok pins TouchAppWidget; appwidget_added follows its placing and removal. */
    @Test
    public void keepAliveGuidePinsTheAppWidgetWhichKeepsAppwidgetAdded() {
        // The manufacturer string and pin support together select the pinning path behind the
        // guide's ok button.
        ShadowBuild.setManufacturer("HUAWEI");
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        shadowOf(widgets).setRequestPinAppWidgetSupported(true);
        laterStart().mAliveGuideView.findViewById(R.id.ok).performClick();
        ComponentName widget = new ComponentName(app, TouchAppWidget.class);
        // Exactly one widget for TouchAppWidget's component is pinned.
        assertEquals(1, widgets.getAppWidgetIds(widget).length);
        // the system tells the declared provider when the first widget is placed and the last removed
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(widget));
        // Idling delivers the broadcast to the provider before the preference is read.
        idle();
        assertTrue(PrefsStore.getBoolean("appwidget_added", false));
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setComponent(widget));
        idle();
        assertFalse(PrefsStore.getBoolean("appwidget_added", true));
    }

    /** Without the overlay permission and with the dot on, resume shows the permission guide. */
    @Test
    public void overlayGuideShowsWhenTheDotIsOnWithoutPermission() {
        // Not a first start, dot on, and no overlay permission: resuming must show the permission
        // dialog.
        Prefs.setBoolPref("first_start", false);
        Prefs.setBoolPref("app_switch", true);
        ShadowSettings.setCanDrawOverlays(false);
        SettingsFragment f = settings(home().get());
        assertTrue(f.mFloatPermissionDialog.isShowing());
    }

    /** The assistant panel stores the action picked in its dialog; the assist gesture then runs it. */
    @Test
    public void assistantPanelStoresTheChosenAction() {
        ShadowSettings.setCanDrawOverlays(false);
        SettingsFragment f = settings(home().get());
        // Turning the assistant on stores the setting and opens the system's voice input settings.
        f.mAssistantView.findViewById(R.id.assistant_switch_layout).performClick();
        assertTrue(PrefsStore.getBoolean("assistant", false));
        assertEquals(Settings.ACTION_VOICE_INPUT_SETTINGS, shadowOf(f.requireActivity()).getNextStartedActivity().getAction());
        f.mAssistantView.findViewById(R.id.assistant_action_layout).performClick();
        // Row 0 of the action dialog stores BOOST, and the row then shows the boost string.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertEquals("BOOST", PrefsStore.getString("assistant_action", null));
        assertEquals(app.getString(R.string.boost), f.mAssistantActionView.getText().toString());
    }

    /** home_frags "1,x": the gallery comes first and is added once; an entry that fails to parse becomes 0. */
    @Test
    public void homeFragsAreParsedInOrder() {
        Prefs.setStringPref("home_frags", "1,x");
        MainActivity a = home().get();
        // 1 parses as itself and x falls back to 0, giving the gallery then settings; only the
        // first entry is added, so the single fragment is the gallery.
        assertArrayEquals(new int[]{1, 0}, a.fragIds);
        assertEquals(1, a.getSupportFragmentManager().getFragments().size());
        assertTrue(a.currentFragment instanceof GalleryFragment);
    }

    /** After the later interval the keep-alive guide shows again; without usage access the guide to it opens once. */
    @Test
    public void guidesComeBackAfterTheirIntervals() {
        Prefs.setBoolPref("first_start", false);
        Prefs.setBoolPref("first_start2500005", false);
        Prefs.setBoolPref("app_switch", true);
        Prefs.setBoolPref("alive_guide_later", true);
        // One millisecond past LATER_INTERVAL, so the interval has only just run out.
        Prefs.setLongPref("alive_guide_time", System.currentTimeMillis() - AliveGuide.LATER_INTERVAL - 1);
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_IGNORED for this uid and package means usage access is not granted, which is what
        // opens the usage-access guide.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        SettingsFragment.sFirstResume = true;
        MainActivity a = home().get();
        assertEquals(View.VISIBLE, settings(a).mAliveGuideView.getVisibility());
        assertEquals(UapGuideActivity.class.getName(), next(a));
        // uap_home_guide_show is stored when the guide opens, which is what limits it to opening
        // once.
        assertTrue(PrefsStore.getBoolean("uap_home_guide_show", false));
    }

    /** Back goes to the visible fragment first: the gallery leaves its select mode, then the home screen closes. */
    @Test
    public void backGoesThroughTheVisibleFragmentFirst() {
        // Gallery comes first, so back reaches the gallery before the activity.
        Prefs.setStringPref("home_frags", "1,0");
        MainActivity a = home().get();
        ((GalleryFragment) a.currentFragment).selectMode = true;
        // The first back only leaves select mode, and the activity stays open.
        a.onBackPressed();
        assertFalse(((GalleryFragment) a.currentFragment).selectMode);
        assertFalse(a.isFinishing());
        a.onBackPressed();
        // With select mode already off, the second back finishes the activity.
        assertTrue(a.isFinishing());
    }
}
