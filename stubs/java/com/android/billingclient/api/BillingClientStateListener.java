// Stand-in for Google Play Billing (com.android.billingclient.api, 3.x shape), written for this project: connection callbacks.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
