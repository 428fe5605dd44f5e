package com.briviren.touchmaster.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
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
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Windows are removed within the test that put them up. */
    @After
    public void removeWindows() {
        AppState.Holder.INSTANCE.stop(null);
        GestureService.Holder.INSTANCE.stop();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void layoutScreenRemovesAndAddsItemsAndSavesThemOnLeaving() {
        Prefs.setStringPref("menu_items", "6,5");
        ActivityController<LayoutSettingsActivity> controller = Robolectric.buildActivity(LayoutSettingsActivity.class).setup();
        LayoutSettingsActivity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.list);
        for (int i = 0; i < 2; i++) {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            list.getChildAt(0).findViewById(R.id.remove).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, screen.mEmptyView.getVisibility());
        screen.showAddDialog();
        pick(2);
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
        assertTrue(GestureService.Holder.INSTANCE.leftOverlay.shown);
        click(screen, R.id.layout_ges_switch);
        assertFalse(GestureService.Holder.INSTANCE.leftOverlay.shown);
    }
}
