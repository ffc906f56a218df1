/*
 * Handles the report server's reply to an event upload by replaying the event records it lists
 * into the Facebook app-events logger. Only a reply whose code field equals "1001" is acted on.
 * Its sendData field is parsed as a JSON array, and each element's type picks the Facebook event
 * to log, with data used as the purchase amount. Failed requests are ignored. Any parsing or
 * logging exception is printed and abandons the remaining elements.
 */
package com.lp.lpsdk.ad;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.lp.lpsdk.bean.LPAppInfo;
import com.lp.lpsdk.bean.LPCacheInfo;
import com.lp.lpsdk.bean.LPGameInfo;
import com.lp.lpsdk.http.HttpClient;
import com.lp.lpsdk.util.JsonUtil;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Currency;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Built per upload by EventTracker.sendFbEventsToServer. It keeps the caller's context for
 * creating Facebook loggers.
 */
class FbEventCallback implements HttpClient.ResultCallback {
    final Context context;
    final EventTracker eventTracker;

    FbEventCallback(EventTracker eventTracker, Context context)
    {
        this.eventTracker = eventTracker;
        this.context = context;
    }

    /**
     * A failed upload is dropped with no retry and no report.
     */
    @Override
    public void onFailure(int requestCode, String result)
    {
    }

    @Override
    public void onSuccess(int requestCode, String result, String... extras)
    {
        // TextUtils.isEmpty guards against a null code before equals is called. Any other code
        // value leaves the method without logging anything.
        String code = JsonUtil.getString(result, "code");
        if(!TextUtils.isEmpty(code) && code.equals("1001"))
            try
            {
                String sendData = JsonUtil.getString(result, "sendData");
                // new JSONArray throws JSONException on a malformed sendData string, and the catch
                // at the end handles it.
                JSONArray array = new JSONArray(sendData);
                if(array.length() > 0)
                {
                    for(int i = 0; i < array.length(); i++)
                    {
                        JSONObject obj = array.getJSONObject(i);
                        // Each element is turned back into a string so that JsonUtil can read its
                        // type and data fields.
                        String type = JsonUtil.getString(obj.toString(), "type");
                        String data = JsonUtil.getString(obj.toString(), "data");
                        // Joins the current time in milliseconds and the role ID; a time of 1234
                        // ms and role 77 give "1234_77". Like every value below, it is read when
                        // the reply arrives, so it reflects the role and server current at that
                        // moment.
                        String contentType = Calendar.getInstance().getTimeInMillis() + "_" + LPGameInfo.getRoleId();
                        // Types are matched exactly and case-sensitively, and an unrecognised type
                        // is skipped without logging.
                        if(type.equals("Purchase"))
                        {
                            AppEventsLogger logger = AppEventsLogger.newLogger(context);
                            Bundle bundle = new Bundle();
                            bundle.putString("fb_content_id", LPCacheInfo.getPassport());
                            bundle.putString("fb_description", LPAppInfo.getInstance().getGameCode());
                            bundle.putString("fb_search_string", LPGameInfo.getServerCode());
                            bundle.putString("fb_max_rating_value", LPGameInfo.getRoleId());
                            bundle.putString("fb_content_type", contentType);
                            // data must be a plain decimal string, and the amount is logged in
                            // TWD. A bad value throws, which ends the loop for all later elements.
                            logger.logPurchase(new BigDecimal(data), Currency.getInstance("TWD"), bundle);
                            Log.d("lpSDK", "fb_Purchase");
                        } else
                        if(type.equals("Level"))
                        {
                            AppEventsLogger logger = AppEventsLogger.newLogger(context);
                            Bundle bundle = new Bundle();
                            // Only the role level, as stored now, is attached to the level event.
                            bundle.putString("fb_level", LPGameInfo.getLevel());
                            logger.logEvent("fb_mobile_level_achieved", bundle);
                            Log.d("lpSDK", "fb_Level");
                        } else
                        if(type.equals("CompleteRegistration"))
                        {
                            AppEventsLogger logger = AppEventsLogger.newLogger(context);
                            Bundle bundle = new Bundle();
                            bundle.putString("fb_content_id", LPCacheInfo.getPassport());
                            bundle.putString("fb_search_string", LPGameInfo.getServerCode());
                            bundle.putString("fb_max_rating_value", LPGameInfo.getRoleId());
                            bundle.putString("fb_description", LPAppInfo.getInstance().getGameCode());
                            // The registration method is always sent as "facebook".
                            bundle.putString("fb_registration_method", "facebook");
                            logger.logEvent("fb_mobile_complete_registration", bundle);
                            Log.d("lpSDK", "fb_CompleteRegistration");
                        } else
                        if(type.equals("TutorialCompletion"))
                        {
                            AppEventsLogger logger = AppEventsLogger.newLogger(context);
                            Bundle bundle = new Bundle();
                            bundle.putString("fb_content_id", LPCacheInfo.getPassport());
                            bundle.putString("fb_description", LPAppInfo.getInstance().getGameCode());
                            bundle.putString("fb_search_string", LPGameInfo.getServerCode());
                            bundle.putString("fb_max_rating_value", LPGameInfo.getRoleId());
                            logger.logEvent("fb_mobile_tutorial_completion", bundle);
                            Log.d("lpSDK", "fb_TutorialCompletion");
                        } else
                        if(type.equals("AddInfo"))
                        {
                            Bundle bundle = new Bundle();
                            AppEventsLogger logger = AppEventsLogger.newLogger(context);
                            bundle.putString("fb_content_id", LPCacheInfo.getPassport());
                            bundle.putString("fb_description", LPAppInfo.getInstance().getGameCode());
                            bundle.putString("fb_search_string", LPGameInfo.getServerCode());
                            bundle.putString("fb_max_rating_value", LPGameInfo.getRoleId());
                            bundle.putString("fb_content_type", contentType);
                            logger.logEvent("fb_mobile_add_payment_info", bundle);
                            Log.d("lpSDK", "fb_AddInfo");
                        } else
                        if(type.equals("InitiatedCheckout"))
                        {
                            AppEventsLogger logger = AppEventsLogger.newLogger(context);
                            Bundle bundle = new Bundle();
                            bundle.putString("fb_content_id", LPCacheInfo.getPassport());
                            bundle.putString("fb_description", LPAppInfo.getInstance().getGameCode());
                            bundle.putString("fb_search_string", LPGameInfo.getServerCode());
                            bundle.putString("fb_max_rating_value", LPGameInfo.getRoleId());
                            bundle.putString("fb_content_type", contentType);
                            logger.logEvent("fb_mobile_initiated_checkout", bundle);
                            Log.d("lpSDK", "fb_InitiatedCheckout");
                        } else
                        if(type.equals("UnlockedAchievement"))
                        {
                            AppEventsLogger logger = AppEventsLogger.newLogger(context);
                            // The achievement event is logged with no parameters.
                            logger.logEvent("fb_mobile_achievement_unlocked");
                            Log.d("lpSDK", "fb_UnlockedAchievement");
                        }
                    }

                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
    }
}
