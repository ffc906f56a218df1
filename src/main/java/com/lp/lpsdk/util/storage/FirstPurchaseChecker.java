/*
 * Keeps one boolean under "paid" in the private "lp_purchase" preferences; it reads as false until
 * setPaid stores a value.
 */
package com.lp.lpsdk.util.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers whether this device has paid before.
 */
public class FirstPurchaseChecker {
    private static final String KEY_PAID = "paid";
    private final SharedPreferences preferences;

    public FirstPurchaseChecker(Context context) {
        preferences = context.getSharedPreferences("lp_purchase", Context.MODE_PRIVATE);
    }

    public void setPaid(boolean paid) {
        // apply writes to disk in the background, but later reads in this process see the new
        // value at once.
        preferences.edit().putBoolean(KEY_PAID, paid).apply();
    }

    public boolean isNotFirstPurchase() {
        return preferences.getBoolean(KEY_PAID, false);
    }

    public String getPaidState() {
        return "paid before: " + isNotFirstPurchase();
    }
}
