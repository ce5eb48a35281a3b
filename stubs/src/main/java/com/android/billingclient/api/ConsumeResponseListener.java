// Stand-in for Google Play Billing 8.0 (served, but needs the Play Store): see BillingClient and README.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
