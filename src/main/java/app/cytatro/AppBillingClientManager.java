/*
 * Wraps the Play Billing client as one shared instance that connects when it is built, fetches
 * subscription product details, launches purchases and acknowledges completed ones, and reports
 * each outcome to registered listeners. Purchases arrive either through the builder's listener or
 * through checkPurchase, and both paths end in handlePurchase, which records the bought SKU and
 * sends a success event. Fetched details and queried purchases are cached in fields, so later
 * calls reuse them instead of asking the store again. Queries do not check the connection first,
 * so callers wait for onConnected before using them. destroy tears everything down and clears the
 * shared instance, so the next getInstance builds a new one.
 */
package app.cytatro;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppBillingClientManager {

    private PurchasesUpdatedListener purchasesUpdatedListener;

    private static final String TAG = AppBillingClientManager.class.getSimpleName();
    /**
     * Empty until a PURCHASED purchase passes through handlePurchase, and it holds only the latest
     * SKU, so a second purchase overwrites the first.
     */
    private String activeSubscription = "";
    private BillingClient mBillingClient;
    /**
     * Null until the first successful details query; after that querySkuDetails replays this list
     * for any ids, even different ones.
     */
    private List<SkuDetails> mSkuDetails;
    /**
     * Set by setup callbacks and connect; a false value does not block purchase or query calls.
     */
    private boolean isConnected;

    /**
     * Filled by checkPurchase from a store query and then reused until it is empty.
     */
    private List<Purchase> mPurchases;

    /**
     * Reset to null by destroy so getInstance can build a fresh manager.
     */
    private static AppBillingClientManager mInstance;

    /**
     * Nulled by destroy; every notify helper checks for null, so store callbacks that arrive after
     * teardown are dropped.
     */
    private List<AppBillingClientListener> listeners;

    /**
     * Only the first getInstance call's context reaches the builder. The connection is started
     * before the listener list exists, and the helpers' null check covers that gap.
     */
    private AppBillingClientManager(Context context) {
        mBillingClient = BillingClient.newBuilder(context)
                .setListener((billingResult, purchases) -> {
                    // An OK result with a list sends each purchase to handlePurchase. A user
                    // cancel is only logged, and other error codes are dropped without any
                    // listener event.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                            && purchases != null) {
                        for (Purchase purchase : purchases) {
                            handlePurchase(purchase);
                        }
                    } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                        Log.d(TAG, "user canceled the purchase flow");
                    }
                }).enablePendingPurchases()
                .build();
        connect();
        listeners = new ArrayList<>();
    }

    public boolean isConnected() {
        return isConnected;
    }

    /**
     * Returns the store's raw result, so callers compare its response code with OK instead of
     * reading it as a yes or no.
     */
    public BillingResult isSubsFeatureSupported() {
        return mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
    }

    /**
     * Duplicates are kept, so the same listener added twice gets every event twice; each remove
     * call drops only the first match. Both calls need the list, which destroy sets to null.
     */
    public void registerAppBillingClientListener(AppBillingClientListener listener) {
        listeners.add(listener);
    }

    public void removeAppBillingClientListener(AppBillingClientListener listener) {
        listeners.remove(listener);
    }

    /**
     * Synchronized so two threads cannot both see null and build two clients; contexts passed on
     * later calls are ignored until destroy.
     */
    public static synchronized AppBillingClientManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AppBillingClientManager(context);
        }
        return mInstance;
    }

    /**
     * Linear search of the cached details. Returns null before details load or when no SKU
     * matches; a null sku throws when equals is called on it.
     */
    public SkuDetails getSkuDetails(String sku) {
        if (mSkuDetails == null) {
            return null;
        }
        for (SkuDetails details : mSkuDetails) {
            if (sku.equals(details.getSku())) {
                return details;
            }
        }
        return null;
    }

    /**
     * This helper and the ones below loop over a copy, so a listener may add or remove itself
     * during its callback without a ConcurrentModificationException.
     */
    private void notifyListenersConnected() {
        if (listeners != null && !listeners.isEmpty()) {
            for (AppBillingClientListener listener : new ArrayList<>(listeners)) {
                listener.onConnected();
            }
        }
    }

    private void notifyListenersDisconnected() {
        if (listeners != null && !listeners.isEmpty()) {
            for (AppBillingClientListener listener : new ArrayList<>(listeners)) {
                listener.onDisconnected();
            }
        }
    }

    private void notifyListenersSkuDetailsReady(List<SkuDetails> skuDetails) {
        if (listeners != null && !listeners.isEmpty()) {
            for (AppBillingClientListener listener : new ArrayList<>(listeners)) {
                listener.onSkuDetailsReady(skuDetails);
            }
        }
    }

    private void notifyListenersSuccessfulPurchase(Purchase result) {
        if (listeners != null && !listeners.isEmpty()) {
            for (AppBillingClientListener listener : new ArrayList<>(listeners)) {
                listener.onSuccessfulPurchase(result);
            }
        }
    }

    private void notifyListenersPurchaseUpdated(List<Purchase> purchase) {
        if (listeners != null && !listeners.isEmpty()) {
            for (AppBillingClientListener listener : new ArrayList<>(listeners)) {
                listener.onPurchasesUpdated(purchase);
            }
        }
    }

    private void notifyListenersError(BillingResult billingResult) {
        if (listeners != null && !listeners.isEmpty()) {
            for (AppBillingClientListener listener : new ArrayList<>(listeners)) {
                listener.onError(billingResult);
            }
        }
    }

    /**
     * When the client is already ready this returns without firing onConnected, so listeners added
     * later check isConnected instead. A failed setup is only logged: isConnected keeps its old
     * value and no retry is made.
     */
    public void connect() {
        if (mBillingClient == null) {
            return;
        }
        if (mBillingClient.isReady()) {
            isConnected = true;
            return;
        }
        if (!mBillingClient.isReady()) {
            mBillingClient.startConnection(new BillingClientStateListener() {

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        isConnected = true;
                        notifyListenersConnected();
                    } else {
                        Log.d(TAG, "rc = " + billingResult.getResponseCode());
                        Log.d(TAG, "debug message = " + billingResult.getDebugMessage());
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // Nothing here reconnects; a caller has to call connect again.
                    isConnected = false;
                    notifyListenersDisconnected();
                }
            });
        }
    }

    /**
     * The returned code covers only the launch of the purchase screen; the purchase itself arrives
     * later through the constructor's listener. details comes from querySkuDetails or
     * getSkuDetails.
     */
    public int startPurchaseFlow(SkuDetails details, Activity activity) {
        BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
                .setSkuDetails(details)
                .build();
        BillingResult billingResult = mBillingClient.launchBillingFlow(activity, purchaseParams);
        return billingResult.getResponseCode();
    }

    /**
     * Once details are cached, any later call reports them to listeners synchronously, inside this
     * call, with no store request.
     */
    public synchronized void querySkuDetails(String[] subscriptionIds) {
        if (mSkuDetails != null) {
            notifyListenersSkuDetailsReady(mSkuDetails);
            return;
        }
        List<String> skuList = new ArrayList<>(Arrays.asList(subscriptionIds));
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        mBillingClient.querySkuDetailsAsync(params.build(),
                (billingResult, skuDetailsList) -> {
                    // A null or empty list returns before the response code is checked, so
                    // listeners get neither ready nor error. Only a non-OK code with a non-empty
                    // list reaches onError.
                    if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                        Log.d(TAG, "SkuDetails are " + skuDetailsList);
                        return;
                    }
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        mSkuDetails = skuDetailsList;
                        Log.d(TAG, "Got skuDetails successfully.");
                        notifyListenersSkuDetailsReady(skuDetailsList);
                    } else {
                        notifyListenersError(billingResult);
                        Log.d(TAG, "Error getting skuDetails successfully.");
                        Log.d(TAG, "billingResult.getResponseCode() = " + billingResult.getResponseCode());
                    }
                });
    }

    public String getActiveSubscriptionSku() {
        return activeSubscription;
    }

    /**
     * Pending and unspecified purchases are skipped. Listeners hear of success before the
     * acknowledgement is sent, and its result is ignored. An already acknowledged purchase
     * replayed by checkPurchase fires onSuccessfulPurchase again.
     */
    public void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        Log.d(TAG, "purchase = " + purchase.getOriginalJson());
        activeSubscription = purchase.getSku();
        notifyListenersSuccessfulPurchase(purchase);
        // Acknowledge the purchase if it hasn't already been acknowledged.
        if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
            });
        }
    }

    /**
     * The store is queried only while the cache is null or empty, so an account without
     * subscriptions is queried on every call. A non-empty cache is replayed through handlePurchase
     * without a refresh, and onPurchasesUpdated fires only after a real query.
     */
    public void checkPurchase() {
        if (mPurchases == null || mPurchases.isEmpty()) {
            mPurchases = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList();
            notifyListenersPurchaseUpdated(mPurchases);
        }
        if (mPurchases != null && !mPurchases.isEmpty()) {
            for (Purchase purchase : mPurchases) {
                handlePurchase(purchase);
            }
        }
    }

    public List<Purchase> getPurchases() {
        return mPurchases;
    }

    /**
     * After this the instance must not be used, because the listener list and the client are null;
     * a later getInstance builds a new manager.
     */
    public void destroy() {
        listeners.clear();
        listeners = null;
        mInstance = null;
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
        }
        mBillingClient = null;
    }

    /**
     * onSkuDetailsReady can fire synchronously inside querySkuDetails when details are cached, and
     * onError is reached only by a failed details query.
     */
    public interface AppBillingClientListener {
        void onConnected();

        void onDisconnected();

        void onSkuDetailsReady(List<SkuDetails> skuDetails);

        void onError(BillingResult billingResult);

        void onPurchasesUpdated(List<Purchase> purchase);

        void onSuccessfulPurchase(Purchase result);
    }
}
