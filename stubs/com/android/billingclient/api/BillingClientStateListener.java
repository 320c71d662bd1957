// Stand-in for the Play Billing Library (a billing service, not rebuilt here): told how the connection goes.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
