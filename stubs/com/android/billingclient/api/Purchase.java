// Stand-in for com.android.billingclient.api.Purchase (Google Play Billing); the stand-in store never makes one.
package com.android.billingclient.api;

import java.util.ArrayList;

public class Purchase {
    private final String orderId;
    private final ArrayList<String> skus;

    public Purchase(String orderId, ArrayList<String> skus) {
        this.orderId = orderId;
        this.skus = skus;
    }

    public String getOrderId() { return orderId; }
    public ArrayList<String> getSkus() { return skus; }
}
