package com.lp.lpsdk.payment;

import com.lp.lpsdk.googleHelper.Purchase;

/**
 * Asks the server for the order of a purchase, which then verifies it.
 */
class PurchaseVerifyTask implements Runnable {
    final GooglePayHandler handler;
    final Purchase purchase;

    PurchaseVerifyTask(GooglePayHandler handler, Purchase purchase) {
        this.handler = handler;
        this.purchase = purchase;
    }

    @Override
    public void run() {
        // Passes the purchase's signature and then its original JSON, in that order, as the
        // billing helper gave them.
        handler.requestOrder(purchase.getSignature(), purchase.getOriginalJson());
    }
}
