package com.lp.lpsdk.payment;

import com.lp.lpsdk.googleHelper.Purchase;

/**
 * Hands each purchase the user already owns on for verification.
 */
class PurchaseQueryTask implements Runnable {
    final GooglePayHandler handler;

    PurchaseQueryTask(GooglePayHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // Each owned purchase is verified in turn; when none is owned, nothing happens.
        for (Purchase purchase : handler.billingHelper.queryPurchases()) {
            handler.onPurchase(purchase);
        }
    }
}
