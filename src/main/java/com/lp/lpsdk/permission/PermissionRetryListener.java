/*
 * Confirm-button listener that asks the system again for the permissions it was built with, on its
 * activity and under its request code.
 */
package com.lp.lpsdk.permission;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

import com.lp.lpsdk.view.PermissionDialog;

/**
 * The retry button: asks for the permissions again.
 */
class PermissionRetryListener implements PermissionDialog.DialogConfirmListener {
    final String[] permissions;
    final Activity activity;
    final int requestCode;

    PermissionRetryListener(String[] permissions, Activity activity, int requestCode) {
        this.permissions = permissions;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onConfirm() {
        // The answer arrives in the activity's permission result callback under this request code.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
