/*
 * Keeps a static map of non-cancelable progress dialogs, at most one per context, from
 * showProgress until dismissProgress.
 */
package com.lp.lpsdk.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one progress dialog per Activity context.
 */
public class ViewUtils {
    private static final Map<Context, ProgressDialog> dialogs = new HashMap<>();

    public static ProgressDialog getProgressDialog(Context context) {
        return dialogs.get(context);
    }

    public static void showProgress(Context context) {
        // Non-activities and finishing activities get no dialog, and a repeat call for the same
        // context keeps the dialog already shown.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing() || dialogs.containsKey(context)) {
            return;
        }
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.show();
        dialogs.put(context, dialog);
    }

    public static void dismissProgress(Context context) {
        // The entry is removed even when its dialog is already hidden, so the next showProgress
        // can create a new one.
        ProgressDialog dialog = dialogs.remove(context);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
