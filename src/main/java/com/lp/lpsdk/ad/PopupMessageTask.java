/*
 * Runnable posted to the game activity's decor view. It appends one event name as small red text
 * to the shared debug popup and shows that popup at the top of the anchor view's window.
 */
package com.lp.lpsdk.ad;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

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
        // The content view is cast to LinearLayout, which holds because getPopupWindow sets one.
        // Since the popup is reused until dismissed, each run adds another line.
        PopupWindow popupWindow = eventTracker.getPopupWindow();
        TextView textView = new TextView(activity);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setTextSize(12F);
        textView.setTextColor(Color.RED);
        textView.setText(message);
        ((LinearLayout)popupWindow.getContentView()).addView(textView);
        popupWindow.showAtLocation(anchorView, Gravity.TOP, 0, 0);
        // The dismiss listener is replaced on every run, and each one clears the same cached
        // window.
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
    }
}
