/*
 * Base for SDK controllers that send HTTP requests and broadcast their outcomes to observers.
 * Subclasses build an HttpRequest and call request, which may show a progress dialog, logs and
 * counts the call per request type, and then posts it through the shared HttpClient. Replies go to
 * a callback object that holds this controller and the request. Outcomes reach observers through
 * notifyResult as an LPData carrying the request type, a success flag and a parameter map.
 * notifyFailure and notifyErrorMessage are shortcuts for failures. Showing and dismissing the
 * progress dialog is posted to the main looper.
 */
package com.lp.lpsdk.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.lp.lpsdk.activity.base.LPBaseActivity;
import com.lp.lpsdk.bean.LPData;
import com.lp.lpsdk.util.JsonUtil;
import com.lp.lpsdk.util.Logger;
import com.lp.lpsdk.http.HttpClient;
import com.lp.lpsdk.http.HttpRequest;
import com.lp.lpsdk.view.ViewUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

public abstract class BaseController extends Observable {
    public HttpClient httpClient;
    public Context context;
    /**
     * Call counts for this instance only, keyed by the request type as a string; see
     * checkAndCount.
     */
    private Map<String, Integer> requestRecord;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Hook each subclass implements to interpret a reply for the given request type; otherParams
     * may be null.
     */
    public abstract void handleResult(int requestType, String statusCode, String result, @Nullable Map<String, Object> otherParams);

    public BaseController(Context context) {
        this.context = context;
        // Only the SDK's own activities are registered as observers; any other context is kept
        // as it is.
        if (this.context != null && context instanceof LPBaseActivity) {
            ((LPBaseActivity) context).registerController(this);
        }
        context.getSharedPreferences("myPreference", Context.MODE_PRIVATE);
        httpClient = HttpClient.getInstance();
        requestRecord = new HashMap<>();
    }


    public void showProgress() {
        // Posted to the main looper so that showing the dialog can be requested from any thread.
        mainHandler.post(new ShowProgressTask(this));
    }

    public void notifyErrorMessage(int requestType, String msg) {
        Map<String, Object> params = newParams();
        params.put("msg", msg);
        notifyResult(params, requestType, false);
    }


    public Map<String, Object> newParams() {
        return new HashMap<>();
    }

    /**
     * The varargs params are passed unchanged to both the result callback and postForm.
     */
    public void request(HttpRequest request, String... params) {
        if (request.isShowProgress()) {
            showProgress();
        }
        Logger.debug("请求requestType:" + request.getRequestType());
        Logger.debug("请求url:" + request.getUrl());
        Logger.debug("请求mapBody:" + request.getParams());

        Logger.logRequest(request.getUrl(), request.getParams());
        checkAndCount(request.getRequestType());
        httpClient.postForm(request, new RequestResultCallback(this, request, params), params);
    }

    private void retryRequest(HttpRequest request, String... params) {
        request(request, params);
    }

    protected void notifyFailure(int requestType, String msg) {
        Map<String, Object> params = newParams();
        // Unlike notifyErrorMessage, which forwards msg as given, this treats msg as a JSON reply
        // and keeps only its msg field.
        params.put("msg", JsonUtil.getString(msg, "msg"));
        notifyResult(params, requestType, false);
    }

    public void notifyResult(Map<String, Object> map, int requestType, boolean success) {
        LPData data = new LPData();
        data.setRequestType(requestType);
        data.setSuccess(success);
        data.setData(map);
        // java.util.Observable delivers notifications only after setChanged, so without this call
        // no observer would hear anything.
        this.setChanged();
        this.notifyObservers(data);
    }


    /**
     * Returns the stored count, or 1 for a type that has never been counted.
     */
    private int getCallCount(int requestType) {
        String key = String.valueOf(requestType);
        if (requestRecord.containsKey(key)) {
            return requestRecord.get(key);
        }
        return 1;
    }

    /**
     * The first call for a type stores 1 and returns false. Later calls return true and flip the
     * count between 2 and 1, so four calls leave 1, 2, 1, 2.
     */
    private boolean checkAndCount(int requestType) {
        String key = String.valueOf(requestType);
        if (requestRecord.containsKey(key)) {
            int count = requestRecord.get(key);
            if (count > 1) {
                // 计数超过1后重置为1
                requestRecord.put(key, 1);
            } else {
                requestRecord.put(key, ++count);
            }
            return true;
        } else {
            requestRecord.put(key, 1);
            return false;
        }
    }

    /**
     * Changes only types that are already recorded; an unknown type stays absent.
     */
    private void resetCount(int requestType) {
        String key = String.valueOf(requestType);
        if (requestRecord.containsKey(key)) {
            requestRecord.put(key, 1);
        }
    }

    /**
     * Nothing is posted when the context has no progress dialog.
     */
    public void dismissProgress() {
        if (ViewUtils.getProgressDialog(context) != null) {
            mainHandler.post(new DismissProgressTask(this));
        }
    }

    /**
     * showProgress is also passed to DownloadResultCallback, together with the caller's callback.
     */
    public void download(String url, String targetPath, HttpClient.DownloadCallback callback, boolean showProgress) {
        if (showProgress) {
            showProgress();
        }
        Logger.debug("请求url:" + url);
        httpClient.downloadFile(url, targetPath, new DownloadResultCallback(this, showProgress, callback));
    }

}
