// Stand-in for Google Play Billing (com.android.billingclient.api, 3.x shape), written for this project: a product the store offers.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
