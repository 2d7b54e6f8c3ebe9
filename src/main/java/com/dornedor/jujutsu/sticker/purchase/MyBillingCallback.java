/*
 * Listener for MyBillingManager, told each purchase outcome per SKU and each SKU detail queried.
 */
package com.dornedor.jujutsu.sticker.purchase;

import com.android.billingclient.api.SkuDetails;

public interface MyBillingCallback {
    void OnPurchaseFail();

    void OnPurchaseSuccess(String sku);

    void OnQuerySkuDetail(SkuDetails skuDetails);
}
