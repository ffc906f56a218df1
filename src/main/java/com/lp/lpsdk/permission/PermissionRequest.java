/*
 * Defers a system permission request until the user confirms the storage tips dialog, keeping the
 * activity, missing permissions and request code until then.
 */
package com.lp.lpsdk.permission;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

import com.lp.lpsdk.view.PermissionDialog;

import java.util.ArrayList;

/**
 * 权限请求触发器。
 */
final class PermissionRequest implements PermissionDialog.DialogConfirmListener {
    final Activity activity;
    final ArrayList<String> permissions;
    final int requestCode;

    PermissionRequest(Activity activity, ArrayList<String> permissions, int requestCode) {
        this.activity = activity;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    @Override
    public void onConfirm() {
        // The result returns through the activity's onRequestPermissionsResult, which uses the
        // same request code as the original call.
        ActivityCompat.requestPermissions(activity, permissions.toArray(new String[permissions.size()]), requestCode);
    }
}
