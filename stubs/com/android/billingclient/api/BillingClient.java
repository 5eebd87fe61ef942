// Stand-in for the Google Play Billing client (com.android.billingclient:billing), whose billing
// service lives in the Play Store and can't be had here. It holds only what WebViewTest2 calls, and
// answers as a store where nobody pays: the connection is set up, queries are answered from a
// catalogue that is empty until a caller adds products, a billing flow opens and no purchase
// results from it. Only a test's own call delivers a purchase to the PurchasesUpdatedListener.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final List<ProductDetails> catalogue = new ArrayList<>();
    private final List<String> launchedProductIds = new ArrayList<>();

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * The context is unused here, unlike the real client, which binds to the store's billing
     * service with it.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        // Setup succeeds at once on the calling thread and no disconnect is ever reported, unlike
        // the real client, which binds to the store and answers later.
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    /**
     * Answers the catalogue's products whose id and type match a queried product.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            for (ProductDetails details : catalogue) {
                if (details.getProductId().equals(product.getProductId()) && details.getProductType().equals(product.getProductType())) {
                    found.add(details);
                }
            }
        }
        listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
    }

    /**
     * The flow opens for each product in the params; nobody pays, so no purchase follows.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        for (BillingFlowParams.ProductDetailsParams productParams : params.getProductDetailsParamsList()) {
            launchedProductIds.add(productParams.getProductDetails().getProductId());
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        // Any token is consumed at once with OK, but the real client asks the store and answers
        // asynchronously.
        listener.onConsumeResponse(new BillingResult(BillingResponseCode.OK), params.getPurchaseToken());
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
    }

    /** Puts a product in the store's catalogue. */
    public void addProduct(ProductDetails details) {
        catalogue.add(details);
    }

    /** The ids of the products whose billing flow was opened, oldest first. */
    public List<String> getLaunchedProductIds() {
        return launchedProductIds;
    }

    /** Delivers a store answer to the client's PurchasesUpdatedListener, as the store would. */
    public void deliverPurchases(BillingResult result, List<Purchase> purchases) {
        purchasesUpdatedListener.onPurchasesUpdated(result, purchases);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * This builds with a null listener too, but the real build() throws
         * IllegalArgumentException without one.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class ProductType {
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int OK = 0;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_ALREADY_OWNED = 7;
    }
}
