/*
 * Drives the VIP page against the billing client held by the BillingManager singleton. The test
 * fills that client's product and purchase lists, clicks through the page, and reads back which
 * views show and which purchase flow was launched. A purchase then goes through
 * PurchaseUpdateListener, which acknowledges it and switches the page to its done state. A second
 * test sets the vip_enable parameter in AdConfig to 0 and checks that the page closes at once.
 */
package com.briviren.touchmaster.bill;

import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.briviren.touchmaster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import app.ad.AdConfig;
import butterknife.internal.Debounce;
import app.billing.BillingManager;
import app.billing.PurchaseUpdateListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The VIP page: products from the store, a purchase and its acknowledgement, and the billing switch. */
@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {
    @Before
    public void setUp() {
        Debounce.reset();
    }

    @Test
    public void pageShowsProductsBuysAndAcknowledges() throws Exception {
        // The page and the test share this one manager and its client, so products and purchases
        // added to client below are the ones the page sees.
        BillingManager manager = BillingManager.getInstance();
        BillingClient client = manager.billingClient;
        ActivityController<VipActivity> controller = Robolectric.buildActivity(VipActivity.class).setup();
        VipActivity page = controller.get();
        // The unpaid stand-in has no products: the retry state.
        assertEquals(View.VISIBLE, page.mRetryView.getVisibility());
        assertEquals(View.GONE, page.mContentView.getVisibility());

        // Products are added only after the first load has found none, so the retry click is what
        // triggers the second query. The year product is a subscription and the lifetime product
        // is an in-app item.
        client.skuDetails.add(new SkuDetails("{\"productId\":\"vip_20191216_year\",\"type\":\"subs\",\"price\":\"$12\",\"price_amount_micros\":12000000}"));
        client.skuDetails.add(new SkuDetails("{\"productId\":\"vip_lifetime\",\"type\":\"inapp\",\"price\":\"$30\"}"));
        page.findViewById(R.id.retry).performClick();
        // The retry click shows the loading view at once. The products arrive only once the main
        // looper is idled.
        assertEquals(View.VISIBLE, page.mLoadingView.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.mContentView.getVisibility());
        assertEquals("One year: $12", page.mYearTextView.getText().toString());
        assertEquals("Lifetime: $30", page.mLifeTimeTextView.getText().toString());
        // No monthly product was added, so its row stays hidden, and a click on it starts no
        // purchase flow: lastFlow is still null afterwards.
        assertEquals(View.GONE, page.mMonthTextView.getVisibility());
        page.mMonthTextView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, client.lastFlow);
        // The year row launches a flow for the year product, which is recorded as the client's
        // lastFlow.
        page.mYearLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("vip_20191216_year", client.lastFlow.getSku());

        // This is an unacknowledged purchase of the year product with token t1.
        Purchase purchase = new Purchase("{\"productId\":\"vip_20191216_year\",\"purchaseState\":1,\"acknowledged\":false,\"purchaseToken\":\"t1\"}", "");
        // The purchase goes both into the client's list and through the update listener. The
        // listener must acknowledge it and show the done layout in place of the VIP offer.
        client.purchases.add(purchase);
        new PurchaseUpdateListener(manager).onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK),
                Collections.singletonList(purchase));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(purchase.isAcknowledged());
        assertEquals(View.VISIBLE, page.mOkLayout.getVisibility());
        assertEquals(View.GONE, page.mVipLayout.getVisibility());
        assertEquals(page.getString(R.string.vip_upgrade_done), page.mTitleView.getText().toString());
        // The OK button finishes the page. The controller is then destroyed.
        page.mOkView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        controller.destroy();
        // With no purchases left on the client, a fresh query leaves the singleton without a valid
        // VIP.
        client.purchases.clear();
        manager.queryPurchases();
        assertFalse(manager.isVipValid());
    }

    @Test
    public void pageClosesWhenBillingIsNotAllowed() {
        // A vip_enable of 0 turns billing off, and the page finishes during setup. sAdParams is
        // static, so the finally block removes the entry whether or not the assertion passes.
        AdConfig.sAdParams.put("vip_enable", 0);
        try {
            assertTrue(Robolectric.buildActivity(VipActivity.class).setup().get().isFinishing());
        } finally {
            AdConfig.sAdParams.remove("vip_enable");
        }
    }
}
