// Stand-in for Google Play Billing (com.android.billingclient.api, 3.x shape), written for this project: the answer to a product query.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
