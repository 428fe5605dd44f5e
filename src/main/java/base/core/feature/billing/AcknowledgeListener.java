/*
 * Receives the result of acknowledging a purchase and, when it succeeds, asks BillingManager to
 * query purchases again.
 */
package base.core.feature.billing;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

import app.billing.BillingManager;

/**
 * Reads the purchases again once one is acknowledged, so the pages see the VIP state.
 */
public class AcknowledgeListener implements AcknowledgePurchaseResponseListener {
    private final BillingManager manager;

    public AcknowledgeListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult result) {
        // Any other response code does nothing here: the purchase state is left as it was and no
        // retry is made.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            manager.queryPurchases();
        }
    }
}
