/*
 * Handles the two buttons of the permission settings dialog: each one records an analytics event
 * against the listener's activity and then ends the app's process.
 */
package com.lp.lpsdk.permission;

import com.lp.lpsdk.ad.EventTracker;
import com.lp.lpsdk.ad.LPEventsConstants;
import com.lp.lpsdk.view.PermissionDialog;

/**
 * 对话框操作处理器：设置/退出。
 */
class SettingsDialogHandler implements PermissionDialog.DialogActionListener {
    final PermissionSettingsListener listener;

    SettingsDialogHandler(PermissionSettingsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSettings() {
        EventTracker.getInstance().trackLpEventSimple(listener.activity, LPEventsConstants.LP_PERMISSION_SETTING);
        PermissionManager.openAppSettings(listener.activity);
        // The process ends right after the settings screen is launched, so the app starts fresh
        // when the user returns.
        System.exit(0);
    }

    @Override
    public void onExit() {
        EventTracker.getInstance().trackLpEventSimple(listener.activity, LPEventsConstants.LP_PERMISSION_EXIT);
        // Leaving without settings also ends the process, so neither button returns to the app.
        System.exit(0);
    }
}
