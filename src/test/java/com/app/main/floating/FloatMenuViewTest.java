/*
 * Tests the floating menu panel, FloatMenuView, that AppState opens when
 * AppUtils.runShortcutAction runs a shortcut action. Each test starts from the AppState singleton
 * with no overlay, service or menu, with overlay permission granted and a menu_items list laid out
 * so that page 2 begins with home. PageStore and Prefs then decide which pages show, where the
 * panel sits, its labels and icon tint, and what a long click does. The @After stop and looper
 * idle take down any window a test put up, so the next test starts with none.
 */
package com.app.main.floating;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.main.page.PageEntry;
import com.app.main.page.PageStore;
import com.touch.main.state.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.util.Arrays;

import app.common.AppUtils;
import app.core.lib.common.PrefsStore;
import f.d.d.settings.Prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatMenuViewTest {
    /**
     * AppState is one process-wide instance that FloatingDotTest shares, which is why its view
     * fields are reset before every test.
     */
    private final AppState state = AppState.Holder.INSTANCE;

    @Before
    public void grantOverlay() {
        ShadowSettings.setCanDrawOverlays(true);
        state.overlayView = null;
        state.floatingService = null;
        state.menuView = null;
        // Nine backs, then home, camera and this app: page 2 starts with home.
        Prefs.setStringPref("menu_items", "6,6,6,6,6,6,6,6,6,5,14,44:com.briviren.touchmaster/.ui.TouchActivity");
    }

    /**
     * Pages are indexed in the order they are shown, not by page number: with only page 2 shown,
     * page 2 is index 0.
     */
    private TextView firstTile(int page) {
        return (TextView) ((ViewGroup) state.menuView.pages.get(page)).getChildAt(0);
    }

    /** Windows are removed within the test that put them up. */
    @After
    public void removeWindows() {
        // stop(null) removes the windows, and idling the main looper afterwards lets tasks still
        // queued from this test run here instead of during the next test.
        state.stop(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFloatMenuActionShowsTheEnabledPagesInOrderAndATileRunsItsAction() {
        // Each PageEntry pairs a page number with an enabled flag, and the list order is the
        // display order: page 2 comes first, page 1 is off and page 3 holds nothing.
        PageStore.savePages(Arrays.asList(new PageEntry(2, true), new PageEntry(1, false), new PageEntry(3, true)));
        assertTrue(AppUtils.runShortcutAction(31, 0, null));
        FloatMenuView menu = state.menuView;
        assertTrue(menu.shown);
        assertNotNull(menu.getParent());
        // Page 3 has no items, page 1 is off: only page 2 shows.
        assertEquals(1, menu.pages.size());
        assertEquals("Home", firstTile(0).getText().toString());
        // Page 2 holds home, camera and this app's activity, so index 2 is the app entry, labelled
        // with the app's name.
        assertEquals("Assistive Touch", ((TextView) ((ViewGroup) menu.pages.get(0)).getChildAt(2)).getText().toString());
        assertEquals(Color.WHITE, firstTile(0).getCompoundDrawableTintList().getDefaultColor());
        // No dot was started in this test, and the panel opens centred.
        assertEquals(Gravity.CENTER, menu.windowParams.params.gravity);

        // A tile click closes the panel, counts the selection in item_sel_cnt and runs the tile's
        // action, here home, compared in the form FloatingDotTest.HOME builds.
        firstTile(0).performClick();
        assertFalse(menu.shown);
        assertNull(menu.getParent());
        assertEquals(1, PrefsStore.getInt("item_sel_cnt", 0));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FloatingDotTest.HOME, next.getAction() + next.getCategories());
    }

    @Test
    public void theSettingsShapeThePanelAndToggleDotShowsAndHidesTheDot() {
        // As the checks below show, show_menu_title off leaves tile labels empty, menu_style 1
        // picks the light style and long_click_mode 1 the jump mode.
        Prefs.setBoolPref("show_menu_title", false);
        Prefs.setIntPref("menu_style", 1);
        Prefs.setIntPref("long_click_mode", 1);
        assertTrue(AppUtils.runShortcutAction(38, 0, null));
        assertNotNull(state.overlayView);
        // The shortcut action just run put up the dot, so expand opens the panel relative to it.
        state.expand(0);
        // Beside the dot unless stable_pos is on; pages 1 and 2 hold items.
        assertEquals(Gravity.TOP | Gravity.START, state.menuView.windowParams.params.gravity);
        assertEquals(state.dotParams.params.y, state.menuView.windowParams.params.y);
        assertEquals(2, state.menuView.pages.size());
        assertEquals("", firstTile(0).getText().toString());
        // The light style's icons take the dark text colour, so they show on its white panel.
        assertEquals(Color.DKGRAY, firstTile(0).getCompoundDrawableTintList().getDefaultColor());
        // The jump mode opens the layout settings on a long click.
        firstTile(0).performLongClick();
        assertFalse(state.menuView.shown);
        assertEquals("com.briviren.touchmaster.ui.LayoutSettingsActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Running the same action a second time hides the dot, so the action toggles it.
        assertTrue(AppUtils.runShortcutAction(38, 0, null));
        assertNull(state.overlayView);
        // A settings refresh does not bring back a dot that TOGGLE_DOT hid.
        Prefs.setBoolPref("app_switch", true);
        state.refresh();
        assertNull(state.overlayView);
    }
}
