/*
 * Robolectric tests for the notification settings screen: editing the tile grid through its choice
 * dialog, the label and show switches, the VIP-only icon tint picker, and the quick action with
 * its app picker. Each test starts TouchService first, so it can compare the foreground
 * notification the service posts against the preferences the screen writes. The helpers click a
 * view and then drain the main looper, so posted work such as dialogs, preference writes and
 * notification rebuilds has finished before the test asserts.
 */
package com.briviren.touchmaster.notification;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.Debounce;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.briviren.touchmaster.R;
import com.briviren.touchmaster.app.TouchService;
import com.briviren.touchmaster.hover.AppChooseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import app.billing.BillingManager;
import app.core.lib.common.PrefsStore;
import app.core.touch.gesture.GestureTag;
import f.d.d.settings.ActionType;
import app.shared.lib.common.picker.ColorPickerDialog;
import f.d.d.settings.Prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsActivityTest {
    /**
     * The started service controller; notificationTiles reads the service's last foreground
     * notification through it.
     */
    private ServiceController<TouchService> service;

    @Before
    public void startTouchService() {
        // Debounce is reset through a static call, so its state is shared by every test in the
        // JVM; resetting it here keeps one test's clicks from suppressing the next test's first
        // click.
        Debounce.reset();
        // startCommand(0, 1) passes flags 0 and start id 1, which puts the service in the
        // foreground with its notification before any screen opens.
        service = Robolectric.buildService(TouchService.class, new Intent()).create().startCommand(0, 1);
    }

    private static NotificationSettingsActivity open() {
        NotificationSettingsActivity activity = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // The main looper is paused under Robolectric, so posted runnables run only when idle()
        // drains them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static void clickCell(NotificationSettingsActivity activity, int position) {
        // findViewHolderForAdapterPosition returns null for a cell that isn't laid out, so the
        // position must be one the grid currently shows.
        click(activity.mGridView.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Picks the tile choice of the given type in the open choice dialog. */
    private static void choose(int type) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            // Each dialog item is a GestureTag, and the first one whose type matches is clicked.
            // If no item matches, the method throws AssertionError instead of leaving the dialog
            // open.
            if (((GestureTag) dialog.getListView().getAdapter().getItem(i)).type == type) {
                shadowOf(dialog).clickOnItem(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no tile choice " + type);
    }

    private int notificationTiles() {
        Notification n = shadowOf(service.get()).getLastForegroundNotification();
        // Inflates the notification's RemoteViews into a throwaway FrameLayout, then counts the
        // children of its two rows, so the total is the number of tiles the notification actually
        // shows.
        ViewGroup content = (ViewGroup) n.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        return ((ViewGroup) content.findViewById(R.id.row1)).getChildCount() + ((ViewGroup) content.findViewById(R.id.row2)).getChildCount();
    }

    @Test
    public void gridAddsReplacesAndRemovesTilesAndTheNotificationFollows() {
        NotificationSettingsActivity activity = open();
        // The six default tiles and the add cell; the third tile (31) runs the boost.
        assertEquals(7, activity.adapter.getItemCount());
        assertEquals(ActionType.BOOST.code, ((GestureTag) activity.adapter.getItem(2).data).actionId);
        // Position 6 is the add cell after the six tiles. Choosing type 5 appends a tile, which
        // gives seven saved codes, seven notification tiles and eight grid cells, counting the add
        // cell again.
        clickCell(activity, 6);
        choose(5);
        assertEquals("3,11,31,42,19,20,5", PrefsStore.getString("nc_items", null));
        assertEquals(7, notificationTiles());
        assertEquals(8, activity.adapter.getItemCount());

        // Clicking an existing tile replaces it with the choice: cell 0 goes from 3 to 14.
        // Choosing type 0 on cell 1 removes tile 11, which leaves six codes and six notification
        // tiles.
        clickCell(activity, 0);
        choose(14);
        assertEquals("14,11,31,42,19,20,5", PrefsStore.getString("nc_items", null));
        clickCell(activity, 1);
        choose(0);
        assertEquals("14,31,42,19,20,5", PrefsStore.getString("nc_items", null));
        assertEquals(6, notificationTiles());

        // An app tile waits for the picker (request 2) and is saved as 38:pkg/clz.
        clickCell(activity, 6);
        choose(38);
        // Choosing type 38 only starts AppChooseActivity; the tile is saved once the picker's
        // result, carrying the pkg and clz extras, comes back.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AppChooseActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(2, pick.requestCode);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("pkg", "com.example").putExtra("clz", "com.example.Main"));
        idle();
        assertEquals("14,31,42,19,20,5,38:com.example/com.example.Main", PrefsStore.getString("nc_items", null));
        assertEquals(7, notificationTiles());
    }

    @Test
    public void gridHoldsTenTilesAtMostAndTheAddCellComesBackAfterARemoval() {
        // Nine saved codes plus the add cell fill the ten cells; choosing 17 in the add cell
        // (position 9) makes ten tiles, and the add cell does not come back.
        Prefs.setStringPref("nc_items", "2,3,5,8,9,11,13,14,16");
        NotificationSettingsActivity activity = open();
        assertEquals(10, activity.adapter.getItemCount());
        clickCell(activity, 9);
        choose(17);
        // Ten tiles: the add cell is gone.
        assertEquals(10, activity.adapter.getItemCount());
        // A tile cell's data is a GestureTag, while the add cell's data is a Boolean; this is how
        // the following asserts tell the two kinds of cell apart.
        assertEquals(GestureTag.class, activity.adapter.getItem(9).data.getClass());
        // Removing cell 0 leaves nine tiles, so position 9 becomes the add cell again.
        clickCell(activity, 0);
        choose(0);
        assertEquals("3,5,8,9,11,13,14,16,17", PrefsStore.getString("nc_items", null));
        assertEquals(Boolean.class, activity.adapter.getItem(9).data.getClass());
        // A saved list of ten opens without an add cell.
        Prefs.setStringPref("nc_items", "2,3,5,8,9,11,13,14,16,17");
        assertEquals(10, open().adapter.getItemCount());
    }

    @Test
    public void switchesWriteTheirPreferencesAndTheNotificationFollows() {
        NotificationSettingsActivity activity = open();
        assertTrue(activity.mSwitch.isChecked());
        assertTrue(activity.mTitleSwitch.isChecked());
        // Clicking the row toggles the switch along with the preference. Labels are hidden as
        // INVISIBLE rather than GONE, so the tiles keep their size.
        click(activity.findViewById(R.id.layout_show_label));
        assertFalse(PrefsStore.getBoolean("nc_show_item_label", true));
        assertFalse(activity.mTitleSwitch.isChecked());
        View firstTile = activity.mGridView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.INVISIBLE, firstTile.findViewById(android.R.id.title).getVisibility());

        click(activity.findViewById(R.id.switch_layout));
        assertFalse(PrefsStore.getBoolean("show_nc", true));
        assertFalse(activity.mSwitch.isChecked());
        // Turning the notification off makes TouchService leave the foreground, which the service
        // shadow records.
        assertTrue(shadowOf(service.get()).isForegroundStopped());
    }

    @Test
    public void iconTintWithoutVipOffersVipAndResetsAStoredTint() {
        // Without VIP, opening the screen replaces the stored tint with the default; both the
        // field and the preference end up holding it.
        Prefs.setIntPref("nc_icon_tint", 0xFFFF0000);
        NotificationSettingsActivity activity = open();
        assertEquals(-15431555, activity.iconTint);
        assertEquals(-15431555, PrefsStore.getInt("nc_icon_tint", 0));
        click(activity.mCircleView);
        assertEquals("com.briviren.touchmaster.bill.VipActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The tint circle starts VipActivity instead of the colour picker, so no fragment has been
        // added.
        assertTrue(activity.getFragmentManager().getFragments().isEmpty());
    }

    private static void chooseQuickAction(Activity activity, int label) {
        click(((NotificationSettingsActivity) activity).mQuickLayout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] labels = shadowOf(dialog).getItems();
        for (int i = 0; i < labels.length; i++) {
            // Items are matched by the text of the label resource. A label that matches nothing
            // clicks nothing and does not fail here.
            if (labels[i].toString().equals(activity.getString(label))) {
                shadowOf(dialog).clickOnItem(i);
            }
        }
        idle();
    }

    @Test
    public void iconTintWithVipSavesTheColourConfirmedInThePicker() throws Exception {
        BillingManager manager = BillingManager.getInstance();
        // BillingManager comes from getInstance, so the VIP lifetime purchase added here is seen
        // by later tests too, unless it is cleared in finally.
        manager.billingClient.skuDetails.add(new SkuDetails("{\"productId\":\"vip_lifetime\",\"type\":\"inapp\"}"));
        // A purchaseState of 1 is accepted as an owned purchase; queryPurchases then refreshes the
        // manager's VIP state from the client's lists.
        manager.billingClient.purchases.add(new Purchase("{\"productId\":\"vip_lifetime\",\"purchaseState\":1}", ""));
        manager.queryPurchases();
        try {
            NotificationSettingsActivity activity = open();
            // Cancel keeps the tint; OK saves the picked one (bottom left of the square is black).
            pickBlack(activity).getDialog().cancel();
            idle();
            // The default passed to getInt equals the initial tint, so this passes whether the
            // cancel left the key unset or left the tint unchanged.
            assertEquals(-15431555, PrefsStore.getInt("nc_icon_tint", -15431555));
            ((AlertDialog) pickBlack(activity).getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(Color.BLACK, PrefsStore.getInt("nc_icon_tint", 0));
            assertEquals(Color.BLACK, activity.iconTint);
        } finally {
            // Clears the purchase and re-queries, so VIP does not carry over into other tests
            // through the shared manager.
            manager.billingClient.purchases.clear();
            manager.queryPurchases();
        }
    }

    private static ColorPickerDialog pickBlack(NotificationSettingsActivity activity) {
        click(activity.mCircleView);
        List<Fragment> shown = activity.getFragmentManager().getFragments();
        // The picker is taken as the last fragment added, since the click that just ran opened it.
        ColorPickerDialog picker = (ColorPickerDialog) shown.get(shown.size() - 1);
        View square = picker.layout.pickerView;
        // A down event at x 0 and y equal to the square's height lands on its bottom-left corner;
        // downTime, eventTime and metaState are all 0.
        square.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, square.getHeight(), 0));
        assertEquals(Color.BLACK, picker.layout.currentColor);
        return picker;
    }

    @Test
    public void quickActionIsAChosenActionOrAPickedApp() {
        NotificationSettingsActivity activity = open();
        chooseQuickAction(activity, R.string.action_home);
        assertEquals("HOME", PrefsStore.getString("nt_quick_action", null));
        assertEquals(activity.getString(R.string.action_home), activity.mQuickActionView.getText().toString());

        chooseQuickAction(activity, R.string.app);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The quick action's app picker uses request 1, while the grid's app tile uses request 2,
        // so each result is routed back to its own caller.
        assertEquals(1, pick.requestCode);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("pkg", "com.example").putExtra("clz", "com.example.Main"));
        assertEquals("APP", PrefsStore.getString("nt_quick_action", null));
        // The picked app is stored as pkg/clz in tile_app, while the action itself is stored as
        // APP.
        assertEquals("com.example/com.example.Main", PrefsStore.getString("tile_app", null));
    }

    @Test
    public void dialogsClosedWithoutAChoiceChangeNothing() {
        NotificationSettingsActivity activity = open();
        clickCell(activity, 6);
        // The tile dialog is cancelled and the quick-action dialog is closed with its negative
        // button; neither should write a preference.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        click(activity.mQuickLayout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // The app picker left with back under request 2 and request 1.
        clickCell(activity, 6);
        choose(38);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled result with null data under request 2 must drop the tile waiting for the
        // picker without saving it.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(activity.pendingTile);
        shadowOf(activity).receiveResult(new Intent(activity, AppChooseActivity.class), Activity.RESULT_CANCELED, null);
        // Still six tiles plus the add cell, and neither key was ever written, so both reads
        // return null.
        assertEquals(7, activity.adapter.getItemCount());
        assertNull(PrefsStore.getString("nc_items", null));
        assertNull(PrefsStore.getString("nt_quick_action", null));
        assertEquals(activity.getString(R.string.no_action), ((TextView) activity.mQuickActionView).getText().toString());
    }
}
