/*
 * Exercises the settings screens for the floating dot, the menu, its pages, the menu layout and
 * edge gestures. Each test clicks rows and picks entries in the dialogs they open, then checks the
 * stored preferences, the text each screen shows and the overlays that appear. click and pick both
 * idle the main looper after acting, so work a click posts, such as showing a dialog, is done
 * before the next step. Setup and teardown clear and stop the shared AppState and GestureService
 * holders, because their fields outlive a single test.
 */
package com.briviren.touchmaster.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.main.page.PageStore;
import com.briviren.touchmaster.R;
import com.briviren.touchmaster.hover.AppChooseActivity;
import com.briviren.touchmaster.page.PageSettingsActivity;
import com.touch.main.state.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

import app.core.lib.common.PrefsStore;
import common.core.app.gesture.GestureService;
import f.d.d.settings.Prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DotSettingsScreensTest {

    @Before
    public void grantOverlay() {
        // Overlay permission is granted for every test, so turning the dot or the gestures on
        // actually puts their windows up.
        ShadowSettings.setCanDrawOverlays(true);
        AppState.Holder.INSTANCE.overlayView = null;
        AppState.Holder.INSTANCE.floatingService = null;
        GestureService.Holder.INSTANCE.leftOverlay = null;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pick(int index) {
        // Acts on the most recent AlertDialog only, so it must follow the click that opened the
        // dialog; the index is the row's position in that dialog.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Windows are removed within the test that put them up. */
    @After
    public void removeWindows() {
        // Stops the dot and the gesture overlays, then idles so window removals posted to the main
        // looper finish before the next test.
        AppState.Holder.INSTANCE.stop(null);
        GestureService.Holder.INSTANCE.stop();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dotScreenShowsTheSavedValuesAndStoresWhatIsPicked() {
        Prefs.setStringPref("dot_tap_action", "HOME");
        Prefs.setBoolPref("drag_hide", true);
        FloatIconSettingsActivity screen = Robolectric.buildActivity(FloatIconSettingsActivity.class).setup().get();
        assertEquals("Home", screen.mTapActionTitle.getText().toString());
        assertTrue(screen.mDragHideSwitch.isChecked());

        // A dialog dismissed without a choice changes nothing.
        click(screen, R.id.layout_dot_tab_action);
        ShadowAlertDialog.getLatestDialog().cancel();
        assertEquals("HOME", PrefsStore.getString("dot_tap_action", null));

        // Double click: the action is stored and the tip explains the wait.
        click(screen, R.id.layout_dot_doubleclick_action);
        pick(3);
        assertEquals("HOME", PrefsStore.getString("dot_double_action", null));
        assertEquals("Home", screen.mDoubleActionTitle.getText().toString());

        // APP opens the chooser; its result stores the app with the action.
        click(screen, R.id.layout_dot_action);
        pick(6);
        // Picking APP starts AppChooseActivity for a result instead of storing anything at once.
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AppChooseActivity.class.getName(), chooser.intent.getComponent().getClassName());
        // The chooser's answer carries pkg and clz; the screen joins them as pkg/clz, here
        // a.b/a.b.Main, and stores APP as the long-press action.
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putExtra("pkg", "a.b").putExtra("clz", "a.b.Main"));
        assertEquals("APP", PrefsStore.getString("dot_long_action", null));
        assertEquals("a.b/a.b.Main", PrefsStore.getString("long_click_app", null));

        click(screen, R.id.layout_doubleclick_timeout);
        pick(4);
        // 0.5f is compared with a delta of 0, so the stored float must match exactly; the same
        // value is shown as 0.5s.
        assertEquals(0.5f, Prefs.getFloatPref("double_click_timeout", 0), 0);
        assertEquals("0.5s", screen.mTimeoutView.getText().toString());

        // Turning the dot on puts it up.
        click(screen, R.id.layout_app_switch);
        assertTrue(PrefsStore.getBoolean("app_switch", false));
        assertNotNull(AppState.Holder.INSTANCE.overlayView);
    }

    /** With APP chosen, each title shows the label of its own stored app. */
    @Test
    public void appTitlesShowTheirOwnApps() {
        // Registers two activities with different labels, so a title that read the other action's
        // app would show the wrong name.
        for (String name : new String[]{"Tapper", "Doubler"}) {
            ActivityInfo info = new ActivityInfo();
            info.packageName = "a." + name.toLowerCase();
            info.name = info.packageName + ".Main";
            // nonLocalizedLabel supplies the label without a resource, and packageName and name
            // match the pkg/class strings stored below.
            info.nonLocalizedLabel = name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
        }
        Prefs.setStringPref("dot_tap_action", "APP");
        Prefs.setStringPref("click_app", "a.tapper/a.tapper.Main");
        Prefs.setStringPref("dot_double_action", "APP");
        Prefs.setStringPref("double_click_app", "a.doubler/a.doubler.Main");
        FloatIconSettingsActivity screen = Robolectric.buildActivity(FloatIconSettingsActivity.class).setup().get();
        assertEquals("Tapper", screen.mTapActionTitle.getText().toString());
        assertEquals("Doubler", screen.mDoubleActionTitle.getText().toString());
    }

    @Test
    public void menuAndPageScreensStoreTheirSettings() {
        FloatMenuSettingsActivity menu = Robolectric.buildActivity(FloatMenuSettingsActivity.class).setup().get();
        click(menu, R.id.stable_pos_layout);
        // Each click flips a stored boolean away from its default: stable_pos to true and
        // show_menu_title to false.
        assertTrue(PrefsStore.getBoolean("stable_pos", false));
        click(menu, R.id.show_label_layout);
        assertFalse(PrefsStore.getBoolean("show_menu_title", true));
        click(menu, R.id.layout_longclick);
        pick(1);
        // Row 1 of the long-click dialog stores mode 2, so the stored value is not the row index.
        assertEquals(2, PrefsStore.getInt("long_click_mode", 0));
        assertEquals(menu.getString(R.string.menu_type_rp), menu.mLongClickView.getText().toString());
        click(menu, R.id.layout_page_settings);
        assertEquals(PageSettingsActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        PageSettingsActivity pages = Robolectric.buildActivity(PageSettingsActivity.class).setup().get();
        RecyclerView list = pages.findViewById(R.id.list);
        // measure(0, 0) passes UNSPECIFIED specs, and the explicit layout gives the RecyclerView
        // room to create its rows, so getChildAt(0) exists without a window.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).findViewById(android.R.id.toggle).performClick();
        // Moves the first page from position 0 to 2; the checks then read pages by pageIndex, not
        // by position.
        pages.adapter.onItemMove(0, 2);
        assertEquals(3, PageStore.getPages().get(0).pageIndex);
        assertFalse(PageStore.isPageEnabled(1));
        assertTrue(PageStore.isPageEnabled(3));
    }

    @Test
    public void layoutScreenRemovesAndAddsItemsAndSavesThemOnLeaving() {
        // Two items to start with; each pass of the loop removes whatever row is first at that
        // moment.
        Prefs.setStringPref("menu_items", "6,5");
        ActivityController<LayoutSettingsActivity> controller = Robolectric.buildActivity(LayoutSettingsActivity.class).setup();
        LayoutSettingsActivity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.list);
        for (int i = 0; i < 2; i++) {
            // Measured and laid out again on every pass because the previous removal changed the
            // rows; the idle lets the removal finish.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            list.getChildAt(0).findViewById(R.id.remove).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, screen.mEmptyView.getVisibility());
        screen.showAddDialog();
        pick(2);
        // Pausing is the step the test relies on to save the list; after 6 and 5 are removed and
        // row 2 of the add dialog is picked, the list holds 5.
        controller.pause();
        assertEquals("5", PrefsStore.getString("menu_items", null));
    }

    @Test
    public void gestureScreenTurnsTheOverlaysOnAndStoresTheEdgeAction() {
        GestureSettingsActivity screen = Robolectric.buildActivity(GestureSettingsActivity.class).setup().get();
        click(screen, R.id.layout_ges_switch);
        assertTrue(PrefsStore.getBoolean("ges_enable", false));
        click(screen, R.id.layout_left_ges);
        pick(3);
        assertEquals("HOME", PrefsStore.getString("left_ges_action", null));
        assertEquals("Home", screen.mLeftGesTitle.getText().toString());
        // Picking the action while gestures are on shows the left overlay, and the second switch
        // click hides that same overlay object.
        assertTrue(GestureService.Holder.INSTANCE.leftOverlay.shown);
        click(screen, R.id.layout_ges_switch);
        assertFalse(GestureService.Holder.INSTANCE.leftOverlay.shown);
    }
}
