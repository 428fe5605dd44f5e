/*
 * Shows the VIP purchase screen. It reads product details from the shared BillingManager, fills
 * the yearly, monthly and lifetime rows, and switches among loading, content and retry panels.
 * onCreate binds the views, adds the activity to the manager's listeners list and starts a billing
 * connection when one is needed. The BillingListener callbacks then redraw the rows or title as
 * results arrive, and onDestroy removes the listener. The click handlers set up in
 * VipActivity_ViewBinding read yearProduct, monthProduct and lifetimeProduct, so those fields
 * decide which purchase a tap launches.
 */
package com.briviren.touchmaster.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briviren.touchmaster.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import app.ad.AdConfig;
import base.core.feature.billing.AcknowledgeListener;
import app.billing.BillingManager;
import app.billing.RewardHelper;
import app.stats.EventLogger;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import shared.core.lib.base.activity.BaseActivity2;
import app.core.lib.common.launch.IntentLauncher;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VipActivity extends BaseActivity2 implements BillingManager.BillingListener {
    public static void start(Context context) {
        IntentLauncher.launch(context, new Intent(context, VipActivity.class));
    }

    @BindView(R.id.year_layout)
    public View mYearLayout;
    @BindView(R.id.discount_year)
    public TextView mDiscountView;
    @BindView(R.id.year)
    public TextView mYearTextView;
    @BindView(R.id.month)
    public TextView mMonthTextView;
    @BindView(R.id.lifetime)
    public TextView mLifeTimeTextView;
    @BindView(R.id.loading)
    public View mLoadingView;
    @BindView(R.id.content)
    public View mContentView;
    @BindView(R.id.error_layout)
    public View mRetryView;
    @BindView(R.id.ok)
    public View mOkView;
    @BindView(android.R.id.title)
    public TextView mTitleView;
    @BindView(R.id.tip_layout)
    public View mTipLayout;
    @BindView(R.id.vip_layout)
    public View mVipLayout;
    @BindView(R.id.ok_layout)
    public View mOkLayout;
    @BindView(R.id.shimmer)
    public ShimmerFrameLayout mShimmer;
    @BindView(R.id.year_tip)
    public TextView mYearTipView;
    @BindView(R.id.month_tip)
    public TextView mMonthTipView;
    @BindView(R.id.remove_ad)
    public TextView mRemoveAdView;
    /**
     * Each is null while its details are not loaded. A null product hides its row, and a tap on it
     * only logs an event.
     */
    public SkuDetails yearProduct, monthProduct, lifetimeProduct;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_vip);
        // The layout is set before this check, but a refused user is sent away before binding or
        // listener registration. So onDestroy has nothing of this activity to remove.
        if (!RewardHelper.isBillingAllowed()){
            finish();
            return;
        }
        // Binding must come before updateProductViews and setViewState below, since both use the
        // bound fields.
        ButterKnife.bind(this);
        BillingManager bm = BillingManager.getInstance();
        boolean connecting = bm.isConnecting;
        boolean queryStarted = bm.subsQueryStarted || bm.inAppQueryStarted;
        // With no connection or query in flight, whatever details are cached are drawn at once,
        // which is the retry panel if none are. Otherwise the loading panel stays until a listener
        // callback redraws.
        if (!connecting && !queryStarted) {
            updateProductViews();
        } else {
            setViewState(1);
        }
        // A connection is started only when none is underway and the client is not ready, so no
        // second attempt runs over one in progress.
        if (!connecting && !BillingManager.getInstance().isBillingReady()) {
            BillingManager.getInstance().startConnection();
        }
        // A config value of 0 hides the remove-ads label; any other value, including the default
        // 1, shows it.
        mRemoveAdView.setVisibility(AdConfig.getInt("show_remove_ad", 1) == 0 ? View.GONE :
                View.VISIBLE);
        updateTitle();
        BillingManager manager = BillingManager.getInstance();
        // Creating the list and adding to it both hold the manager's monitor, and onDestroy
        // removes under the same lock, so these list changes do not interleave.
        synchronized (manager) {
            if (manager.listeners == null) {
                manager.listeners = new ArrayList<>();
            }
            manager.listeners.add(this);
        }
        EventLogger.logEvent("billShowVipPage", null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BillingManager manager = BillingManager.getInstance();
        synchronized (manager) {
            if (manager.listeners != null) {
                manager.listeners.remove(this);
            }
        }
    }

    /**
     * Switches the header on isVipValid at call time: a valid VIP gets the done title, the OK
     * panel and a stopped shimmer, and anyone else sees the offer panel.
     */
    public final void updateTitle() {
        if (BillingManager.getInstance().isVipValid()) {
            mTitleView.setText(R.string.vip_upgrade_done);
            mVipLayout.setVisibility(View.GONE);
            mOkLayout.setVisibility(View.VISIBLE);
            mShimmer.stopShimmer();
        } else {
            mTitleView.setText(R.string.vip_title);
            mVipLayout.setVisibility(View.VISIBLE);
            mOkLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the rows from BillingManager. The yearly item is the first skuDetailsList entry
     * with the fixed yearly id, the monthly item comes from getSubSkuDetails, and the lifetime
     * item is the first cachedSkuDetails entry with id vip_lifetime. A null list leaves its
     * product null.
     */
    public final void updateProductViews() {
        List<SkuDetails> allSkuDetails = BillingManager.getInstance().skuDetailsList;
        String allYearObjectId = "vip_20191216_year";
        SkuDetails yearSkuDetails = null;
        if (allSkuDetails != null) {
            for (SkuDetails details : allSkuDetails) {
                if (allYearObjectId.equals(details.getSku())) {
                    yearSkuDetails = details;
                    break;
                }
            }
        }
        yearProduct = yearSkuDetails;
        monthProduct = BillingManager.getInstance().getSubSkuDetails();
        SkuDetails monthSkuDetails = monthProduct = BillingManager.getInstance().getSubSkuDetails();
        String lifetimeSkuId = "vip_lifetime";
        SkuDetails lifetimeSkuDetails = null;
        List<SkuDetails> cachedSkuDetails = BillingManager.getInstance().cachedSkuDetails;
        if (cachedSkuDetails != null) {
            for (SkuDetails details : cachedSkuDetails) {
                if (lifetimeSkuId.equals(details.getSku())) {
                    lifetimeSkuDetails = details;
                    break;
                }
            }
        }
        lifetimeProduct = lifetimeSkuDetails;
        // The retry panel replaces the content only when all three products are missing. One found
        // product is enough to show content, with the missing rows hidden.
        if (lifetimeProduct == null && monthSkuDetails == null && yearProduct == null) {
            setViewState(3);
            return;
        }
        setViewState(2);
        if (yearProduct != null) {
            mYearLayout.setVisibility(View.VISIBLE);
            mYearTipView.setVisibility(View.VISIBLE);
            String yearText = String.format(Locale.US, getString(R.string.vip_year),
                    yearProduct.getPrice());
            mYearTextView.setText(yearText);
            String discountText = getString(R.string.vip_year_tip, yearProduct.getPrice());
            mYearTipView.setText(discountText);
            if (monthProduct != null && yearProduct != null) {
                // The discount compares the yearly price with twelve monthly payments, in micros.
                // For example, monthly 2,000,000 and yearly 18,000,000 give monthYear 24,000,000
                // and percent 1 - 0.75 = 0.25, shown as "25% OFF".
                long monthPriceMicro = monthProduct.getPriceAmountMicros();
                long yearPriceMicro = yearProduct.getPriceAmountMicros();
                long monthYear = 12 * monthPriceMicro;
                // The check monthYear > 0 keeps the division from using zero, and a yearly price
                // at or above twelve months hides the badge.
                if (monthYear > 0 && monthYear > yearPriceMicro) {
                    double percent = 1 - ((yearPriceMicro * 1.0) / monthYear);
                    // The cast truncates, so a saving under 1% becomes 0 and the badge is hidden.
                    int percentInt = (int) (percent * 100);
                    if (percentInt > 0) {
                        mDiscountView.setVisibility(View.VISIBLE);
                        // The percent sign is passed as an argument so the format string needs no
                        // escaped %.
                        mDiscountView.setText(String.format(Locale.US, "%d%s OFF", percentInt, "%"));
                    } else {
                        mDiscountView.setVisibility(View.GONE);
                    }
                } else {
                    mDiscountView.setVisibility(View.GONE);
                }
            } else {
                mDiscountView.setVisibility(View.GONE);
            }
        } else {
            mYearLayout.setVisibility(View.GONE);
            mYearTipView.setVisibility(View.GONE);
        }
        if (monthProduct != null) {
            mMonthTextView.setVisibility(View.VISIBLE);
            mMonthTipView.setVisibility(View.VISIBLE);
            String monthText = String.format(Locale.US, getString(R.string.vip_month),
                    monthProduct.getPrice());
            mMonthTextView.setText(monthText);
            String monthTip = getString(R.string.vip_month_tip, monthProduct.getPrice());
            mMonthTipView.setText(monthTip);
        } else {
            mMonthTextView.setVisibility(View.GONE);
            mMonthTipView.setVisibility(View.GONE);
        }

        if (lifetimeProduct != null) {
            mLifeTimeTextView.setVisibility(View.VISIBLE);
            String lifetimeText = String.format(Locale.US, getString(R.string.vip_lifetime),
                    lifetimeProduct.getPrice());
            mLifeTimeTextView.setText(lifetimeText);
        } else {
            mLifeTimeTextView.setVisibility(View.GONE);
        }
    }

    // 1: loading, 2: content, 3: retry
    public final void setViewState(int state) {
        // Each known state leaves exactly one of the three panels visible; any other value leaves
        // the visibility unchanged.
        switch (state) {
            case 1:
                mLoadingView.setVisibility(View.VISIBLE);
                mRetryView.setVisibility(View.GONE);
                mContentView.setVisibility(View.GONE);
                break;
            case 2:
                mLoadingView.setVisibility(View.GONE);
                mRetryView.setVisibility(View.GONE);
                mContentView.setVisibility(View.VISIBLE);
                break;
            case 3:
                mLoadingView.setVisibility(View.GONE);
                mRetryView.setVisibility(View.VISIBLE);
                mContentView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onBillingInitSuccess() {

    }

    /**
     * Failure, disconnection, refreshed inventory, loaded details and cancelled purchases all
     * redraw from whatever the manager now holds, which moves the screen off the loading panel.
     */
    @Override
    public void onBillingInitFailed() {
        updateProductViews();
    }

    @Override
    public void onBillingDisconnected() {
        updateProductViews();
    }

    @Override
    public void onInventoryRefreshed() {
        updateProductViews();
    }

    @Override
    public void onSkuDetailsLoaded() {
        updateProductViews();
    }

    @Override
    public void onPurchaseCanceled() {
        updateProductViews();
    }

    @Override
    public void onPurchaseError(BillingResult result) {

    }

    @Override
    public void onPurchaseSuccess(BillingResult result, Purchase purchase) {
        // A callback missing either the result or the purchase is ignored.
        if (result == null || purchase == null) {
            return;
        }
        // 1 is PURCHASED in Play Billing's PurchaseState, so pending purchases are not
        // acknowledged here.
        if (purchase.getPurchaseState() == 1) {
            BillingManager manager = BillingManager.getInstance();
            // Only purchased items that are not yet acknowledged need acknowledging
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build();
                // If the client is not ready at this moment, this callback sends no
                // acknowledgement.
                if (BillingManager.getInstance().isBillingReady()) {
                    BillingManager.getInstance().billingClient.acknowledgePurchase(params, new AcknowledgeListener(manager));
                }
            }
        }
    }

    @Override
    public void onPurchaseQueried() {
        // Redraws the header once purchases are known, so a valid VIP turns the screen into the
        // done state.
        updateTitle();
        BillingManager.getInstance().isVipValid();
    }
}
