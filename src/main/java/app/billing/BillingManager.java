/*
 * Connects a Play Billing client, loads product details and existing purchases once setup
 * succeeds, and turns purchase results into the vip flag. isVipValid combines that flag with the
 * reward-coin expiry pref. Store callbacks arrive asynchronously and are passed to every
 * BillingListener through a copied list. billingClient must be assigned before connect, and the
 * queries need a ready client, which is why startConnection chains them after a successful setup.
 * The static consumeRewardForVip extends the coin-bought VIP time without touching the client.
 */
package app.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ad.AdConfig;
import f.d.d.settings.Prefs;

/**
 * Play Billing wrapper and the VIP state: VIP is valid once a purchase in the PURCHASED state arrives,
 * or while the VIP time bought with reward coins lasts.
 */
public class BillingManager {
    /**
     * The first two ids are queried as subscriptions and the lifetime id as a one-time in-app
     * product. They must match the product ids the store knows.
     */
    public static final String YEAR_SKU = "vip_20191216_year";
    public static final String MONTH_SKU = "vip_20191216_month";
    public static final String LIFETIME_SKU = "vip_lifetime";

    public BillingClient billingClient;
    /**
     * Both purchase paths write this under the manager's lock, and the synchronized isVipValid
     * reads it. queryPurchases overwrites it, while onPurchasesUpdated can only raise it.
     */
    private boolean vip;
    /**
     * This is true from startConnection until setup finishes or the service disconnects.
     */
    public boolean isConnecting;
    /**
     * Each flag is set when querySkuDetails starts and cleared when its own response arrives. Both
     * being true means neither list has come back yet.
     */
    public boolean subsQueryStarted, inAppQueryStarted;
    /** Created by the first page that listens; guarded by this manager. */
    public List<BillingListener> listeners;
    /** The subscriptions and the in-app products the store returned. */
    public List<SkuDetails> skuDetailsList;
    /**
     * This holds the in-app query's result, the lifetime product. The subscription query fills
     * skuDetailsList instead.
     */
    public List<SkuDetails> cachedSkuDetails;

    public interface BillingListener {
        void onBillingInitSuccess();

        void onBillingInitFailed();

        void onBillingDisconnected();

        void onInventoryRefreshed();

        void onSkuDetailsLoaded();

        void onPurchaseCanceled();

        void onPurchaseError(BillingResult result);

        void onPurchaseSuccess(BillingResult result, Purchase purchase);

        void onPurchaseQueried();
    }

    /**
     * INSTANCE is built when Holder is first touched; class initialisation makes that happen once
     * and safely across threads.
     */
    public static class Holder {
        public static final BillingManager INSTANCE = new BillingManager();
    }

    public static BillingManager getInstance() {
        return Holder.INSTANCE;
    }

    public void connect() {
        startConnection();
    }

    private synchronized List<BillingListener> listeners() {
        // The copy is taken under the lock, so a listener can add or remove listeners from inside
        // a callback without a ConcurrentModificationException. A null list gives an empty copy.
        return listeners == null ? new ArrayList<BillingListener>() : new ArrayList<>(listeners);
    }

    public void startConnection() {
        isConnecting = true;
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                isConnecting = false;
                // Any code other than OK, such as BILLING_UNAVAILABLE, ends here with
                // onBillingInitFailed and no queries.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    for (BillingListener listener : listeners()) {
                        listener.onBillingInitFailed();
                    }
                    return;
                }
                for (BillingListener listener : listeners()) {
                    listener.onBillingInitSuccess();
                }
                // queryPurchases runs synchronously inside this callback, so vip is current before
                // the product queries are even sent.
                queryPurchases();
                querySkuDetails();
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Once disconnected the client isn't ready, and nothing here starts a new
                // connection, so the queries fail until connect is called again.
                isConnecting = false;
                for (BillingListener listener : listeners()) {
                    listener.onBillingDisconnected();
                }
            }
        });
    }

    public boolean isBillingReady() {
        // This is false before billingClient is assigned as well as while it is disconnected.
        return billingClient != null && billingClient.isReady();
    }

    public void querySkuDetails() {
        // Both flags go up before either request is sent, because the two answers can come back in
        // either order.
        subsQueryStarted = true;
        inAppQueryStarted = true;
        billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(Arrays.asList(YEAR_SKU, MONTH_SKU))
                .setType(BillingClient.SkuType.SUBS).build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> list) {
                subsQueryStarted = false;
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // On failure the earlier list, possibly null, is kept, yet listeners still get
                    // onSkuDetailsLoaded. They are notified once per query, so twice per
                    // querySkuDetails call.
                    skuDetailsList = list;
                }
                for (BillingListener listener : listeners()) {
                    listener.onSkuDetailsLoaded();
                }
            }
        });
        billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(Arrays.asList(LIFETIME_SKU))
                .setType(BillingClient.SkuType.INAPP).build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> list) {
                inAppQueryStarted = false;
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    cachedSkuDetails = list;
                }
                for (BillingListener listener : listeners()) {
                    listener.onSkuDetailsLoaded();
                }
            }
        });
    }

    /** Reads the purchases the store holds; VIP is valid while one of them is PURCHASED. */
    public void queryPurchases() {
        // Subscriptions and in-app purchases are merged, so one active subscription or one
        // lifetime purchase is enough for VIP.
        List<Purchase> purchases = new ArrayList<>(billingClient.queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList());
        purchases.addAll(billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList());
        boolean purchased = false;
        for (Purchase purchase : purchases) {
            // A PENDING purchase doesn't count. An empty result sets vip to false, clearing a flag
            // set earlier.
            purchased |= purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
        }
        synchronized (this) {
            vip = purchased;
        }
        for (BillingListener listener : listeners()) {
            listener.onPurchaseQueried();
        }
    }

    /** The month subscription among the loaded ones. */
    public SkuDetails getSubSkuDetails() {
        // This is null until the subscription query succeeds, or when the store didn't return the
        // month product.
        if (skuDetailsList != null) {
            for (SkuDetails details : skuDetailsList) {
                if (MONTH_SKU.equals(details.getSku())) {
                    return details;
                }
            }
        }
        return null;
    }

    public void launchBillingFlow(Activity activity, SkuDetails details) {
        // The outcome arrives later through onPurchasesUpdated, not from this call.
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details).build());
    }

    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // There are three outcomes. USER_CANCELED goes to onPurchaseCanceled, any other non-OK
        // code or a null list goes to onPurchaseError, and OK with purchases gives one
        // onPurchaseSuccess per purchase.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            for (BillingListener listener : listeners()) {
                listener.onPurchaseCanceled();
            }
            return;
        }
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            for (BillingListener listener : listeners()) {
                listener.onPurchaseError(result);
            }
            return;
        }
        for (Purchase purchase : purchases) {
            synchronized (this) {
                // The state is OR-ed in, so a PENDING purchase leaves vip as it was and nothing
                // here clears the flag. Listeners still hear of every purchase, pending ones
                // included.
                vip |= purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
            }
            for (BillingListener listener : listeners()) {
                listener.onPurchaseSuccess(result, purchase);
            }
        }
    }

    public synchronized boolean isVipValid() {
        // With no reward_vip_expire stored, the default 0 is always in the past and only a store
        // purchase counts. An expiry one hour ahead keeps VIP valid for that hour.
        return vip || System.currentTimeMillis() < Prefs.getLongPref("reward_vip_expire", 0L);
    }

    /**
     * Spends coins on VIP time: each_reward_cnt coins buy one day, added after any time still left.
     * Fails for a count outside 1 to the balance.
     */
    public static boolean consumeRewardForVip(int coins) {
        int balance = RewardHelper.getRewardCount();
        // Zero, negative counts and counts above the balance change nothing and return false.
        if (coins < 1 || coins > balance) {
            return false;
        }
        Prefs.setIntPref("reward_cnt", balance - coins);
        long start = Math.max(System.currentTimeMillis(), Prefs.getLongPref("reward_vip_expire", 0L));
        // With each_reward_cnt 10, spending 5 coins of 25 leaves 20 and adds 5 × 86,400,000 / 10 =
        // 43,200,000 ms, half a day. The time is added after the later of now and the current
        // expiry, so unused time isn't lost. The product is a long, so large counts don't overflow
        // int.
        Prefs.setLongPref("reward_vip_expire", start + coins * TimeUnit.DAYS.toMillis(1) / AdConfig.getInt("each_reward_cnt", 10));
        return true;
    }
}
