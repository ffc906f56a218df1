package com.lp.lpsdk.googleHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Play billing helper, with only the members the SDK calls. It logs what
 * it is given under the tag "IabHelper" and reaches no store: setup succeeds, no purchase is
 * owned, and a purchase flow ends unpaid (cancelled) unless a test has handed it a purchase.
 */
public class IabHelper {
    private static final String TAG = "IabHelper";
    private static Purchase nextPurchase;

    public IabHelper(Context context, String base64PublicKey) {
        Log.i(TAG, "created for " + context.getPackageName());
    }

    /**
     * For tests only: the purchase that the next purchase flow returns.
     */
    public static void setNextPurchase(Purchase purchase) {
        nextPurchase = purchase;
    }

    public void enableDebugLogging(boolean enable) {
        Log.i(TAG, "debug logging " + enable);
    }

    /**
     * Succeeds at once on the calling thread. Play billing setup binds to the store service and
     * reports later.
     */
    public void startSetup(OnSetupFinishedListener listener) {
        Log.i(TAG, "setup");
        listener.onSetupFinished(true, "Setup successful.");
    }

    public List<Purchase> queryPurchases() {
        Log.i(TAG, "query purchases");
        return new ArrayList<>();
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        Log.i(TAG, "purchase flow " + sku + " " + requestCode);
        Purchase purchase = nextPurchase;
        nextPurchase = null;
        if (purchase == null) {
            listener.onPurchaseFinished(false, "User canceled.", null);
        } else {
            listener.onPurchaseFinished(true, "Success", purchase);
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "activity result " + requestCode + " " + resultCode);
        return false;
    }

    public void dispose() {
        Log.i(TAG, "dispose");
    }

    public interface OnSetupFinishedListener {
        void onSetupFinished(boolean success, String message);
    }

    /**
     * The purchase-finished listener.
     */
    public interface OnIabPurchaseFinishedListener {
        void onPurchaseFinished(boolean success, String message, Purchase purchase);
    }
}
