// Stand-in for Google Play Billing 8.0 (served, but binds to the Play Store, absent here): the client and the store behind it; see README.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The Play Billing client together with the store it talks to. Nothing is ever paid here: a
 * purchase flow answers USER_CANCELED unless a test's own call (answerNextPurchase) sets the answer
 * of the next flow. The store keeps, in statics like the Play account of a device: the catalog of
 * one-time products (setProductDetails; a product not in it is not returned, as with an id Play
 * does not know) and the purchases owned and not yet consumed (made by a flow, or holdPurchase).
 * A purchase's token, order id and JSON are computed from the product, the package and the time;
 * its signature is the Base64 SHA-256 digest of the JSON (the stand-in holds no Play key). Every
 * listener is called on the main thread after the call returns.
 */
public class BillingClient {
    private static final Map<String, ProductDetails> catalog = new LinkedHashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static int nextPurchaseResponse = BillingResponseCode.USER_CANCELED;
    private static int purchaseCount;

    private final Context context;
    private final PurchasesUpdatedListener purchasesListener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener purchasesListener) {
        this.context = context;
        this.purchasesListener = purchasesListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    // ---- the store, set by tests ----

    /** Puts a one-time product in the store's catalog (what the Play Console would hold). */
    public static synchronized void setProductDetails(String productId, String name, String description, String formattedPrice) {
        catalog.put(productId, new ProductDetails(productId, name, description, formattedPrice));
    }

    /** The answer of the next purchase flow only: OK buys the product, any other code fails with it. */
    public static synchronized void answerNextPurchase(int responseCode) {
        nextPurchaseResponse = responseCode;
    }

    /** A new purchase of the product, owned until consumed (e.g. bought before the app could consume it). */
    public static synchronized Purchase holdPurchase(Context context, String productId) {
        long time = System.currentTimeMillis();
        String token = sha256(context.getPackageName() + "/" + productId + "/" + time + "/" + (++purchaseCount));
        String digits = String.format("%017d", new BigInteger(token, 16).mod(BigInteger.TEN.pow(17)));
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", "GPA." + digits.substring(0, 4) + "-" + digits.substring(4, 8) + "-" + digits.substring(8, 12) + "-" + digits.substring(12))
                    .put("packageName", context.getPackageName())
                    .put("productId", productId)
                    .put("purchaseTime", time)
                    .put("purchaseState", 0)
                    .put("purchaseToken", token)
                    .put("quantity", 1)
                    .put("acknowledged", false);
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.toString().getBytes(StandardCharsets.UTF_8));
            Purchase purchase = new Purchase(json.toString(), Base64.encodeToString(digest, Base64.NO_WRAP));
            owned.add(purchase);
            return purchase;
        } catch (JSONException | NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The purchases owned and not consumed. */
    public static synchronized List<Purchase> heldPurchases() {
        return new ArrayList<>(owned);
    }

    /** An empty store: no products, no purchases, the next flow cancelled. */
    public static synchronized void resetStore() {
        catalog.clear();
        owned.clear();
        nextPurchaseResponse = BillingResponseCode.USER_CANCELED;
    }

    // ---- the client ----

    public void startConnection(final BillingClientStateListener listener) {
        main.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public BillingResult isFeatureSupported(String feature) {
        return result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        final List<ProductDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (QueryProductDetailsParams.Product product : params.productList) {
                if (ProductType.INAPP.equals(product.productType) && catalog.containsKey(product.productId)) {
                    found.add(catalog.get(product.productId));
                }
            }
        }
        final BillingResult result = result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
        main.post(() -> listener.onProductDetailsResponse(result, new QueryProductDetailsResult(found)));
    }

    /**
     * Starts the flow for the first product. Its outcome comes to the PurchasesUpdatedListener:
     * USER_CANCELED unless answerNextPurchase set the answer; OK buys the product unless a purchase
     * of it is still owned (ITEM_ALREADY_OWNED).
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        final List<Purchase> bought = new ArrayList<>();
        final int code;
        synchronized (BillingClient.class) {
            code = nextPurchaseResponse == BillingResponseCode.OK && ownedProduct(productId) ? BillingResponseCode.ITEM_ALREADY_OWNED : nextPurchaseResponse;
            nextPurchaseResponse = BillingResponseCode.USER_CANCELED;
            if (code == BillingResponseCode.OK) {
                bought.add(holdPurchase(context, productId));
            }
        }
        main.post(() -> purchasesListener.onPurchasesUpdated(result(code), code == BillingResponseCode.OK ? bought : null));
        return result(BillingResponseCode.OK);
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        synchronized (BillingClient.class) {
            for (Iterator<Purchase> it = owned.iterator(); it.hasNext(); ) {
                if (it.next().getPurchaseToken().equals(params.purchaseToken)) {
                    it.remove();
                    code = BillingResponseCode.OK;
                }
            }
        }
        final BillingResult result = result(ready ? code : BillingResponseCode.SERVICE_DISCONNECTED);
        main.post(() -> listener.onConsumeResponse(result, params.purchaseToken));
    }

    /** The owned one-time purchases (INAPP); there are no subscriptions. */
    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        final List<Purchase> list = ProductType.INAPP.equals(params.productType) ? heldPurchases() : new ArrayList<>();
        final BillingResult result = result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
        main.post(() -> listener.onQueryPurchasesResponse(result, list));
    }

    private static boolean ownedProduct(String productId) {
        for (Purchase purchase : owned) {
            if (purchase.getProducts().contains(productId)) {
                return true;
            }
        }
        return false;
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, code == BillingResponseCode.OK ? "" : "response code " + code);
    }

    private static String sha256(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private PendingPurchasesParams pendingPurchases;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            this.pendingPurchases = params;
            return this;
        }

        public Builder enableAutoServiceReconnection() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (pendingPurchases == null || !pendingPurchases.oneTimeProducts) {
                throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
            }
            return new BillingClient(context, listener);
        }
    }

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }
}
