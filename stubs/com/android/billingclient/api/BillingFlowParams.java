/*
 * Stand-in for the Google Play Billing library (com.android.billingclient.api), which needs the Play
 * Store and is not served here. It answers unpaid: the connection succeeds and there are no purchases.
 */
package com.android.billingclient.api;

public class BillingFlowParams {
    private SkuDetails skuDetails;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getSku() {
        return skuDetails.getSku();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            // Gives the same object on every build, unlike the library, which makes a new one.
            return params;
        }
    }
}
