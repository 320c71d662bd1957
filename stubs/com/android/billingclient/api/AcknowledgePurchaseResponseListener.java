// Stand-in for the Play Billing Library (a billing service, not rebuilt here): told how an acknowledgement ends.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
