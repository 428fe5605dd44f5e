/*
 * Stand-in for the Google Play Billing library (com.android.billingclient.api), which needs the Play
 * Store and is not served here. It answers unpaid: the connection succeeds and there are no purchases.
 */
package com.android.billingclient.api;

import android.content.Context;

public class BillingClient {
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient();
        }
    }
}
