/*
 * Dialog listener that, when the dialog is dismissed, finishes the handler's activity unless it is
 * already finishing.
 */
package com.lp.lpsdk.payment;

import com.lp.lpsdk.view.PermissionDialog;

class ActivityFinisher implements PermissionDialog.DialogConfirmListener {
    final GooglePayHandler host;

    ActivityFinisher(GooglePayHandler host) {
        this.host = host;
    }

    @Override
    public void onDismiss() {
        if (!host.activity.isFinishing()) {
            host.activity.finish();
        }
    }
}
