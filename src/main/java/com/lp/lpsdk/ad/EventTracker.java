/*
 * Sends each SDK or game event to several analytics backends: the Facebook app-events logger,
 * AppsFlyer, Firebase Analytics, and the SDK's own report server through ReportClient. Callers
 * reach the one lazily created instance from getInstance and call trackLpEvent or reportPurchase.
 * Each tracking call builds its own parameters from the shared LPAppInfo, LPGameInfo, LPCacheInfo
 * and LPPayInfo state, so that state should be filled before events are sent. Server replies come
 * back through RoleMsgCallback and FbEventCallback, which hold this tracker. In debug builds each
 * event name is also shown in a popup over the game activity, and the single PopupWindow for it is
 * cached here until it is dismissed.
 */
package com.lp.lpsdk.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lp.lpsdk.analytics.ReportClient;
import com.lp.lpsdk.app.LPApplication;
import com.lp.lpsdk.bean.LPAppInfo;
import com.lp.lpsdk.bean.LPCacheInfo;
import com.lp.lpsdk.bean.LPGameInfo;
import com.lp.lpsdk.bean.LPPayInfo;
import com.lp.lpsdk.util.Logger;
import com.lp.lpsdk.util.PackageUtil;
import com.lp.lpsdk.util.storage.FirstPurchaseChecker;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

public class EventTracker {
	/**
	 * Logs a Facebook purchase of price in USD, with the passport, game code, server code, role ID
	 * and order ID placed under standard Facebook parameter keys. For example, the order ID
	 * travels as the content type. new BigDecimal throws NumberFormatException unless price is a
	 * plain decimal string ("4.99" works, "$4.99" throws), and the caller catches that.
	 */
	private void logFacebookPurchase(Context context, String price) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle params = new Bundle();
			//用户ID
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, LPCacheInfo.getPassport());
			//渠道包
            params.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, LPAppInfo.getInstance().getGameCode());
			//区服
            params.putString(AppEventsConstants.EVENT_PARAM_SEARCH_STRING, LPGameInfo.getServerCode());
			//角色ID
            params.putString(AppEventsConstants.EVENT_PARAM_MAX_RATING_VALUE, LPGameInfo.getRoleId());
			//订单号
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, LPPayInfo.getInstance().getLPOrderId());
			//金额+货币单位
            logger.logPurchase(new BigDecimal(price), Currency.getInstance("USD"), params);
            Log.d("lpSDK", "支付成功");
    }

    /**
     * Sends af_purchase to AppsFlyer with the same app, role, account and order fields that
     * trackEventWithParams uses. price is added unparsed, as the string it arrived as, under the
     * revenue key.
     */
    private void trackPurchaseAppsFlyer(Context context, String price) {
            Map<String, Object> eventValues = new HashMap<String, Object>();
            //用户系统
            eventValues.put("os", LPAppInfo.getInstance().getOs());
            //出包渠道
            eventValues.put("siteCode", LPAppInfo.getInstance().getSiteCode());
            //渠道包
            eventValues.put("gameCode", LPAppInfo.getInstance().getGameCode());
            //androidId
            eventValues.put("androidID", LPAppInfo.getInstance().getAndroidID(context));
            //游戏版本号
            eventValues.put("appVersion", LPAppInfo.getInstance().getAppVersion());
            //角色ID
            eventValues.put("roleId", LPGameInfo.getRoleId());
            //区服
            eventValues.put("serverCode", LPGameInfo.getServerCode());
            //角色等级
            eventValues.put("level", LPGameInfo.getLevel());
            //角色名称
            eventValues.put("roleName", LPGameInfo.getRoleName());
            //SDK用户
            eventValues.put("passPort", LPCacheInfo.getPassport());
            //商品编码
            eventValues.put("itemCode", LPPayInfo.getInstance().getItemCode());
            //订单号
            eventValues.put("orderID", LPPayInfo.getInstance().getLPOrderId());
            //支付金额
            eventValues.put( AFInAppEventParameterName.REVENUE , price );
            AppsFlyerLib.getInstance().trackEvent(context, "af_purchase",  eventValues );
           
    }


    /**
     * Uploads the current user info to the report server. RoleMsgCallback handles the reply and
     * reports a failure back through this tracker.
     */
    private void sendRoleMessage(Context context){
        ReportClient.getInstance().sendUserInfo(new RoleMsgCallback(this, context));
    }

    /**
     * Sends the event name to the report server. FbEventCallback may answer by logging one or more
     * Facebook events that the server reply selects.
     */
    private void sendFbEventsToServer(Context context, String eventName){
        ReportClient.getInstance().sendEvent(new FbEventCallback(this, context), eventName);
    }


    /**
     * Purchase entry point with no extra parameters.
     */
    public  void reportPurchase(Context context, String price){
        reportPurchaseWithParams(context, price, null);
    }

    /**
     * Uses two separate try blocks. If the ad SDK calls fail, for instance on a non-numeric price,
     * the failure is reported as an lp_event_error AppsFlyer event, and the repeat-purchase check
     * below still runs.
     */
    public  void reportPurchaseWithParams(Context context, String price, Map values){
        try{
            Logger.info(" lPpurchaseEvent "+ price);
            // Facebook is logged first, so if it throws, AppsFlyer is skipped for this purchase.
            logFacebookPurchase(context, price);
            trackPurchaseAppsFlyer(context, price);
        }catch (Exception e){
            trackErrorEvent(context, e.toString());
        }
        try {
            // The checker is built on the application context, not the caller's. When it reports a
            // repeat purchase, lp_not_first_purchase then goes through trackLpEvent and reaches
            // every backend that method reaches.
            FirstPurchaseChecker fp = new FirstPurchaseChecker(LPApplication.getApplicationInstance().getContext());
            boolean notFirstPurchase = fp.isNotFirstPurchase();
            Logger.debug(" "+notFirstPurchase);

            if (notFirstPurchase){
                trackLpEventSimple(context, LPEventsConstants.LP_NOT_FIRST_PURCHASE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackErrorEvent(Context context, String error) {
        Map<String, Object> param = new HashMap<>();
        param.put("error",error);
        AppsFlyerLib.getInstance().trackEvent(context, "lp_event_error" , param);
    }
    /**
     * Creates the tracker on the first call and returns that same instance afterwards, so every
     * caller shares the cached popup.
     */
    public static EventTracker getInstance(){
        if (instance == null){
            instance = new EventTracker();
        }
        return instance;
    }

    private static EventTracker instance = null;

    public void logFacebookEventSimple(Context context, String eventName){
        logFacebookEvent(context, eventName, null);
    }

    /**
     * Logs only the bare event name to Facebook, through a new AppEventsLogger on each call.
     */
    public void logFacebookEvent(Context context, String eventName, @Nullable Map eventValues) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent(eventName);
    }

    public void trackLpEventSimple(Context context, String eventName){
        trackLpEvent(context, eventName, null);
    }

    /**
     * Dispatches SDK events. Six known names first trigger standard events: Facebook fb_mobile_*
     * names, Firebase standard events, and a user-info upload for registration. Every name, known
     * or not, then goes through the common steps below. For example, lp_mobile_level_achieved logs
     * fb_mobile_level_achieved and Firebase LEVEL_UP. It then sends the raw name to Facebook,
     * AppsFlyer, Firebase and the report server, and shows the debug popup. Any exception stops
     * the remaining steps and is reported to AppsFlyer as lp_event_error.
     */
    public void trackLpEvent(Context context, String eventName, @Nullable Map eventValues) {
        try {
            // A String switch throws NullPointerException for a null eventName, and the catch
            // below turns that into an lp_event_error report.
            switch (eventName){
                case LPEventsConstants.LP_ACHIEVEMENT_UNLOCKED:
                    FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.UNLOCK_ACHIEVEMENT, null);
                    logFacebookEventSimple(context, "fb_mobile_achievement_unlocked");
                    break;
                case LPEventsConstants.LP_ADD_PAYMENT_INFO:
                    logFacebookEventSimple(context, "fb_mobile_add_payment_info");
                    break;
                case LPEventsConstants.LP_COMPLETE_REGISTRATION:
                    // Registration also uploads the user info, before its Facebook and Firebase
                    // events.
                    sendRoleMessage(context);
                    logFacebookEventSimple(context, "fb_mobile_complete_registration");
                    FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SIGN_UP, null);
                    break;
                case LPEventsConstants.LP_TUTORIAL_COMPLETION:
                    logFacebookEventSimple(context, "fb_mobile_tutorial_completion");
                    FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.TUTORIAL_COMPLETE, null);
                    break;
                case LPEventsConstants.LP_INITIATED_CHECKOUT:
                    logFacebookEventSimple(context, "fb_mobile_initiated_checkout");
                    FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, null);
                    break;
                case LPEventsConstants.LP_MOBILE_LEVEL_ACHIEVED:
                    logFacebookEventSimple(context, "fb_mobile_level_achieved");
                    FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.LEVEL_UP, null);
                    break;
            }
            // These common steps run for every event, including the six mapped names. The caller's
            // extra values are merged only into the AppsFlyer parameters, by trackEventWithParams.
            logFacebookEventSimple(context, eventName);
            trackEventWithParams(context, eventName, eventValues);
            logFirebaseSimple(context, eventName);
            sendFbEventsToServer(context, eventName);
            Logger.verbose("lPEvent :  "+ eventName);
            // The popup comes last, so it appears only if every backend call above returned
            // without throwing.
            showPopupMessage(context, eventName);
        } catch ( Exception e ) {
            trackErrorEvent(context, e.toString());
        }

    }

    /**
     * Single debug popup, reused for every message until it is dismissed. getPopupWindow creates
     * it, and clearPopup, called from PopupDismissListener, sets it back to null.
     */
    private PopupWindow popupWindow;

    // 调试模式下在游戏界面顶部弹出事件名
    private void showPopupMessage(final Context context, final String msg){
        try{
            // Shows the popup only when Logger's debug flag is on and the app package is
            // debuggable. The work is posted to the game activity's decor view, so
            // PopupMessageTask runs on that view's UI thread whichever thread logged the event.
            if (Logger.isDebug() && PackageUtil.isDebuggable(context, LPAppInfo.getInstance().getPackageName())){
                final Activity activity = LPAppInfo.getInstance().getGameActivity();
                if (activity != null) {
                    View v = activity.getWindow().getDecorView();
                    v.post(new PopupMessageTask(this, activity, msg, v));
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the popup on first use against the current game activity. It is focusable,
     * transparent, closed by an outside touch, full width and wrapping its height. Its content is
     * a vertical LinearLayout, so PopupMessageTask can stack one TextView per message. Later calls
     * return the same window, so messages logged before a dismissal pile up in it.
     */
    final PopupWindow getPopupWindow(){
        if (popupWindow == null){
            Activity activity = LPAppInfo.getInstance().getGameActivity();
            popupWindow = new PopupWindow(activity);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(layoutParams);
            popupWindow.setContentView(layout);
        }
        return popupWindow;
    }

    /**
     * Drops the cached popup so the next message builds a fresh window with an empty layout,
     * against whatever game activity is current then.
     */
    final void clearPopup(){
        popupWindow = null;
    }

    /**
     * Logs the event name to Firebase with a null parameter bundle.
     */
    private void logFirebaseEvent(Context context, String eventName, @Nullable Map eventValues) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mFirebaseAnalytics.logEvent(eventName, null);
    }

    private void logFirebaseSimple(Context context, String eventName){
        logFirebaseEvent(context, eventName, null);
    }

    /**
     * Builds a fresh map of app, role, account and current-order fields, then merges the caller's
     * values on top. A caller key such as "level" therefore replaces the stored value. The map is
     * sent to AppsFlyer under eventName.
     */
    private void trackEventWithParams(Context context, String eventName, @Nullable Map eventValues) {
        Map<String, Object> eventValuesMap = new HashMap<String, Object>();
        //用户系统
        eventValuesMap.put("os", LPAppInfo.getInstance().getOs());
        //出包渠道
        eventValuesMap.put("siteCode", LPAppInfo.getInstance().getSiteCode());
        //渠道包
        eventValuesMap.put("gameCode", LPAppInfo.getInstance().getGameCode());
        //androidId
        eventValuesMap.put("androidID", LPAppInfo.getInstance().getAndroidID(context));
        //游戏版本号
        eventValuesMap.put("appVersion", LPAppInfo.getInstance().getAppVersion());
        //角色ID
        eventValuesMap.put("roleId", LPGameInfo.getRoleId());
        //区服
        eventValuesMap.put("serverCode", LPGameInfo.getServerCode());
        //角色等级
        eventValuesMap.put("level", LPGameInfo.getLevel());
        //角色名称
        eventValuesMap.put("roleName", LPGameInfo.getRoleName());
        //SDK用户
        eventValuesMap.put("passPort", LPCacheInfo.getPassport());
        //商品编码
        eventValuesMap.put("itemCode", LPPayInfo.getInstance().getItemCode());
        //订单号
        eventValuesMap.put("orderID", LPPayInfo.getInstance().getLPOrderId());
        //合并额外参数
        if (eventValues != null){
            eventValuesMap.putAll(eventValues);
        }
        AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValuesMap);
    }

    /**
     * Package-level entry that RoleMsgCallback uses to send an AppsFlyer-only event with the
     * standard fields.
     */
    final void trackEventSimple(Context context, String eventName) {
        trackEventWithParams(context, eventName, null);
    }

}
