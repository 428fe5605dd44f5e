package com.briviren.touchmaster.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

import f.a.a.a.c0;
import f.a.a.a.d0;
import f.a.a.a.g_2;
import f.a.a.a.h_2;
import f.a.a.a.j_2;
import f.a.a.a.u;
import base.core.ui.app.activity.BaseActivity2;
import base.core.feature.util.app.NavigationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Future;

import org.json.JSONObject;

/**
 * Subscription page. It shows the year, month and lifetime options that have loaded, and gets
 * billing events through BillingListener.
 */
public class VipActivity extends BaseActivity2 implements BillingManager.BillingListener {
    public static void start(Context context) {
        NavigationUtils.startActivity(context, new Intent(context, VipActivity.class));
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
    public j_2 yearProduct, monthProduct, lifetimeProduct;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_vip);
        // The content view is set before this check, but binding and listener registration are
        // skipped. onDestroy still runs and only touches the listener list if it exists.
        if (!RewardHelper.isBillingAllowed()){
            finish();
            return;
        }
        ButterKnife.bind(this);
        BillingManager bm = BillingManager.getInstance();
        // While a connection or query is in flight, the page shows loading. A later listener
        // callback then calls updateProductViews. Otherwise it renders whatever product data is
        // already held.
        boolean connecting = bm.isConnecting;
        boolean queryStarted = bm.subsQueryStarted || bm.inAppQueryStarted;
        if (!connecting && !queryStarted) {
            updateProductViews();
        } else {
            setViewState(1);
        }
        // A connection starts only when none is running and billing is not ready, so reopening the
        // page does not start a second one.
        if (!connecting && !BillingManager.getInstance().isBillingReady()) {
            BillingManager.getInstance().startConnection();
        }
        // The key defaults to 1, so the label stays visible unless the config sets exactly 0.
        mRemoveAdView.setVisibility(AdConfig.getInt("show_remove_ad", 1) == 0 ? View.GONE :
                View.VISIBLE);
        updateTitle();
        BillingManager manager = BillingManager.getInstance();
        // This uses the same lock as the removal in onDestroy. The list is created on first use.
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
     * A valid VIP hides the purchase options and shows the done layout. Otherwise the options are
     * shown.
     */
    public final void updateTitle() {
        if (BillingManager.getInstance().isVipValid()) {
            mTitleView.setText(R.string.vip_upgrade_done);
            mVipLayout.setVisibility(View.GONE);
            mOkLayout.setVisibility(View.VISIBLE);
            mShimmer.b();
        } else {
            mTitleView.setText(R.string.vip_title);
            mVipLayout.setVisibility(View.VISIBLE);
            mOkLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses each option from a different source: the year entry by id from skuDetailsList, the
     * month one from getSubSkuDetails, and lifetime by id from cachedSkuDetails. A null option is
     * hidden, and its click launches nothing.
     */
    public final void updateProductViews() {
        List<j_2> allSkuDetails = BillingManager.getInstance().skuDetailsList;
        String allYearObjectId = "vip_20191216_year";
        j_2 yearSkuDetails = null;
        if (allSkuDetails != null) {
            for (j_2 details : allSkuDetails) {
                if (allYearObjectId.equals(details.b())) {
                    yearSkuDetails = details;
                    break;
                }
            }
        }
        yearProduct = yearSkuDetails;
        monthProduct = BillingManager.getInstance().getSubSkuDetails();
        j_2 monthSkuDetails = monthProduct = BillingManager.getInstance().getSubSkuDetails();
        if (lifetimeProduct == null && monthSkuDetails == null && yearProduct == null) {
            setViewState(3);
            return;
        }
        // Reaching this line means at least one option exists, so the retry view is replaced by
        // content.
        setViewState(2);
        if (yearProduct != null) {
            mYearLayout.setVisibility(View.VISIBLE);
            mYearTipView.setVisibility(View.VISIBLE);
            String yearText = String.format(Locale.US, getString(R.string.vip_year),
                    yearProduct.a());
            mYearTextView.setText(yearText);
            String discountText = getString(R.string.vip_year_tip, yearProduct.a());
            mYearTipView.setText(discountText);
            if (monthProduct != null && yearProduct != null) {
                long monthPriceMicro = monthProduct.b.optLong("price_amount_micros");
                long yearPriceMicro = yearProduct.b.optLong("price_amount_micros");
                // Missing price keys read as 0 through optLong. The monthYear > 0 check keeps that
                // case, and a zero divisor, out of the percentage.
                long monthYear = 12 * monthPriceMicro;
                if (monthYear > 0 && monthYear > yearPriceMicro) {
                    // Example: a month costs 10,000,000 micros, so 12 months cost 120,000,000. A
                    // year at 60,000,000 gives 1 - 0.5 = 0.5, shown as "50% OFF". A year costing
                    // 12 months or more shows no badge.
                    double percent = 1 - ((yearPriceMicro * 1.0) / monthYear);
                    // The cast truncates, so a saving under 1% becomes 0 and the badge is hidden.
                    int percentInt = (int) (percent * 100);
                    if (percentInt > 0) {
                        mDiscountView.setVisibility(View.VISIBLE);
                        // The percent sign is passed as an argument so the format string needs no
                        // escaping.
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
                    monthProduct.a());
            mMonthTextView.setText(monthText);
            String monthTip = getString(R.string.vip_month_tip, monthProduct.a());
            mMonthTipView.setText(monthTip);
        } else {
            mMonthTextView.setVisibility(View.GONE);
            mMonthTipView.setVisibility(View.GONE);
        }

        String lifetimeSkuId = "vip_lifetime";
        j_2 lifetimeSkuDetails = null;
        List<j_2> cachedSkuDetails = BillingManager.getInstance().cachedSkuDetails;
        if (cachedSkuDetails != null) {
            for (j_2 details : cachedSkuDetails) {
                if (lifetimeSkuId.equals(details.b())) {
                    lifetimeSkuDetails = details;
                    break;
                }
            }
        }
        lifetimeProduct = lifetimeSkuDetails;
        if (lifetimeProduct != null) {
            mLifeTimeTextView.setVisibility(View.VISIBLE);
            String lifetimeText = String.format(Locale.US, getString(R.string.vip_lifetime),
                    lifetimeProduct.a());
            mLifeTimeTextView.setText(lifetimeText);
        } else {
            mLifeTimeTextView.setVisibility(View.GONE);
        }
    }

    // 1: loading, 2: content, 3: retry
    public final void setViewState(int state) {
        // Any value other than 1, 2 or 3 leaves visibility unchanged.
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
     * Each of these events re-runs updateProductViews, which always leaves the loading state for
     * content or retry.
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
    public void onPurchaseError(g_2 result) {

    }

    @Override
    public void onPurchaseSuccess(g_2 result, h_2 purchase) {
        if (result == null || purchase == null) {
            return;
        }
        if (purchase.a() == 1) {
            BillingManager manager = BillingManager.getInstance();
            String message = "acknowledgePurchase,purchase=" + purchase;
            // Only purchased items that are not yet acknowledged need acknowledging
            if (purchase.a() == 1 && !purchase.c.optBoolean("acknowledged", true)) {
                // optBoolean defaults to true here, so a purchase whose JSON has no "acknowledged"
                // key is treated as acknowledged and skipped.
                JSONObject json = purchase.c;
                // Prefers "token" and falls back to "purchaseToken". When both are absent the
                // result is an empty string, which the isEmpty check below catches.
                String token = json.optString("token", json.optString("purchaseToken"));
                if (token == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                f.a.a.a.a params = new f.a.a.a.a();
                params.a = token;
                // Acknowledging is tried only when billing is ready. Otherwise nothing is kept for
                // a later attempt.
                if (BillingManager.getInstance().isBillingReady()) {
                    purchase.b();
                    f.a.a.a.c_2 client = BillingManager.getInstance().billingClient;
                    AcknowledgeListener listener = new AcknowledgeListener(manager);
                    f.a.a.a.d_2 clientImpl = (f.a.a.a.d_2) client;
                    if (!clientImpl.b()) {
                        g_2 notReady = u.l;
                    } else if (TextUtils.isEmpty(params.a)) {
                        f.g.b.b.h.h.a.b("BillingClient", "Please provide a valid purchase token.");
                        g_2 invalidToken = u.i;
                    } else if (!clientImpl.n) {
                        g_2 unsupported = u.b;
                    } else if ((Future) clientImpl.h(new c0(clientImpl, params, listener), 30000L, new d0(listener)) == null) {
                        clientImpl.e();
                    }
                }
            }
        }
    }

    @Override
    public void onPurchaseQueried() {
        // Purchase state may have changed, so the title and the done layout are refreshed.
        updateTitle();
        BillingManager.getInstance().isVipValid();
    }
}
