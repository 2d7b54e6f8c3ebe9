/*
 * Wraps one BillingClient for the whole app. init connects and, once connected, queries the
 * subscription details. querySkuDetails queries one more SKU, and purchaseProduct starts a
 * purchase whose result arrives later in onPurchasesUpdated. Every result goes to all registered
 * callbacks, and the details received are kept in mSkuResultMap by SKU for later purchases. Before
 * init, or before the connection is ready, queries do nothing and purchases report a failure.
 */
package com.dornedor.jujutsu.sticker.purchase;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.dornedor.jujutsu.sticker.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-app purchases through the billing library: a pack's identifier is its in-app SKU, and the
 * subscriptions vip_12, vip_6, vip_3 and vip_1 make the user premium.
 */
public class MyBillingManager implements PurchasesUpdatedListener {
    private static final String TAG = "MyBillingManager";
    private static final List<String> SUBSCRIPTIONS = Arrays.asList("vip_12", "vip_6", "vip_3", "vip_1");
    private static final MyBillingManager sInstance = new MyBillingManager();
    /**
     * Always iterated over a copy, so a callback may add or remove callbacks while it is being
     * called.
     */
    private final List<MyBillingCallback> mCallbacks = new ArrayList<>();
    /**
     * Filled by query answers and never cleared. Querying the same SKU again replaces its entry.
     */
    private final Map<String, SkuDetails> mSkuResultMap = new HashMap<>();
    private BillingClient mBillingClient;

    public static MyBillingManager getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        // The application context is kept, so an activity passed in is not held.
        mBillingClient = BillingClient.newBuilder(context.getApplicationContext())
                .setListener(this).enablePendingPurchases().build();
        // Setup is asynchronous and isReady stays false until it finishes, so query drops any
        // query made before then.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                LogUtil.purchaseLog(TAG, "setup finished: " + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    query(SUBSCRIPTIONS, BillingClient.SkuType.SUBS);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // No reconnect is tried. After a disconnect, queries return at once and purchases
                // fail until init runs again.
                LogUtil.purchaseLog(TAG, "service disconnected");
            }
        });
    }

    public void addCallback(MyBillingCallback callback) {
        mCallbacks.add(callback);
    }

    public void removeCallback(MyBillingCallback callback) {
        mCallbacks.remove(callback);
    }

    public Map<String, SkuDetails> getSkuResultMap() {
        // Returns the live map, not a copy, so callers see later query results in it.
        return mSkuResultMap;
    }

    public void querySkuDetails(String sku, String type) {
        // type is a BillingClient.SkuType value: INAPP for a pack, or SUBS for a subscription.
        query(Collections.singletonList(sku), type);
    }

    private void query(List<String> skus, String type) {
        // The query is skipped without telling any callback.
        if (mBillingClient == null || !mBillingClient.isReady()) {
            return;
        }
        mBillingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skus).setType(type).build(),
                (billingResult, skuDetailsList) -> {
                    // A null list ends the query without any callback; the response code itself is
                    // not checked.
                    if (skuDetailsList == null) {
                        return;
                    }
                    for (SkuDetails skuDetails : skuDetailsList) {
                        // Each detail is stored before the callbacks run, so a callback can
                        // already read it from getSkuResultMap.
                        mSkuResultMap.put(skuDetails.getSku(), skuDetails);
                        for (MyBillingCallback callback : new ArrayList<>(mCallbacks)) {
                            callback.OnQuerySkuDetail(skuDetails);
                        }
                    }
                });
    }

    public void purchaseProduct(Activity activity, SkuDetails skuDetails) {
        // A missing client, a connection that is not ready, or missing details fails at once, and
        // the failure is reported on the caller's thread.
        if (mBillingClient == null || !mBillingClient.isReady() || skuDetails == null) {
            purchaseFail();
            return;
        }
        BillingResult result = mBillingClient.launchBillingFlow(activity,
                BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
        // OK only means the purchase screen was shown; the outcome arrives later in
        // onPurchasesUpdated.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            purchaseFail();
        }
    }

    /** A bought purchase is acknowledged and answers OnPurchaseSuccess; anything else OnPurchaseFail. */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A purchase the user cancels also arrives with a non-OK code and is reported as a
        // failure.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            purchaseFail();
            return;
        }
        for (Purchase purchase : purchases) {
            // Pending purchases are skipped here without any callback.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            // Acknowledgement runs asynchronously and its result is only logged. The success
            // callbacks below do not wait for it.
            if (!purchase.isAcknowledged() && mBillingClient != null) {
                mBillingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken()).build(),
                        result -> LogUtil.purchaseLog(TAG, "acknowledged: " + result.getResponseCode()));
            }
            // Each callback gets one success call per SKU; for example, a purchase of one SKU with
            // two callbacks gives two calls.
            for (String sku : purchase.getSkus()) {
                for (MyBillingCallback callback : new ArrayList<>(mCallbacks)) {
                    callback.OnPurchaseSuccess(sku);
                }
            }
        }
    }

    private void purchaseFail() {
        for (MyBillingCallback callback : new ArrayList<>(mCallbacks)) {
            callback.OnPurchaseFail();
        }
    }
}
