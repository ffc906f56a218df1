package com.lp.lpsdk.payment;

import com.lp.lpsdk.googleHelper.IabHelper;
import com.lp.lpsdk.googleHelper.Purchase;

/**
 * A finished purchase goes on to verification; a failed or cancelled one ends the pay screen.
 */
class PurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {
    final GooglePayHandler handler;

    PurchaseFinishedListener(GooglePayHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onPurchaseFinished(boolean success, String message, Purchase purchase) {
        // Only a successful purchase goes on to verification; any failure, a cancel included,
        // shows the message and ends the pay screen.
        if (success) {
            handler.onPurchase(purchase);
        } else {
            GooglePayHandler.showFinishDialog(handler, message);
        }
    }
}
