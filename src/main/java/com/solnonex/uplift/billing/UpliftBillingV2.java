/*
 * Keeps the app's subscription state in step with a single Google Play Billing client. Purchases
 * arrive from the purchase listener or from subscription queries and are stored in a cached
 * purchases list. When a new purchase with a subscription SKU reaches PURCHASED,
 * afterSubscriptionPurchasedCallback persists a has-subscription flag, sends a local broadcast and
 * notifies NewsProvider. Every query and every billing flow is routed through reconnect, which
 * runs its work only once the client is ready. SKU details are cached by init or getSkuDetails,
 * and launchBillingFlow needs that cache to be filled first.
 */
package com.solnonex.uplift.billing;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.solnonex.uplift.App;
import com.solnonex.uplift.Grandfather;
import com.solnonex.uplift.R;
import com.solnonex.uplift.news.NewsProvider;
import com.solnonex.uplift.user.User;
import com.solnonex.uplift.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The single instance is created when the class loads, and its billingClient is built from
 * App.getAppContext() at that moment, so the app context is read on first use of this class.
 */
public class UpliftBillingV2 {
    private static final String TAG = "UpliftBilling";

    /**
     * Sent only through LocalBroadcastManager, so receivers must register there and not with the
     * global context.
     */
    public static final String ACTION_SUBSCRIPTION_PURCHASED = "com.solnonex.uplift.billing.subscription_purchased";

    /**
     * Key in App.getRemember() for the persisted flag. The flag keeps its value across launches
     * until a purchases query rewrites it.
     */
    private static final String REMEMBER_HAS_SUBSCRIPTION = "com.solnonex.uplift.billing.has_subscription";
    public static final int MAX_FREE_PORTFOLIOS = 2;
    public static final int MAX_FREE_STOCKS = 8;
    public static final int MAX_FREE_ALERTS = 8;
    public static final int MAX_FREE_NEWS_TAB = 7;
    public static final int MAX_FREE_NEWS = 3;
    public static final int MAX_PAID_NEWS_TAB = 20;
    public static final int MAX_PAID_NEWS = 8;
    /**
     * The paid token budget is twice the free one on both counts: 400 against 200 initial tokens,
     * and 1.0 against 0.5 refilled per minute.
     */
    public static final double PAID_INITIAL_NEWS_TOKENS = 400.0;
    public static final double PAID_NEWS_TOKENS_PER_MIN = 1.0;
    public static final double FREE_INITIAL_NEWS_TOKENS = 200.0;
    public static final double FREE_NEWS_TOKENS_PER_MIN = 0.5;

    /**
     * Deprecated SKUs stay in getSubscriptionSkus, so older purchases of them still count as a
     * subscription.
     */
    @Deprecated
    private static final String SKU_OLD_6MONTH_699 = "uplift_subscription_0";
    @Deprecated
    private static final String SKU_OLD_1MONTH_299 = "uplift_subscription_monthly_0";
    @Deprecated
    private static final String SKU_OLD_1YEAR_999 = "uplift_subscription_1";
    @Deprecated
    private static final String SKU_OLD_1YEAR_1199 = "uplift_subscription_2";
    @Deprecated
    private static final String SKU_OLD_1YEAR_1899 = "uplift_subscription_3";
    @Deprecated
    private static final String SKU_6MONTH_199 = "uplift_subscription_carousel_6month_199";
    @Deprecated
    private static final String SKU_12MONTH_159 = "uplift_subscription_carousel_12month_159";
    @Deprecated
    private static final String SKU_1MONTH_699 = "uplift_subscription_1month_699";
    @Deprecated
    private static final String SKU_6MONTH_299 = "uplift_subscription_6month_299";
    @Deprecated
    private static final String SKU_12MONTH_249 = "uplift_subscription_12month_249";
    public static final String SKU_1MONTH_799 = "uplift_subscription_1month_799";
    public static final String SKU_6MONTH_2399 = "uplift_subscription_6month_2399";
    public static final String SKU_12MONTH_3599 = "uplift_subscription_12month_3599";
    public static final String SKU_1MONTH_599 = "uplift_subscription_1month_599";
    public static final String SKU_6MONTH_1799 = "uplift_subscription_6month_1799";
    public static final String SKU_12MONTH_2999 = "uplift_subscription_12month_2999";
    public static final String SKU_1MONTH_429 = "uplift_subscription_carousel_1month_429";
    public static final String SKU_6MONTH_1199 = "uplift_subscription_6month_1199";
    public static final String SKU_12MONTH_1799 = "uplift_subscription_12month_1799";
    // 2020 pricing
    public static final String SKU_2020_1MONTH_499 = "uplift_subscription_2020_1month_499";
    public static final String SKU_2020_6MONTH_1999 = "uplift_subscription_2020_6month_1999";
    public static final String SKU_2020_12MONTH_2999 = "uplift_subscription_2020_12month_2999";

    /**
     * Lists every SKU, current or deprecated, that counts as a subscription. A new HashSet is
     * built on each call, so a caller can change the result without touching any other copy.
     */
    public static Set<String> getSubscriptionSkus() {
        return new HashSet<>(Arrays.asList(
                SKU_OLD_6MONTH_699,
                SKU_OLD_1MONTH_299,
                SKU_OLD_1YEAR_999,
                SKU_OLD_1YEAR_1199,
                SKU_OLD_1YEAR_1899,
                SKU_1MONTH_429,
                SKU_6MONTH_199,
                SKU_12MONTH_159,
                SKU_1MONTH_699,
                SKU_6MONTH_299,
                SKU_12MONTH_249,
                SKU_1MONTH_799,
                SKU_6MONTH_2399,
                SKU_12MONTH_3599,
                SKU_1MONTH_599,
                SKU_6MONTH_1799,
                SKU_12MONTH_2999,
                SKU_1MONTH_429,
                SKU_6MONTH_1199,
                SKU_12MONTH_1799,
                SKU_2020_1MONTH_499,
                SKU_2020_6MONTH_1999,
                SKU_2020_12MONTH_2999
        ));
    }

    /**
     * A null or empty SKU returns false before the set lookup.
     */
    public static boolean isValidSku(String sku) {
        if (Util.isEmpty(sku)) {
            return false;
        }

        return getSubscriptionSkus().contains(sku);
    }

    private static final UpliftBillingV2 INSTANCE = new UpliftBillingV2();

    public static UpliftBillingV2 get() {
        return INSTANCE;
    }

    /**
     * Cache of known purchases. Full queries replace it, pollForPurchases only adds to it, and
     * hasPurchase compares against it.
     */
    private final List<Purchase> purchases = new ArrayList<>();
    /**
     * SKU details cache filled by populateSkus. launchBillingFlow can only start a flow for a SKU
     * that is in this list.
     */
    private final List<SkuDetails> skus = new ArrayList<>();
    private final PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
        Log.i(TAG, "onPurchasesUpdated, code: " + billingResult.getResponseCode());

        // ITEM_ALREADY_OWNED is handled like a success: the flag is set and the broadcast is sent.
        // Because the code is not OK, the listener then returns at the next check.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            Util.showToast(R.string.you_already_have_a_subscription);
            afterSubscriptionPurchasedCallback();
        }

        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            return;
        }

        if (Util.isEmpty(purchases)) {
            Log.i(TAG, "onPurchasesUpdated, got null or empty purchases");
            return;
        }

        Log.i(TAG, "onPurchasesUpdated OK, got " + purchases.size() + " purchases");

        // A callback fires for each valid SKU of each new PURCHASED purchase, so one purchase
        // holding two subscription SKUs fires it twice. Pending purchases are cached but fire
        // nothing.
        for (Purchase purchase : purchases) {
            // If the purchase already exists, no need to call the after-purchase callback
            if (hasPurchase(purchase)) continue;

            Log.i(TAG, "onPurchasesUpdated, got a new purchase");

            this.purchases.add(purchase);
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;
            for (String sku : purchase.getSkus()) {
                if (isValidSku(sku)) {
                    afterSubscriptionPurchasedCallback();
                }
            }
        }

        // After acknowledging, the cache is replaced by this update's list, so it mirrors the
        // latest update instead of growing with each one.
        acknowledgeAllPurchases(purchases);
        this.purchases.clear();
        this.purchases.addAll(purchases);
    };
    /**
     * With enablePendingPurchases, a pending purchase is delivered to the listener in PENDING
     * state. The listener caches it without firing the callback.
     */
    private final BillingClient billingClient = BillingClient
            .newBuilder(App.getAppContext())
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build();

    public void simulateSubscriptionPurchase() {
    }

    // -- Subscription helpers

    private void setHasSubscription(boolean value) {
        App.getRemember().putBoolean(REMEMBER_HAS_SUBSCRIPTION, value);
    }

    /**
     * Before any query has stored the flag this falls back to false, so only a backdoor
     * subscription can make it true.
     */
    public boolean hasSubscription() {
        return App.getRemember().getBoolean(REMEMBER_HAS_SUBSCRIPTION, false) || hasBackdoorSubscription();
    }

    public boolean hasUnlimitedPortfolios() {
        // Grandfather can unlock portfolios alone; stocks still need a subscription.
        return hasSubscription() || Grandfather.get().userHasUnlimitedPortfolios();
    }

    public boolean hasUnlimitedStocks() {
        return hasSubscription();
    }

    // Controlled by remote config, independent of the subscription state
    public boolean hasUnlimitedAlerts() {
        return App.getRemoteConfig().getBoolean("has_unlimited_alerts");
    }

    private boolean hasBackdoorSubscription() {
        return User.get().hasBackdoorSubscription();
    }

    /**
     * Returns true as soon as one PURCHASED purchase carries any subscription SKU. A null or empty
     * list and pending purchases all give false.
     */
    private boolean hasSubscriptionFromPurchase(List<Purchase> purchases) {
        if (Util.isEmpty(purchases)) {
            return false;
        }

        Set<String> skus = getSubscriptionSkus();

        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            for (String sku : purchase.getSkus()) {
                if (skus.contains(sku)) {
                    return true;
                }
            }
        }

        return false;
    }

    private void afterSubscriptionPurchasedCallback() {
        // The flag is persisted before the broadcast, so a receiver that calls hasSubscription
        // already sees true.
        setHasSubscription(true);
        LocalBroadcastManager.getInstance(App.getAppContext()).sendBroadcast(new Intent(ACTION_SUBSCRIPTION_PURCHASED));

        NewsProvider.INSTANCE.afterSubscriptionPurchasedCallback();
    }

    // -- Implementation

    public void init() {
        // Connects first, then refreshes purchases and fills the SKU cache. The null callback
        // means the SKU query only fills the cache.
        reconnect(() -> {
            populatePurchases();
            populateSkus(null);
        });
    }

    /**
     * If the client is ready, the callback runs at once on the caller's thread. Otherwise it runs
     * from onBillingSetupFinished, and only when the code is OK, so a failed setup drops the
     * callback. synchronized keeps two callers from starting connections together.
     */
    public synchronized void reconnect(Runnable callback) {
        if (billingClient.isReady()) {
            if (callback != null) {
                callback.run();
            }
            return;
        }

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.i(TAG, "onBillingSetupFinished, code: " + billingResult.getResponseCode());

                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    return;
                }

                if (callback != null) {
                    callback.run();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Nothing is retried here. The next reconnect call starts a new connection when
                // the client is not ready.
                Log.i(TAG, "onBillingServiceDisconnected");
            }
        });
    }

    /**
     * Full refresh: the cache is replaced by the query result and the flag is recomputed from it.
     * An expired subscription therefore clears the flag, though a backdoor subscription still
     * counts. Returns without querying when the client is not ready.
     */
    private void populatePurchases() {
        Log.i(TAG, "Querying for purchases");

        if (!billingClient.isReady()) {
            Log.i(TAG, "Couldn't query purchases, billing client isn't ready");
            return;
        }

        billingClient.queryPurchasesAsync(
                QueryPurchasesParams
                        .newBuilder()
                        .setProductType(BillingClient.SkuType.SUBS)
                        .build(),
                (billingResult, purchases) -> {
                Log.d(TAG, "Got billing response: " + billingResult);
                Log.i(TAG, "Got " + purchases.size() + " purchases");
                this.purchases.clear();
                this.purchases.addAll(purchases);
                acknowledgeAllPurchases(this.purchases);
                setHasSubscription(hasSubscriptionFromPurchase(this.purchases));
                Log.i(TAG, "Has subscription: " + hasSubscription());
            });
    }

    /**
     * Incremental check: it adds only the purchases that hasPurchase reports as new and never
     * clears the cache. It recomputes the flag but sends no broadcast and does not call
     * NewsProvider.
     */
    public void pollForPurchases() {
        if (!billingClient.isReady()) {
            return;
        }

        billingClient.queryPurchasesAsync(
                QueryPurchasesParams
                        .newBuilder()
                        .setProductType(BillingClient.SkuType.SUBS)
                        .build(),
                (billingResult, purchases) -> {
                    if (Util.isEmpty(purchases)) {
                        return;
                    }

                    for (Purchase purchase : purchases) {
                        if (hasPurchase(purchase)) {
                            continue;
                        }

                        this.purchases.add(purchase);
                        acknowledgePurchase(purchase);
                        setHasSubscription(hasSubscriptionFromPurchase(this.purchases));
                        Log.i(TAG, "repopulatePurchases got a new purchase");
                    }
                });
    }

    /**
     * A purchase counts as known when every one of its SKUs appears in a cached purchase. If it is
     * PURCHASED, only cached PURCHASED entries are compared. Example: a new PURCHASED purchase of
     * SKU A against a cached PENDING A leaves A in the set, returns false, and is treated as new.
     * A purchase with no SKUs returns true.
     */
    private boolean hasPurchase(Purchase purchase) {
        if (purchase == null) return false;

        Set<String> purchaseSkus = new HashSet<>(purchase.getSkus());
        boolean purchased = purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;

        for (Purchase existingPurchase : purchases) {
            if (purchased && existingPurchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;
            for (String sku : existingPurchase.getSkus()) {
                purchaseSkus.remove(sku);
            }
        }

        return purchaseSkus.isEmpty();
    }

    private void acknowledgeAllPurchases(List<Purchase> purchases) {
        // A null list is ignored, so the listener can pass its argument straight through.
        if (purchases == null) return;

        for (Purchase purchase : purchases) {
            acknowledgePurchase(purchase);
        }
    }

    private void acknowledgePurchase(Purchase purchase) {
        // Acknowledges only PURCHASED purchases that are not yet acknowledged. The result is only
        // logged, so a failed acknowledgement is tried again when the purchase next comes back
        // from a query or update.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> Log.i(TAG, "Acknowledging purchase " + purchase.getSkus() + ", response code = " + billingResult.getResponseCode()));
        }
    }

    /**
     * Requests details for every subscription SKU. On a non-OK code or a null list the cache stays
     * unchanged and the callback is not called. On success the callback receives the cache list
     * itself.
     */
    private void populateSkus(Util.Function<List<SkuDetails>> callback) {
        Log.i(TAG, "Querying for SKU details");

        if (!billingClient.isReady()) {
            Log.i(TAG, "Couldn't query SKU details, billing client isn't ready");
            return;
        }

        SkuDetailsParams.Builder skuDetailsParams = SkuDetailsParams.newBuilder();
        List<String> skuList = new ArrayList<>(getSubscriptionSkus());
        skuDetailsParams.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        billingClient.querySkuDetailsAsync(skuDetailsParams.build(), (billingResult, skuDetailsList) -> {
            Log.i(TAG, "onSkuDetailsResponse, code: " + billingResult.getResponseCode());

            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null) {
                return;
            }

            Log.i(TAG, "onSkuDetailsResponse got " + skuDetailsList.size() + " SKUs");

            skus.clear();
            skus.addAll(skuDetailsList);

            if (callback != null) {
                callback.apply(skus);
            }
        });
    }

    /**
     * Returns the cache list itself, which stays empty until populateSkus succeeds.
     */
    public List<SkuDetails> getCachedSkus() {
        return skus;
    }

    /**
     * With a filled cache the callback runs at once. Otherwise it runs after connecting and
     * querying, and not at all if either step fails.
     */
    public void getSkuDetails(Util.Function<List<SkuDetails>> callback) {
        // Use cached SKUs if available
        if (!skus.isEmpty()) {
            callback.apply(skus);
            return;
        }
        // Cache SKUs and execute callback otherwise
        reconnect(() -> populateSkus(callback));
    }

    /**
     * Returning true means the flow was handed to reconnect, not that anything was bought; the
     * outcome arrives through purchasesUpdatedListener. Returns false for a null activity or SKU,
     * or a SKU missing from the cache.
     */
    public boolean launchBillingFlow(Activity activity, String sku) {
        if (activity == null || sku == null) {
            Log.e(TAG, "Trying to launch billing flow but activity or sku is null");
            return false;
        }

        SkuDetails skuDetails = null;

        for (SkuDetails details : getCachedSkus()) {
            if (sku.equals(details.getSku())) {
                skuDetails = details;
                break;
            }
        }

        if (skuDetails == null) {
            Log.e(TAG, "Trying to launch billing flow but couldn't find cached SKU details");
            return false;
        }

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();

        // The launch goes through reconnect so it also works after a disconnect. If setup then
        // fails, no flow appears, even though this method has already returned true.
        reconnect(() -> billingClient.launchBillingFlow(activity, billingFlowParams));
        return true;
    }
}
