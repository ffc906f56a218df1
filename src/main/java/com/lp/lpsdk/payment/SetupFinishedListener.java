/*
 * Passes the billing helper's setup result to GooglePayHandler. A failure shows the finish dialog
 * with the helper's message and returns. A success sets billingReady and then runs the task the
 * listener was built with, if there is one.
 */
package com.lp.lpsdk.payment;

import com.lp.lpsdk.googleHelper.IabHelper;

/**
 * Marks billing ready and runs the waiting task, or shows why setup failed.
 */
class SetupFinishedListener implements IabHelper.OnSetupFinishedListener {
    final GooglePayHandler handler;
    final Runnable runnable;

    SetupFinishedListener(GooglePayHandler handler, Runnable runnable) {
        this.handler = handler;
        this.runnable = runnable;
    }

    @Override
    public void onSetupFinished(boolean success, String message) {
        if (!success) {
            GooglePayHandler.showFinishDialog(handler, message);
            return;
        }
        handler.billingReady = true;
        if (runnable != null) {
            runnable.run();
        }
    }
}
