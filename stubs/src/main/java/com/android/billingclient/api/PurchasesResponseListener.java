// Stand-in for Google Play Billing 8.0 (served, but needs the Play Store): see BillingClient and README.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
