/*
 * Connects the token store screen, the BuyTokensPresenter and a BillingManager. It implements
 * BuyTokensView itself, so presenter results land here and are forwarded to whichever screen
 * loadSkus registered, or, with no screen, used to load product details and restore owned
 * purchases. Setup success asks the presenter for products; delivered token purchases in the
 * PURCHASED state are consumed against their loaded details, and the presenter reports each
 * successful consume.
 */
package com.zenrafen.live.cam.utils.billing;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.common.dialog.LoadingDialog;
import com.zenrafen.live.cam.module.settings.activity.BuyTokenActivity;
import com.zenrafen.live.cam.module.settings.view.BuyTokensView;
import com.zenrafen.live.cam.presenter.BuyTokensPresenter;
import com.zenrafen.live.cam.utils.Mlog;
import com.zenrafen.live.cam.utils.ParamUtil;

import java.util.ArrayList;
import java.util.List;

public class BillingUtil implements BuyTokensView {

    /**
     * Latest product from the details query that is not one of the token products.
     */
    public ProductDetails pendingDetails;
    public String pendingProductId;
    public BillingManager billingManager;
    public List skuDetails = new ArrayList();
    public LoadingDialog loadingDialog;
    public Activity activity;
    public Activity pendingActivity;
    public BuyTokensPresenter presenter;
    public List requestedSkus;
    /**
     * Screen registered by loadSkus and cleared by clearView; when null, view calls are dropped or
     * handled here.
     */
    public BuyTokensView buyTokensView;
    public ProductDetails selectedProduct;


    /**
     * Static, so the click window is shared by every instance.
     */
    public static long lastClickTime = 0L;

    public BillingUtil(Activity activity, String source) {
        this.activity = activity;
        requestedSkus = new ArrayList();
        presenter = new BuyTokensPresenter(activity, this, source);
    }

    public static boolean isRapidClick() {
        long time = System.currentTimeMillis();
        long span = time - lastClickTime;
        // Example: a click at 10000 ms is accepted; one at 11000 ms is rejected and leaves
        // lastClickTime at 10000, so one at 11600 ms (span 1600) is accepted.
        if (span < 1500) {
            //快速点击屏蔽
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void updateTokens(int tokens) {
        if (buyTokensView != null) {
            buyTokensView.updateTokens(tokens);
        }
    }

    @Override
    public void dismissProgress() {
        if (loadingDialog != null && !activity.isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showItems(List products) {
        if (buyTokensView != null) {
            buyTokensView.showItems(products);
        } else if (products != null && !products.isEmpty()) {
            // No store screen (the start): once the products' details are known, what is still owned can be consumed.
            querySkuDetails(products, details -> { if (details != null) restorePurchases(); });
        }
    }

    @Override
    public void showMessage(String msg) {
        if (buyTokensView != null) {
            buyTokensView.showMessage(msg);
        }
    }

    public void launchPurchase(ProductDetails details, Activity activity) {
        if (isRapidClick()) {
            return;
        }
        pendingActivity = activity;
        // A setup result of any code, OK or not, lets the flow start; the manager then reconnects
        // if needed.
        if (billingManager != null && billingManager.getSetupResponseCode() > -1) {
            if (details != null) {
                showLoading();
                billingManager.launchPurchaseFlow(details, "abcdefghijklmn");
            }

        }
    }

    public void clearView() {
        this.buyTokensView = null;
    }

    public void destroy() {
        if (billingManager != null) {
            billingManager.destroy();
            if (skuDetails != null) {
                skuDetails.clear();
                skuDetails = null;
                selectedProduct = null;
            }
            pendingProductId = null;
            if (requestedSkus != null) {
                requestedSkus.clear();
                requestedSkus = null;
            }
        }
    }

    public Boolean isSetupFinished() {
        // initBilling must have run, or billingManager is null and this throws.
        return billingManager.setupFinished;
    }

    public final void querySkuDetails(List productIdList, final BuyTokenActivity.OnGetSkuDetailListener listener) {
        billingManager.queryProductDetails(productIdList, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult productDetailsResult) {
                if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                    // Cleared only on an OK response; on failure the earlier list stays and is
                    // still delivered below if non-empty.
                    skuDetails.clear();
                    for (ProductDetails productDetails : productDetailsResult.getProductDetailsList()) {
                        if (productDetails.getProductId().equals("com.nettangerine.cam.1") || productDetails.getProductId().equals("com.nettangerine.cam.5") || productDetails.getProductId().equals("com.nettangerine.cam.10") || productDetails.getProductId().equals("com.nettangerine.cam.20") || productDetails.getProductId().equals("com.nettangerine.cam.50") || productDetails.getProductId().equals("com.nettangerine.cam.100") || productDetails.getProductId().equals("com.nettangerine.cam.200")) {
                            skuDetails.add(productDetails);
                        } else {
                            // Called with null once per non-token product, possibly before the
                            // token list; listeners must accept null.
                            pendingDetails = productDetails;
                            if (listener != null) {
                                listener.onSkuDetailsLoaded(null);
                            }
                        }
                    }
                }
                if (listener != null) {
                    // An empty token list means no callback at all from this path.
                    if (skuDetails.size() > 0) {
                        listener.onSkuDetailsLoaded(skuDetails);
                    }
                }

            }
        });
    }

    public void initBilling() {
        billingManager = new BillingManager(activity, this, new BillingManager.BillingUpdatesListener() {
            @Override
            public void onSetupSuccess() {
                presenter.getProducts(ParamUtil.appId);

            }

            @Override
            public void onPurchaseCancelled(List purchases) {
                dismissProgress();
                showMessage(activity.getString(R.string.buy_token_not_completed));
                //取消购买
            }

            @Override
            public void onConsumeFinished(BillingResult billingResult, String token) {
                dismissProgress();
                //购买完成
            }

            @Override
            public void onPurchasesReceived(List purchases) {
                for (Purchase purchase : (List<Purchase>) purchases) {
                    Mlog.log("onPurchasesUpdated :" + purchase.toString());
                    // Only the first product id of each purchase is checked against the seven
                    // token products.
                    if (purchase.getProducts().get(0).equals("com.nettangerine.cam.1") || purchase.getProducts().get(0).equals("com.nettangerine.cam.5") || purchase.getProducts().get(0).equals("com.nettangerine.cam.10") || purchase.getProducts().get(0).equals("com.nettangerine.cam.20") || purchase.getProducts().get(0).equals("com.nettangerine.cam.50") || purchase.getProducts().get(0).equals("com.nettangerine.cam.100") || purchase.getProducts().get(0).equals("com.nettangerine.cam.200")) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            // Consumption needs the matching loaded details; a token purchase
                            // whose product is missing from skuDetails is not consumed here.
                            for (ProductDetails productDetails : (List<ProductDetails>) skuDetails) {
                                if (TextUtils.equals(productDetails.getProductId(), purchase.getProducts().get(0))) {
                                    billingManager.consumePurchase(purchase, presenter, productDetails);
                                }
                            }
                        }
                    }


                }
            }


        });
        // This call acts only once a setup result of OK is recorded; on a new manager the setup
        // callback queries owned purchases itself.
        restorePurchases();
    }

    public void restorePurchases() {
        if (billingManager != null && billingManager.getSetupResponseCode() == BillingResponseCode.OK) {
            billingManager.queryExistingPurchases();
        }
    }

    public void loadSkus(List specificSkus, final BuyTokenActivity.OnGetSkuDetailListener listener, BuyTokensView buyTokensView) {
        // The screen is registered before querying, so later presenter results reach it.
        requestedSkus = specificSkus;
        this.buyTokensView = buyTokensView;
        querySkuDetails(specificSkus, listener);
    }


    public void showLoading() {
        if (pendingActivity == null) {
            return;
        }

        // A new dialog is made for each purchase on the activity stored by launchPurchase.
        loadingDialog = new LoadingDialog(pendingActivity);
        loadingDialog.show();
    }
}
