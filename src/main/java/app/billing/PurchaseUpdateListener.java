/*
 * Adapts Play Billing's PurchasesUpdatedListener to the manager by forwarding each result and list
 * unchanged. All purchase handling therefore lives in BillingManager.onPurchasesUpdated.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * Hands the purchases that Play Billing reports to the BillingManager.
 */
public class PurchaseUpdateListener implements PurchasesUpdatedListener {
    private final BillingManager manager;

    public PurchaseUpdateListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // purchases may be null here; the manager treats a null list as an error.
        manager.onPurchasesUpdated(result, purchases);
    }
}
