/*
 * Requests the cash-flow list with request 878 and reports the reply, parsed with fastjson into
 * LPJiuGongGeInfo, under the key beanList. requestPrizeList builds the body from passport, level,
 * app version, server and app info. handleResult logs the raw reply and its byte length before
 * parsing.
 */
package com.lp.lpsdk.payment;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.lp.lpsdk.bean.LPAppInfo;
import com.lp.lpsdk.bean.LPCacheInfo;
import com.lp.lpsdk.bean.LPGameInfo;
import com.lp.lpsdk.bean.LPJiuGongGeInfo;
import com.lp.lpsdk.base.BaseController;
import com.lp.lpsdk.http.ApiUrls;
import com.lp.lpsdk.http.HttpRequest;
import com.lp.lpsdk.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class PrizeListRequest extends BaseController {
    public PrizeListRequest(Context appContext) {
        super(appContext);
    }

    @Override
    public void handleResult(int id, String statusCode, String raw, @Nullable Map<String, Object> params) {
        if (id == 878) {
            Logger.debug(" " + raw);
            // getBytes uses the platform default charset, so the logged length counts bytes, not
            // characters.
            Logger.debug(" " + raw.getBytes().length);
            LPJiuGongGeInfo lpJiuGongGeInfo = JSON.parseObject(raw, LPJiuGongGeInfo.class);
            Logger.debug(" " + lpJiuGongGeInfo.toString());
            Map<String, Object> map = newParams();
            map.put("beanList", lpJiuGongGeInfo);
            // Reported as success once parsing returns; this handler has no failure path.
            notifyResult(map, id, true);
        }
    }

    public void requestPrizeList() {
        Map<String, String> params = new HashMap<>();
        params.put("passport", LPCacheInfo.getPassport());
        params.put("glevel", LPGameInfo.getLevel());
        params.put("version", LPAppInfo.getInstance().getAppVersion());
        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("language", LPAppInfo.getInstance().getLanguage());
        params.put("serverCode", LPGameInfo.getServerCode());
        request(
                new HttpRequest.Builder()
                        .params(params)
                        .url(ApiUrls.cashFlowUrl)
                        .requestCode(878)
                        .showLoading(true)
                        .build(),
                "003");
    }
}
