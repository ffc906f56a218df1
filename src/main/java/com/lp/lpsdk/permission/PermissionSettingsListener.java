package com.lp.lpsdk.permission;

import android.app.Activity;

import com.lp.lpsdk.view.PermissionDialog;

/**
 * The buttons of the permission tips dialog, on its activity; SettingsDialogHandler runs them.
 */
class PermissionSettingsListener implements PermissionDialog.DialogActionListener {
    final Activity activity;

    PermissionSettingsListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSettings() {
        // Each click gets a new SettingsDialogHandler, which reads the activity from this
        // listener.
        new SettingsDialogHandler(this).onSettings();
    }

    @Override
    public void onExit() {
        new SettingsDialogHandler(this).onExit();
    }
}
