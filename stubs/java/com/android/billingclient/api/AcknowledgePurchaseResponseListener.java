// Stand-in for Google Play Billing (com.android.billingclient.api, 3.x shape), written for this project: the answer to an acknowledgement.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
