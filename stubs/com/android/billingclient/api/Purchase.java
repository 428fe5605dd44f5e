/*
 * Stand-in for the Google Play Billing library (com.android.billingclient.api), which needs the Play
 * Store and is not served here. It answers unpaid: the connection succeeds and there are no purchases.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final JSONObject json;

    public Purchase(String originalJson, String signature) throws JSONException {
        json = new JSONObject(originalJson);
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState");
    }

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }
}
