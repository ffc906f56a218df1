package com.lp.lpsdk.controller.user;

import com.lp.lpsdk.bean.LPAppInfo;
import com.lp.lpsdk.bean.LPCacheInfo;
import com.lp.lpsdk.http.ApiUrls;
import com.lp.lpsdk.http.HttpClient;
import com.lp.lpsdk.http.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's session and details; each reply goes raw to the caller's callback.
 */
public class UserApi {
    private static UserApi instance;

    public static UserApi getInstance() {
        if (instance == null) {
            instance = new UserApi();
        }
        return instance;
    }

    public void requestSession(HttpClient.ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("passport", LPCacheInfo.getPassport());
        params.put("siteCode", LPAppInfo.getInstance().getSiteCode());
        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("language", LPAppInfo.getInstance().getLanguage());
        post(ApiUrls.loginUrl, params, 865, callback);
    }

    public void requestUserInfo(String sessionId, HttpClient.ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionID", sessionId);
        post(ApiUrls.getUserInfoUrl, params, 866, callback);
    }

    private void post(String url, Map<String, String> params, int requestCode, HttpClient.ResultCallback callback) {
        HttpClient.getInstance().postForm(new HttpRequest.Builder()
                .url(url)
                .params(params)
                .requestCode(requestCode).build(), callback);
    }
}
