/*
 * Builds query URLs on two ApiUrls bases instead of sending requests, so handleResult has nothing
 * to do. Both builders collect passport, game, server, role, device and app fields into a map.
 * They pass the map to buildUrl, which appends it as an encoded query string. buildLpointUrl adds
 * the item's lpoint and targets molIndexUrl; buildPayUrl leaves lpoint out and targets
 * molPinIndexUrl.
 */
package com.lp.lpsdk.payment;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.Nullable;

import com.lp.lpsdk.bean.LPAppInfo;
import com.lp.lpsdk.bean.LPCacheInfo;
import com.lp.lpsdk.bean.LPChannelItemBean;
import com.lp.lpsdk.bean.LPGameInfo;
import com.lp.lpsdk.base.BaseController;
import com.lp.lpsdk.http.ApiUrls;
import com.lp.lpsdk.util.DeviceUtil;
import com.lp.lpsdk.util.PackageUtil;

import java.util.HashMap;
import java.util.Map;

public class PayUrlBuilder extends BaseController {
    public PayUrlBuilder(Context appContext) {
        super(appContext);
    }

    @Override
    public void handleResult(int id, String statusCode, String raw, @Nullable Map<String, Object> params) {

    }

    /**
     * Keys are joined as they are and values URL-encoded. A null value becomes the text "null".
     * Example: "u" and {a=1, b=2} give "u?a=1&b=2". Because the map is a HashMap, the
     * order of the pairs is not fixed.
     */
    private static String buildUrl(String url, Map<String, String> params) {
        // j counts the pairs written so far, so the first pair gets no leading &.
        int j = 0;
        StringBuilder sb = new StringBuilder(url);
        if (!url.contains("?")) {
            sb.append("?");
        }
        // With a null or empty map the result is the base followed by ?; for example, "u" gives
        // "u?".
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                if (j != 0) {
                    sb.append("&");
                }
                // Only values are encoded; the keys are the fixed names set by the two builders.
                sb.append(key).append("=").append(Uri.encode(params.get(key)));
                j++;
            }
        }
        return sb.toString();
    }

    public String buildLpointUrl(LPChannelItemBean.CashFlowItemArrayEntity cashFlowItem) {
        Map<String, String> params = new HashMap<>();
        params.put("passport", LPCacheInfo.getPassport());
        params.put("lpoint", String.valueOf(cashFlowItem.getLpoint()));
        // siteCode is fixed to lp_mobile here, not read from LPAppInfo as in the request classes.
        params.put("siteCode", "lp_mobile");
        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("serverCode", LPGameInfo.getServerCode());
        params.put("roleid", LPGameInfo.getRoleId());

        // device_information joins device id, model, app version name and OS release with commas
        // and ends with android, for example id,model,1.0,13,android.
        params.put("device_information",
                (DeviceUtil.getInstance().getDeviceId(context)) + ","
                        + Build.MODEL + ","
                        + PackageUtil.getVersionName(context) + ","
                        + Build.VERSION.RELEASE + ",android");
        params.put("payTag", "payGpointAndLpoint");
        // scheme is sent as a query value; it does not change the base URL.
        params.put("scheme", "https");
        params.put("payGameLpoint", "0");
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("language", LPAppInfo.getInstance().getLanguage());
        return buildUrl(ApiUrls.molIndexUrl, params);
    }

    public String buildPayUrl(LPChannelItemBean.CashFlowItemArrayEntity cashFlowItem) {
        Map<String, String> params = new HashMap<>();
        params.put("passport", LPCacheInfo.getPassport());
        params.put("siteCode", "lp_mobile");
        params.put("scheme", "https");
        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("serverCode", LPGameInfo.getServerCode());
        params.put("roleid", LPGameInfo.getRoleId());
        params.put("device_information",
                (DeviceUtil.getInstance().getDeviceId(context)) + ","
                        + Build.MODEL + ","
                        + PackageUtil.getVersionName(context) + ","
                        + Build.VERSION.RELEASE + ",android");
        params.put("payTag", "payGpointAndLpoint");
        params.put("payGameLpoint", "0");
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("language", LPAppInfo.getInstance().getLanguage());
        return buildUrl(ApiUrls.molPinIndexUrl, params);
    }
}
