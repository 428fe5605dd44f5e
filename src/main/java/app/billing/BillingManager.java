package app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Play Billing wrapper and the VIP state: VIP is valid once a purchase in the PURCHASED state arrives.
 */
public class BillingManager {
    public BillingClient billingClient;
    private boolean vip;

    public static class Holder {
        public static final BillingManager INSTANCE = new BillingManager();
    }

    public static BillingManager getInstance() {
        return Holder.INSTANCE;
    }

    public void connect() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public synchronized void onPurchasesUpdated(List<Purchase> purchases) {
        for (Purchase purchase : purchases == null ? java.util.Collections.<Purchase>emptyList() : purchases) {
            vip |= purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
        }
    }

    public synchronized boolean isVipValid() {
        return vip;
    }
}
