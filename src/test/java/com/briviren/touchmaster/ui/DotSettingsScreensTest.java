package com.briviren.touchmaster.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.app.main.page.PageStore;
import com.briviren.touchmaster.R;
import com.briviren.touchmaster.hover.AppChooseActivity;
import com.briviren.touchmaster.page.PageSettingsActivity;
import com.touch.main.state.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
