/*
 * Receives the result of the user-info upload that registration starts. A failure is reported to
 * AppsFlyer as error_sendRoleMsgBack with the standard fields, while a success is only logged at
 * debug level.
 */
package com.lp.lpsdk.ad;

import android.content.Context;

import com.lp.lpsdk.http.HttpClient;
import com.lp.lpsdk.util.Logger;

class RoleMsgCallback implements HttpClient.ResultCallback {
    final Context context;
    final EventTracker eventTracker;

    RoleMsgCallback(EventTracker eventTracker, Context context)
    {
        this.eventTracker = eventTracker;
        this.context = context;
    }

    @Override
    public void onFailure(int requestCode, String result)
    {
        eventTracker.trackEventSimple(context, "error_sendRoleMsgBack");
    }

    @Override
    public void onSuccess(int requestCode, String result, String... extras)
    {
        Logger.debug("sendRoleMsgBack onSuccess ");
    }
}
