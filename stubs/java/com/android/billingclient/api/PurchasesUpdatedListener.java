// Stand-in for Google Play Billing (com.android.billingclient.api, 3.x shape), written for this project: the end of a purchase flow.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
