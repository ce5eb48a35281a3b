// Stand-in for Google Play Billing 8.0 (served, but needs the Play Store): see BillingClient and README.
package com.android.billingclient.api;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult productDetailsResult);
}
