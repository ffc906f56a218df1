/*
 * Runs the in-app purchase flow around a billing helper created in the constructor. requestPayInfo
 * saves the activity and posts request 873. A status "1" reply reports packageName, url and
 * decoded dialogContent; any other status calls startPay, which starts a purchase query and an
 * inventory query. onPurchase hands a purchase to a PurchaseVerifyTask. requestOrder keeps the
 * signature and data and posts request 886, whose reply triggers verification request 885; that
 * reply reports the purchase, notifies listeners, shows a toast and calls finishAllActivity. The
 * two queries and the verify task go through runWhenReady, which runs them at once only when
 * billingReady is true and otherwise starts setup with the task attached.
 */
package com.lp.lpsdk.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lp.lpsdk.activity.pay.LPGooglePlayActivity;
import com.lp.lpsdk.ad.EventTracker;
import com.lp.lpsdk.app.LPApplication;
import com.lp.lpsdk.bean.LPAppInfo;
import com.lp.lpsdk.bean.LPCacheInfo;
import com.lp.lpsdk.bean.LPGameInfo;
import com.lp.lpsdk.bean.LPPayInfo;
import com.lp.lpsdk.base.BaseController;
import com.lp.lpsdk.googleHelper.IabHelper;
import com.lp.lpsdk.googleHelper.Purchase;
import com.lp.lpsdk.googleHelper.PurchaseCallback;
import com.lp.lpsdk.http.ApiUrls;
import com.lp.lpsdk.http.HttpClient;
import com.lp.lpsdk.http.HttpRequest;
import com.lp.lpsdk.listener.LPSDKListenerManager;
import com.lp.lpsdk.util.JsonUtil;
import com.lp.lpsdk.util.Logger;
import com.lp.lpsdk.util.ResourceUtils;
import com.lp.lpsdk.view.PermissionDialog;

import java.util.HashMap;
import java.util.Map;

public class GooglePayHandler extends BaseController implements PurchaseCallback {

    private String dataSignature;
    private String purchaseData;
    private Context appContext;
    /**
     * Built once per handler with a reference back to it, so the listener can act on this
     * handler's state.
     */
    IabHelper.OnIabPurchaseFinishedListener purchaseListener = new PurchaseFinishedListener(this);
    /**
     * Package-private so other classes in this package can set it; while it is false, runWhenReady
     * starts setup instead of running the task.
     */
    boolean billingReady;

    public GooglePayHandler(Context context) {
        super(context);
        this.appContext = context;
        // Setup starts in the constructor with no waiting task, so it is already under way when
        // the first query arrives.
        billingHelper = new IabHelper(context, "");
        billingHelper.enableDebugLogging(false);
        setupBilling(null);
    }

    private void queryInventory() {
        runWhenReady(new InventoryQueryTask(this));
    }

    public void queryPurchases() {
        runWhenReady(new PurchaseQueryTask(this));
    }

    public void disposeHelper() {
        if (billingHelper != null) {
            billingHelper.dispose();
            // Nulling the field makes a second disposeHelper call do nothing.
            billingHelper = null;
        }
    }

    public void startPay() {
        // Purchases are queried before inventory; while billing is not ready, each query starts
        // its own setup with that query attached.
        queryPurchases();
        Logger.info(" " + LPPayInfo.getInstance().toString());
        queryInventory();
    }

    /**
     * Static so that package classes holding a handler can reach the private showDialog.
     */
    static void showFinishDialog(GooglePayHandler handler, String msg) {
        handler.showDialog(msg);
    }

    IabHelper billingHelper;

    private void setupBilling(Runnable topRunnable) {
        // topRunnable goes to the setup listener together with this handler; null is passed when
        // no task is waiting.
        billingHelper.startSetup(new SetupFinishedListener(this,topRunnable));
    }
    // 验证订单后台地址

    private void requestVerifyPurchase(String dataSignature, String purchaseData) {
        // Request code 885 routes the reply to the verification branch of handleResult.
        Map<String, String> params = new HashMap<>();
        params.put("purchaseData", purchaseData);
        params.put("dataSignature", dataSignature);

        params.put("passport", LPCacheInfo.getPassport());
        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("language", LPAppInfo.getInstance().getLanguage());
        request(
                new HttpRequest.Builder()
                        .params(params)
                        .url(ApiUrls.googlePayFeedBackUrl)
                        .requestCode(885)
                        .showLoading(true)
                        .build(),
                "1");
    }

    /**
     * Request 886 (order) leads to verification (885). That step sends the dataSignature and
     * purchaseData kept from requestOrder.
     */
    @Override
    public void handleResult(int id, String statusCode, String raw, Map<String, Object> params) {
        if (id == 886) {
            // Sends the fields stored by requestOrder; they are null if requestOrder was never
            // called on this instance.
            requestVerifyPurchase(dataSignature, purchaseData);
        } else if (id == 885) {
            // lpoint from the verification reply is the value the purchase report receives.
            String lpoint = JsonUtil.getString(raw, "lpoint");

            EventTracker.getInstance().reportPurchase(appContext,lpoint);
            LPSDKListenerManager.getInstance().handlerLPExchangeSuccess();
            Toast.makeText(appContext, ResourceUtils.getString(appContext, "lp_pay_complete"), Toast.LENGTH_SHORT).show();
            // Runs last, after the report, the listener call and the toast.
            LPApplication.getApplicationInstance().finishAllActivity();
        } else if (id == 873) {
            Map<String, Object> map = newParams();
            // Only status "1" reports package data; any other status falls back to startPay. For
            // example, status "0" sends no map and begins the purchase and inventory queries.
            if (statusCode.equals("1")) {
                String packageName = JsonUtil.getString(raw, "packageName");
                String downloadUrl = JsonUtil.getString(raw, "url");
                String dialogContent = JsonUtil.getString(raw, "dialogContent");
                // The text is passed through JsonUtil.decodeText before it is reported.
                dialogContent = JsonUtil.decodeText(dialogContent);
                map.put("packageName", packageName);
                map.put("downloadUrl", downloadUrl);
                map.put("dialogContent", dialogContent);
                notifyResult(map, id, true);
            } else {
                startPay();
            }
        }
    }

    private void showDialog(String msg) {
        // Needs the activity saved by requestPayInfo; dismissing the dialog finishes that activity
        // unless it is already finishing.
        new PermissionDialog(activity)
                .setMessage(msg)
                .setListener(new ActivityFinisher(this))
                .show();
    }

    private void runWhenReady(Runnable runnable) {
        // Example: when billingReady is false, setupBilling(runnable) hands the task to the setup
        // listener instead of running it here.
        if (billingReady) {
            runnable.run();
        } else {
            setupBilling(runnable);
        }
    }

    public void onPurchase(Purchase purchase) {
        if (purchase == null) {
            Logger.debug("purchase is null  ");
            return;
        }
        if (billingHelper == null) {
            Logger.debug("mHelper is null  ");
        }
        runWhenReady(new PurchaseVerifyTask(this,purchase));
    }

    /**
     * Keeps the purchase's signature and data for the later verification call that request 886
     * triggers.
     */
    public void requestOrder(String dataSignature, String purchaseData) {
        this.dataSignature = dataSignature;
        this.purchaseData = purchaseData;
        Map<String, String> params = new HashMap<>();
        params.put("passport", LPCacheInfo.getPassport());
        params.put("param", LPPayInfo.getInstance().getParam());
        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("language", LPAppInfo.getInstance().getLanguage());
        params.put("siteCode", LPAppInfo.getInstance().getSiteCode());
        params.put("serverCode", LPGameInfo.getServerCode());
        params.put("tag", "mobile");
        request(
                new HttpRequest.Builder()
                        .params(params)
                        .url(ApiUrls.loginUrl8)
                        .requestCode(886)
                        .showLoading(true)
                        .build(),
                "3");
    }

    /**
     * Set by requestPayInfo; read by showDialog and, through host.activity, by ActivityFinisher.
     */
    Activity activity;

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result straight to the billing helper and returns its answer.
        return billingHelper.handleActivityResult(requestCode, resultCode, data);
    }

    public void requestPayInfo(LPGooglePlayActivity activity) {
        this.activity = activity;
        Map<String, String> params = new HashMap<>();
        params.put("downloadTag", "2");
        params.put("siteCode", LPAppInfo.getInstance().getSiteCode());
        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("language", LPAppInfo.getInstance().getLanguage());
        request(
                new HttpRequest.Builder()
                        .params(params)
                        .url(ApiUrls.googlePlayChangeUrl)
                        .requestCode(873)
                        .showLoading(true)
                        .build(),
                "1", "0");
    }

    public void startDownload(String uri, String path, HttpClient.DownloadCallback callback) {
        download(uri, path, callback, true);
    }
}
