/*
 * Clears EventTracker's cached popup when the debug popup closes, so the next message starts a new
 * window.
 */
package com.lp.lpsdk.ad;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final PopupMessageTask task;

    PopupDismissListener(PopupMessageTask task)
    {
        this.task = task;
    }

    @Override
    public void onDismiss()
    {
        task.eventTracker.clearPopup();
    }
}
