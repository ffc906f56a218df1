package com.lp.lpsdk.payment;

import com.lp.lpsdk.bean.LPPayInfo;

/**
 * Starts the Google Play purchase flow for the item being paid.
 */
class InventoryQueryTask implements Runnable {
    /**
     * Activity results that carry this code belong to the purchase flow.
     */
    static final int PURCHASE_REQUEST_CODE = 10001;
    final GooglePayHandler handler;

    InventoryQueryTask(GooglePayHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // The item code is read when the task runs, so the item set last in LPPayInfo is the one
        // bought.
        handler.billingHelper.launchPurchaseFlow(handler.activity, LPPayInfo.getInstance().getItemCode(),
                PURCHASE_REQUEST_CODE, handler.purchaseListener);
    }
}
