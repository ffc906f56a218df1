/*
 * Sends payment-related requests and turns each reply into a result map for listeners.
 * queryItemInfo (888) stores itemCode, amount and currency in LPPayInfo, queryZbStatus (889)
 * reports isOpen, and requestPayment (887) stores the order id on success. saveUserLog clears the
 * paid flag and then starts a session request whose callbacks, SessionCallback and then
 * PointCheckCallback, may set it again. handleResult dispatches on the request code; its checks
 * are separate ifs, but each call carries one code, so at most one branch runs.
 */
package com.lp.lpsdk.payment;

import android.content.Context;
import android.text.TextUtils;

import com.lp.lpsdk.app.LPApplication;
import com.lp.lpsdk.bean.LPAppInfo;
import com.lp.lpsdk.bean.LPCacheInfo;
import com.lp.lpsdk.bean.LPGameInfo;
import com.lp.lpsdk.bean.LPPayInfo;
import com.lp.lpsdk.base.BaseController;
import com.lp.lpsdk.controller.user.UserApi;
import com.lp.lpsdk.http.ApiUrls;
import com.lp.lpsdk.http.HttpRequest;
import com.lp.lpsdk.util.JsonUtil;
import com.lp.lpsdk.util.Logger;
import com.lp.lpsdk.util.PackageUtil;
import com.lp.lpsdk.util.storage.FirstPurchaseChecker;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付管理类
 */
public class PayManager extends BaseController {

    public PayManager(Context appContext) {
        super(appContext);
    }

    @Override
    public void handleResult(int id, String statusCode, String raw, Map<String, Object> params) {
        if (id == 889) {
            Map<String, Object> map = newParams();
            // isOpen is true only for status "1"; any other status still reports success, with
            // isOpen false.
            map.put("isOpen", statusCode.equals("1"));
            notifyResult(map, id, true);
        }
        if (id == 888) {
            Map<String, Object> map = newParams();
            String itemCode = JsonUtil.getString(raw, "itemCode");
            String amount = JsonUtil.getString(raw, "amount");
            String currency = JsonUtil.getString(raw, "currency");
            map.put("itemCode", itemCode);
            map.put("amount", amount);
            map.put("currency", currency);
            // Also written to the LPPayInfo singleton, which overwrites any item stored before.
            LPPayInfo.getInstance().setItemCode(itemCode);
            LPPayInfo.getInstance().setAmount(amount);
            LPPayInfo.getInstance().setCurrency(currency);
            notifyResult(map, id, true);
        }
        if (id == 887) {
            Map<String, Object> map = newParams();
            // Status "9" is the success case here: the order id from lunplayOrderId goes into the
            // map under mLPOrderId and into LPPayInfo. Any other status reports failure with the
            // server's msg.
            if (statusCode.equals("9")) {

                String mLPOrderId = JsonUtil.getString(raw, "lunplayOrderId");
                map.put("mLPOrderId", mLPOrderId);
                LPPayInfo.getInstance().setLPOrderId(mLPOrderId);
                notifyResult(map, id, true);
            } else {
                String msg = JsonUtil.getString(raw, "msg");
                map.put("msg", msg);
                notifyResult(map, id, false);
            }
        }

    }

    public void queryItemInfo(String type) {
        Map<String, String> params = new HashMap<>();
        params.put("itemCode", type);
        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        // packageNameA repeats packageName, so both keys carry the same value.
        params.put("packageNameA", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("language", LPAppInfo.getInstance().getLanguage());
        request(
                new HttpRequest.Builder()
                        .params(params)
                        .url(ApiUrls.getProductIdUrl)
                        .requestCode(888)
                        .showLoading(true)
                        .build(),
                "1000");
    }

    // 请求是否zb

    public void queryZbStatus() {
        Map<String, String> params = new HashMap<>();
        params.put("glevel", LPGameInfo.getLevel());
        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("language", LPAppInfo.getInstance().getLanguage());
        // isZb is y when the CHANNEL meta-data is present and non-empty, and n when it is missing
        // or empty.
        params.put("isZb", TextUtils.isEmpty(PackageUtil.getMetaData("CHANNEL")) ? "n" : "y");
        request(
                new HttpRequest.Builder()
                        .params(params)
                        .url(ApiUrls.storeOpenElseUrl)
                        .requestCode(889)
                        .showLoading(true)
                        .build(),
                "1", "0");
    }

    public void saveUserLog() {
        // Clears the paid flag before the session request, so it stays false unless the later
        // point check finds a totalpoint above zero.
        new FirstPurchaseChecker(LPApplication.getApplicationInstance().getContext()).setPaid(false);
        Logger.debug("saveUserL ");
        // Any exception thrown while starting the request is printed and ignored, and the flag
        // stays cleared.
        try {
            UserApi.getInstance().requestSession(
                    new SessionCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void requestPayment(String itemId, String amount, String currency) {
        Map<String, String> params = new HashMap<>();
        params.put("payTag", "payGpointAndLpoint");
        params.put("passport", LPCacheInfo.getPassport());

        // 商品id
        params.put("itemCode", itemId);
        // money carries the amount argument and itemCode carries itemId; payGameLpoint is fixed at
        // 0.
        params.put("money", amount);
        params.put("currency", currency);
        params.put("roleid", LPGameInfo.getRoleId());

        params.put("payGameLpoint", "0");
        params.put("serverCode", LPGameInfo.getServerCode());
        params.put("siteCode", LPAppInfo.getInstance().getSiteCode());
        params.put("gameCode", LPAppInfo.getInstance().getGameCode());

        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("packageNameA", LPAppInfo.getInstance().getPackageName());

        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("language", LPAppInfo.getInstance().getLanguage());
        // Request code 887 routes the reply to the order-id branch of handleResult, where status
        // "9" counts as success.
        request(
                new HttpRequest.Builder()
                        .params(params)
                        .url(ApiUrls.initPayToGameGooglePayUrl)
                        .requestCode(887)
                        .showLoading(true)
                        .build(),
                "9");

    }
}
