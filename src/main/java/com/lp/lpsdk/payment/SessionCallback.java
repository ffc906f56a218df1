/*
 * Middle step of saveUserLog's check: on success it takes sessionID from the reply and requests
 * user info, which PointCheckCallback reads; failures are only logged.
 */
package com.lp.lpsdk.payment;

import com.lp.lpsdk.controller.user.UserApi;
import com.lp.lpsdk.http.HttpClient;
import com.lp.lpsdk.util.JsonUtil;
import com.lp.lpsdk.util.Logger;

class SessionCallback implements HttpClient.ResultCallback {
    final PayManager payManager;

    SessionCallback(PayManager payManager) {
        this.payManager = payManager;
    }

    @Override
    public void onFailure(int requestCode, String raw) {
        Logger.debug(raw);
    }

    @Override
    public void onSuccess(int requestCode, String raw, String... params) {
        String sessionId = JsonUtil.getString(raw, "sessionID");
        UserApi.getInstance().requestUserInfo(
                sessionId,
                new PointCheckCallback(this));
    }
}
