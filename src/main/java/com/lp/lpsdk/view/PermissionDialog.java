package com.lp.lpsdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The SDK's message dialog on an activity: a message, and the buttons and dismiss listener that
 * its caller sets.
 */
public class PermissionDialog {
    /**
     * Every setter changes this one builder, so a later call replaces an earlier button of the
     * same kind.
     */
    private final AlertDialog.Builder builder;

    public PermissionDialog(Activity activity) {
        builder = new AlertDialog.Builder(activity);
    }

    public PermissionDialog setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    /**
     * The cancel button runs onExit, the settings button onSettings.
     */
    public PermissionDialog setButtons(String cancel, String settings, final DialogActionListener listener) {
        builder.setNegativeButton(cancel, (dialog, which) -> listener.onExit());
        // setButtons and setConfirmButton both use the positive button; whichever runs last wins.
        builder.setPositiveButton(settings, (dialog, which) -> listener.onSettings());
        return this;
    }

    public PermissionDialog setConfirmListener(DialogConfirmListener listener) {
        // The label is the platform's OK text in the activity's language.
        return setConfirmButton(builder.getContext().getString(android.R.string.ok), listener);
    }

    public PermissionDialog setConfirmButton(String text, final DialogConfirmListener listener) {
        builder.setPositiveButton(text, (dialog, which) -> listener.onConfirm());
        return this;
    }

    /**
     * The listener's onDismiss runs when the dialog goes away.
     */
    public PermissionDialog setListener(final DialogConfirmListener listener) {
        // Clicking a button also dismisses the dialog, so onDismiss runs after onConfirm or
        // onExit.
        builder.setOnDismissListener((DialogInterface dialog) -> listener.onDismiss());
        return this;
    }

    public void show() {
        // Each call builds and shows a new dialog from the same builder.
        builder.show();
    }

    /**
     * Each implementer overrides the one it needs.
     */
    public interface DialogConfirmListener {
        default void onConfirm() {
        }

        default void onDismiss() {
        }
    }

    public interface DialogActionListener {
        void onSettings();

        void onExit();
    }
}
