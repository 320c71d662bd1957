// Stand-in for the Play Billing Library (a billing service, not rebuilt here): told how a consume ends.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
