/*
 * Final step of the paid-state check started by PayManager.saveUserLog. It reads user.totalpoint
 * from the user-info reply and marks the player as paid when that value is above zero. Failures
 * are only logged, so the flag keeps the value saveUserLog set.
 */
package com.lp.lpsdk.payment;

import com.lp.lpsdk.app.LPApplication;
import com.lp.lpsdk.http.HttpClient;
import com.lp.lpsdk.util.JsonUtil;
import com.lp.lpsdk.util.Logger;
import com.lp.lpsdk.util.storage.FirstPurchaseChecker;

import org.json.JSONObject;

class PointCheckCallback implements HttpClient.ResultCallback {
    final SessionCallback sessionRequest;

    PointCheckCallback(SessionCallback sessionRequest) {
        this.sessionRequest = sessionRequest;
    }

    @Override
    public void onFailure(int requestCode, String raw) {
        Logger.debug(raw);
    }

    @Override
    public void onSuccess(int requestCode, String raw, String... params) {
        JSONObject json = JsonUtil.getJSONObject(raw, "user");
        Logger.debug(" " + raw);
        int totalpoint = JsonUtil.getInt(json, "totalpoint");
        // A zero or negative total leaves the flag unchanged.
        if (totalpoint > 0) {
            Logger.debug(" totalpoint>0");
            new FirstPurchaseChecker(LPApplication.getApplicationInstance().getContext()).setPaid(true);
        }
        Logger.debug(new FirstPurchaseChecker(LPApplication.getApplicationInstance().getContext()).getPaidState());
    }
}
