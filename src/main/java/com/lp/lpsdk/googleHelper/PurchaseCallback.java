package com.lp.lpsdk.googleHelper;

/**
 * Receives each purchase that Google Play hands back, to be verified.
 */
public interface PurchaseCallback {
    void onPurchase(Purchase purchase);
}
