/*
 * Stand-in for the Google Play Billing library (com.android.billingclient.api), which needs the Play
 * Store and is not served here. It answers unpaid: the connection succeeds and there are no purchases.
 */
package com.android.billingclient.api;

/**
 * Builder that stores a purchase token and refuses to build when none has been set.
 */
public class AcknowledgePurchaseParams {
    private String purchaseToken;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static class Builder {
        private final AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();

        public Builder setPurchaseToken(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        public AcknowledgePurchaseParams build() {
            if (params.purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            return params;
        }
    }
}
