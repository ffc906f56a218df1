/*
 * Sends two kinds of report to the backend as form posts: named events and the player's role info.
 * Both methods read the app, cached passport and in-game role values at call time. They build an
 * HttpRequest with an empty body and no progress dialog. They hand it, with the caller's callback,
 * straight to the shared HttpClient, so they skip the logging and per-type counting that
 * BaseController.request adds.
 */
package com.lp.lpsdk.analytics;

import com.lp.lpsdk.bean.LPAppInfo;
import com.lp.lpsdk.bean.LPCacheInfo;
import com.lp.lpsdk.bean.LPGameInfo;
import com.lp.lpsdk.http.ApiUrls;
import com.lp.lpsdk.http.HttpClient;
import com.lp.lpsdk.http.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 功能描述: 　上报
 */
public class ReportClient {

    /**
     * Created on the first getInstance call and reused by every later call.
     */
    public static ReportClient instance;

    public static ReportClient getInstance() {
        if (instance == null) {
            instance = new ReportClient();
        }
        return instance;
    }


    /**
     * eventType is sent as eventName, and level is sent only by this method. Request code 868 lets
     * the callback tell this reply apart from the role report, which uses 867.
     */
    public void sendEvent(HttpClient.ResultCallback callback, String eventType) {
        Map<String, String> params = new HashMap<>();
        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("passport", LPCacheInfo.getPassport());
        params.put("serverCode", LPGameInfo.getServerCode());
        params.put("roleID", LPGameInfo.getRoleId());
        params.put("level", LPGameInfo.getLevel());
        params.put("version", LPAppInfo.getInstance().getAppVersion());
        params.put("eventName", eventType);
        params.put("language", LPAppInfo.getInstance().getLanguage());

        Map<String, Object> body = new HashMap<>();
        HttpRequest request = new HttpRequest.Builder()
                .url(ApiUrls.sendFbDataUrl)
                .params(params)
                .body(body)
                .showProgress(false)
                .requestCode(868).build();
        HttpClient.getInstance().postForm(request, callback);
    }

    /**
     * Sends the same identity fields as sendEvent, minus level and eventName, to the role-creation
     * URL under request code 867.
     */
    public void sendUserInfo(HttpClient.ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("version", LPAppInfo.getInstance().getAppVersion());
        params.put("language", LPAppInfo.getInstance().getLanguage());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("passport", LPCacheInfo.getPassport());
        params.put("serverCode", LPGameInfo.getServerCode());
        params.put("roleID", LPGameInfo.getRoleId());

        Map<String, Object> body = new HashMap<>();
        HttpRequest request = new HttpRequest.Builder()
                .url(ApiUrls.createRoleIdUrl)
                .params(params)
                .body(body)
                .showProgress(false)
                .requestCode(867).build();
        HttpClient.getInstance().postForm(request, callback);
    }
}
