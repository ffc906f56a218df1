/*
 * Runs a two-step conversion. requestMycardConvert stores the chosen cash-flow item and posts
 * request 875. handleResult takes passport, siteCode, t, ck and lpoint from that reply and sends
 * request 874 with them plus fields read from the stored item. The url in the 874 reply is then
 * passed on through notifyResult. The stored item is state shared by both steps, so
 * submitPayRequest relies on requestMycardConvert having run first on the same instance.
 */
package com.lp.lpsdk.payment;

import android.content.Context;

import androidx.annotation.Nullable;

import com.lp.lpsdk.bean.LPAppInfo;
import com.lp.lpsdk.bean.LPCacheInfo;
import com.lp.lpsdk.bean.LPChannelItemBean;
import com.lp.lpsdk.bean.LPGameInfo;
import com.lp.lpsdk.base.BaseController;
import com.lp.lpsdk.http.ApiUrls;
import com.lp.lpsdk.http.HttpRequest;
import com.lp.lpsdk.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class CardConvertRequest extends BaseController {
    public CardConvertRequest(Context appContext) {
        super(appContext);
    }

    @Override
    public void handleResult(int id, String statusCode, String raw, @Nullable Map<String, Object> params) {
        // Reply to the first step: its fields are forwarded unchecked into the second request, and
        // lpoint becomes the amount.
        if (id == 875) {
            String passport = JsonUtil.getString(raw, "passport");
            String siteCode = JsonUtil.getString(raw, "siteCode");
            String t = JsonUtil.getString(raw, "t");
            String ck = JsonUtil.getString(raw, "ck");
            submitPayRequest(
                    JsonUtil.getString(raw, "lpoint"),
                    siteCode,
                    passport,
                    t,
                    ck
            );
        } else if (id == 874) {
            // Reply to the second step: only the url is reported, and always as a success.
            Map<String, Object> map = newParams();
            String url = JsonUtil.getString(raw, "url");
            map.put("url", url);
            notifyResult(map, id, true);
        }
    }

    private void submitPayRequest(String amount,
                                  String siteCode, String passport, String t, String ck) {
        // amount and lpoint both carry the lpoint value from the first reply; for example, lpoint
        // "100" sets amount=100 and lpoint=100.
        Map<String, String> params = new HashMap<>();
        params.put("amount", amount);
        params.put("lpoint", amount);
        params.put("t", t);
        params.put("ck", ck);
        params.put("siteCode", siteCode);
        params.put("passport", passport);
        params.put("paymentType", cashFlowItem.getPaymentType());
        params.put("itemCode", cashFlowItem.getItemCode());
        params.put("payType", "paytolpoint");
        params.put("serverCode", LPGameInfo.getServerCode());
        params.put("payGameLpoint", "0");
        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("language", LPAppInfo.getInstance().getLanguage());
        params.put("currency", cashFlowItem.getCurrency());
        request(
                new HttpRequest.Builder()
                        .params(params)
                        .url(ApiUrls.getMycardAuthCodeUrl)
                        .requestCode(874)
                        .showLoading(true)
                        .build(),
                "011");
    }

    /**
     * Item chosen in requestMycardConvert and read again when the second request is built; a later
     * call replaces it.
     */
    private LPChannelItemBean.CashFlowItemArrayEntity cashFlowItem;

    public void requestMycardConvert(LPChannelItemBean.CashFlowItemArrayEntity cashFlowItem) {
        // Stored before sending so the reply handler can still reach the item's payment type, item
        // code and currency.
        this.cashFlowItem = cashFlowItem;
        Map<String, String> params = new HashMap<>();
        // getLpoint is turned into text and sent as both amount and lpoint.
        params.put("amount", String.valueOf(cashFlowItem.getLpoint()));
        params.put("lpoint", String.valueOf(cashFlowItem.getLpoint()));
        params.put("method", "mycardConvertMobile");
        params.put("siteCode", LPAppInfo.getInstance().getSiteCode());
        params.put("passport", LPCacheInfo.getPassport());
        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("language", LPAppInfo.getInstance().getLanguage());
        params.put("currency", cashFlowItem.getCurrency());
        request(
                new HttpRequest.Builder()
                        .params(params)
                        .url(ApiUrls.mycardConvertUrl)
                        .requestCode(875)
                        .showLoading(true)
                        .build(),
                "004");

    }
}
