/*
 * Robolectric tests of RewardActivity. setUp resets click debouncing, makes RxJava IO work run on
 * the calling thread, clears the static AdManager load state and then builds the page. Each test
 * drives the page with clicks and prefs, and idle() drains the main looper so posted work, dialogs
 * and toasts have settled before the asserts. tearDown drains the looper again before destroying
 * the activity, then resets RxJava's hooks.
 */
package com.briviren.touchmaster.ad;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.briviren.touchmaster.R;
import com.briviren.touchmaster.bill.VipActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.billing.BillingManager;
import butterknife.internal.Debounce;
import app.billing.RewardHelper;
import f.d.d.d.ad.AdManager;
import f.d.d.d.ad.RewardCallback;
import f.d.d.settings.Prefs;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reward page: the balance, coins for VIP, watching a video, and the way to the VIP page. */
@RunWith(RobolectricTestRunner.class)
public class RewardActivityTest {
    private ActivityController<RewardActivity> controller;
    private RewardActivity page;

    @Before
    public void setUp() {
        // Resets the static debounce state so each test starts from the same click state.
        Debounce.reset();
        // With trampoline, IO-scheduled work runs inline on the caller, so its results are in
        // place once the looper is idle.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // AdManager keeps its load flag and ad in statics that outlive one test, so both are
        // cleared before the page is built.
        AdManager.loading = false;
        AdManager.rewardedAd = null;
        controller = Robolectric.buildActivity(RewardActivity.class).setup();
        page = controller.get();
    }

    @After
    public void tearDown() {
        idle();
        controller.destroy();
        RxJavaPlugins.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        page.findViewById(id).performClick();
        idle();
    }

    @Test
    public void earnedCoinsBuyVipWithinTheBalance() {
        assertEquals("0", page.mRewardCntView.getText().toString());
        // A watched video adds coin_reward_cnt coins and counts the watch.
        for (int i = 0; i < 3; i++) {
            // Three earned rewards take the balance from 0 to 3 and today's watch count to 3.
            new RewardCallback().onUserEarnedReward(null);
        }
        idle();
        assertEquals(3, RewardHelper.getRewardCount());
        assertEquals(3, RewardHelper.getRewardWatchCountToday());

        click(R.id.consume_vip);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(android.R.id.edit);
        TextView error = dialog.findViewById(R.id.error);
        // Asking for 4 coins with only 3 in the balance shows coin_not_enough and disables
        // confirm; empty input also keeps confirm disabled.
        input.setText("4");
        assertEquals(page.getString(R.string.coin_not_enough), error.getText().toString());
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        input.setText("");
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        // 2 coins fit the balance, so confirming spends them and leaves 3 - 2 = 1, grants VIP and
        // finishes the page.
        input.setText("2");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(page.getString(R.string.reward_success), ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        assertEquals(1, RewardHelper.getRewardCount());
        assertTrue(BillingManager.getInstance().isVipValid());
        // Zeroes the reward VIP expiry that the purchase stored.
        Prefs.setLongPref("reward_vip_expire", 0L);
        // More coins than the balance are refused.
        assertFalse(BillingManager.consumeRewardForVip(2));
    }

    @Test
    public void watchingLoadsWithinTheDailyLimitAndGetVipOpensTheVipPage() {
        // Clicked without click() so the loading dialog is still showing when it is checked,
        // before the looper runs.
        page.findViewById(R.id.watch_video).performClick();
        AlertDialog loading = page.loadingDialog;
        assertTrue(loading.isShowing());
        // Cancelling through the negative button sets rewardCanceled and dismisses the dialog once
        // the looper runs.
        loading.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(page.rewardCanceled);
        assertFalse(loading.isShowing());
        // Nothing fills: the failure is told and the next click may load again.
        assertEquals(page.getString(R.string.reward_load_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(AdManager.loading);

        // Six watches stored under today's date in yyyy-MM-dd form; with these prefs the next
        // watch click is refused with watch_cnt_overflow.
        Prefs.setIntPref("reward_watch_cnt", 6);
        Prefs.setStringPref("reward_watch_date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        click(R.id.watch_video);
        assertEquals(page.getString(R.string.watch_cnt_overflow), ShadowToast.getTextOfLatestToast());

        click(R.id.get_vip);
        // Reads the activity that get_vip started without launching it.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), next.getComponent().getClassName());
    }
}
