package com.lp.lpsdk.ad;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Runs on the decor view's UI thread and appends one red line per event to the shared popup.
 */
class PopupMessageTask implements Runnable {
    final View anchorView;
    final Activity activity;
    final String message;
    final EventTracker eventTracker;

    PopupMessageTask(EventTracker eventTracker, Activity activity, String message, View view)
    {
        this.eventTracker = eventTracker;
        this.activity = activity;
        this.message = message;
        anchorView = view;
    }

    @Override
    public void run()
    {
        PopupWindow popupwindow = eventTracker.getPopupWindow();
        TextView textview = new TextView(activity);
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        textview.setTextSize(12F);
        textview.setTextColor(0xffff0000);
        textview.setText(message);
        ((LinearLayout)popupwindow.getContentView()).addView(textview);
        // Gravity 48 is Gravity.TOP, placing the popup at the top of the screen.
        popupwindow.showAtLocation(anchorView, 48, 0, 0);
        popupwindow.setOnDismissListener(new PopupDismissListener(this));
    }
}
