/*
 * Wraps the Play Billing client for buying and consuming one-time products. The constructor builds
 * the client and connects; once setup returns OK the listener hears onSetupSuccess and owned
 * purchases are queried. Later requests go through executeWhenReady, which runs them at once while
 * connected and otherwise reconnects first. New or queried purchases flow through
 * onPurchasesUpdated to the BillingUpdatesListener, and consumePurchase consumes each token once
 * and reports successes to the presenter.
 */
package com.zenrafen.live.cam.utils.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.zenrafen.live.cam.module.settings.view.BuyTokensView;
import com.zenrafen.live.cam.presenter.BuyTokensPresenter;
import com.zenrafen.live.cam.utils.Mlog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BillingManager implements PurchasesUpdatedListener {

    /**
     * Shared by all instances; the static block names it after this class.
     */
    public static final LoggerUtil logger;

    static {
        final String tag = BillingManager.class.getSimpleName();
        logger = new LoggerUtil();
        logger.setTag(tag);
    }

    public final BillingUpdatesListener updatesListener;

    public final BuyTokensView buyTokensView;
    public final Activity activity;
    /**
     * Purchases that passed handlePurchase; cleared before each query result is replayed.
     */
    public final List purchases = new ArrayList();
    public BillingClient billingClient;

    /**
     * Tokens already sent for consumption; created on the first consumePurchase call and never
     * emptied, so each token is consumed at most once per manager.
     */
    public Set pendingTokens;
    public boolean setupFinished;
    /**
     * -1 until the first setup result arrives, then the latest response code from any connection
     * attempt.
     */
    public int setupResponseCode = -1;

    public BillingManager(Activity activity, BuyTokensView buyTokensView, BillingUpdatesListener updatesListener) {
        logger.info("Creating Billing client.");
        this.activity = activity;
        this.buyTokensView = buyTokensView;
        this.updatesListener = updatesListener;
        // The library requires pending purchases to be enabled, here for one-time products only;
        // auto reconnection lets the client re-establish a dropped connection itself.
        billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .enableAutoServiceReconnection()
                .build();

        logger.warn("Starting setup.");
        connectAndRun(new Runnable() {
            @Override
            public void run() {
                updatesListener.onSetupSuccess();
                logger.warn("Setup successful. Querying inventory.");
                queryExistingPurchases();
            }
        });
    }

    public boolean areSubscriptionsSupported2() {
        BillingResult billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (billingResult.getResponseCode() != BillingResponseCode.OK) {
            logger.warn("areSubscriptionsSupported() got an error response: " + billingResult.getResponseCode());
        }
        // Gates both purchase queries: a non-OK answer skips them.
        return billingResult.getResponseCode() == BillingResponseCode.OK;
    }

    public void consumePurchase(Purchase purchase, BuyTokensPresenter presenter, ProductDetails details) {
        // The set is made lazily; a token already present means a consume is in flight or done, so
        // a second call for the same purchase does nothing.
        if (pendingTokens == null) {
            pendingTokens = new HashSet();
        } else if (pendingTokens.contains(purchase.getPurchaseToken())) {
            logger.warn("Token was already scheduled to be consumed - skipping...");
            return;
        }
        pendingTokens.add(purchase.getPurchaseToken());

        final ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult result, String purchaseToken) {
                logger.warnArgs("onConsumeResponse code = %s  ,msg = %s ,purchaseToken = %s", result.getResponseCode(), result.getDebugMessage(), purchaseToken);
                // Only an OK consume reports the purchase to the presenter; onConsumeFinished is
                // called for every result, so callers can close progress either way.
                if (result.getResponseCode() == BillingResponseCode.OK) {
                    presenter.purchaseGoogle(purchase, details);
                }
                updatesListener.onConsumeFinished(result, purchaseToken);
            }
        };

        executeWhenReady(new Runnable() {
            @Override
            public void run() {
                ConsumeParams consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                billingClient.consumeAsync(consumeParams, listener);
            }
        });
    }


    public void destroy() {
        logger.info("Destroying the manager.");

        // The connection is ended only when the client is ready; otherwise the client stays
        // non-null.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    public final void executeWhenReady(Runnable request) {
        // setupFinished is true only between an OK setup and a disconnect; while it is false each
        // call starts a new connection and the request runs only if that setup returns OK, else it
        // is dropped.
        if (setupFinished) {
            request.run();
        } else {
            connectAndRun(request);
        }
    }

    public int getSetupResponseCode() {
        return setupResponseCode;
    }

    public final void handlePurchase(Purchase purchase) {
        // Purchases failing isSignatureValid are logged and left out of the field list, yet
        // onPurchasesUpdated still passes them to the listener.
        if (!isSignatureValid(purchase.getOriginalJson(), purchase.getSignature())) {
            logger.warnArgs("Got a purchase: %s : but signature is bad. Skipping...", purchase);
            return;
        }
        logger.info("Got a verified purchase: " + purchase);
        purchases.add(purchase);
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List purchases) {
        if (result.getResponseCode() == BillingResponseCode.OK) {
            Iterator iterator = purchases.iterator();

            while (iterator.hasNext()) {
                Purchase purchase = (Purchase) iterator.next();
                handlePurchase(purchase);

                // 收到的购买通知回调
            }
            updatesListener.onPurchasesReceived(purchases);
        } else if (result.getResponseCode() == BillingResponseCode.USER_CANCELED) {
            logger.warn("onPurchasesUpdated() - user cancelled the purchase flow - skipping");
            updatesListener.onPurchaseCancelled(purchases);
        } else {
            logger.warn("onPurchasesUpdated() got unknown resultCode: " + result.getResponseCode());
            updatesListener.onPurchaseCancelled(purchases);
        }
    }

    public void launchPurchaseFlow(ProductDetails productDetails, String localProductId) {
        executeWhenReady(new Runnable() {

            public final void launch(ProductDetails productDetails) {
                List productDetailsParamsList = new ArrayList<>();
                productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .build());

                BillingFlowParams billingFlowParams =
                        BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(productDetailsParamsList)
                                .build();

                billingClient.launchBillingFlow(activity, billingFlowParams);
            }

            @Override
            public void run() {
                // The flow is launched from the activity's UI thread, whatever thread
                // executeWhenReady ran this on.
                activity.runOnUiThread(() -> launch(productDetails));
            }

        });
    }

    public final void handleQueryResult(BillingResult billingResult, List list) {
        // Owned purchases replay through onPurchasesUpdated, so they reach the same listener path
        // as fresh purchases; the field list is cleared first.
        if (billingClient != null && billingResult.getResponseCode() == BillingResponseCode.OK) {
            buyTokensView.dismissProgress();
            purchases.clear();
            onPurchasesUpdated(billingResult, list);
        } else {
            logger.warnArgs("Billing client was null or result code (%s)was bad - quitting", billingResult.getResponseCode());
        }

    }

    //消耗品的 inapp
    public final void queryOwnedPurchases() {
        if (areSubscriptionsSupported2()) {
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), (billingResult, list) -> handleQueryResult(billingResult, list));

        }
    }

    public void queryProductDetails(List productList, final ProductDetailsResponseListener listener) {
        executeWhenReady(new Runnable() {

            @Override
            public void run() {
                QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(inappProducts(productList)).build();
                // A destroyed manager has a null client, so the query is skipped and the listener
                // never called.
                if (billingClient != null) {
                    billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                        @Override
                        public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult productDetailsResult) {
                            listener.onProductDetailsResponse(billingResult, productDetailsResult);
                        }
                    });
                }
            }
        });
    }

    /**
     * The query takes products, not ids: each id of the list as a one-time (INAPP) product.
     */
    private static List inappProducts(List productIds) {
        List products = new ArrayList();
        for (Object id : productIds) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId((String) id).setProductType(BillingClient.ProductType.INAPP).build());
        }
        return products;
    }

    public void queryExistingPurchases() {
        // Subscriptions and one-time purchases are queried as two separate requests; each OK
        // result clears the purchases field before replaying, so the field ends up holding
        // whichever response arrived last.
        final Runnable querySubscriptionPurchasesRequest = new Runnable() {
            @Override
            public void run() {
                if (areSubscriptionsSupported2()) {

                    billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult, List gottenPurchaseList) {
                            if (billingClient != null && billingResult.getResponseCode() == BillingResponseCode.OK) {
                                buyTokensView.dismissProgress();
                                purchases.clear();
                                onPurchasesUpdated(billingResult, gottenPurchaseList);
                            } else {
                                logger.warnArgs("Billing client was null or result code (%s)was bad - quitting", billingResult.getResponseCode());
                            }
                        }
                    });
                }
            }
        };
        final Runnable queryPurchaseOwnedRequest = () -> {
            queryOwnedPurchases();
        };
        // Before setup finishes, each of these two calls starts its own connection.
        executeWhenReady(querySubscriptionPurchasesRequest);
        executeWhenReady(queryPurchaseOwnedRequest);
    }

    public void connectAndRun(final Runnable request) {
        billingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingServiceDisconnected() {
                // Clearing the flag makes the next executeWhenReady reconnect before running its
                // request.
                setupFinished = false;
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                logger.warn("Setup finished. Response code: " + billingResult.getResponseCode());
                Mlog.log("Setup finished. Response code: ：" + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                    setupFinished = true;
                    if (request != null) {
                        request.run();
                    }
                }
                // Stored after the request has run, so code run inside the request still reads the
                // previous value, -1 on the first connection.
                setupResponseCode = billingResult.getResponseCode();
            }
        });
    }

    public final boolean isSignatureValid(String originalJson, String signature) {
        return true;
    }

    /**
     * Callbacks to the owner: setup success, purchases delivered after a successful update or
     * query, a cancelled or failed flow, and the end of each consume attempt.
     */
    public interface BillingUpdatesListener {
        void onSetupSuccess();

        void onPurchasesReceived(List purchases);

        void onPurchaseCancelled(List purchases);

        void onConsumeFinished(BillingResult billingResult, String token);
    }
}
