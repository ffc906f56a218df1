/*
 * Fetches cash-flow and pay-type data from one cash-flow endpoint under two request codes and
 * passes each raw JSON reply on unchanged as beanJSON. queryGpointPay sends 876 and submitCashFlow
 * sends 877. Both build their bodies the same way, and submitCashFlow also keeps its cashFlow and
 * payType arguments in fields. parsePayTypes turns a reply into the list of pay-type names.
 */
package com.lp.lpsdk.payment;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.lp.lpsdk.bean.LPAppInfo;
import com.lp.lpsdk.bean.LPChannelItemBean;
import com.lp.lpsdk.bean.LPGameInfo;
import com.lp.lpsdk.base.BaseController;
import com.lp.lpsdk.http.ApiUrls;
import com.lp.lpsdk.http.HttpRequest;
import com.lp.lpsdk.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayTypeRequest extends BaseController {
    public PayTypeRequest(Context appContext) {
        super(appContext);
    }

    @Override
    public void handleResult(int id, String statusCode, String raw, @Nullable Map<String, Object> params) {
        // Both codes report success with the unparsed reply; only 877 also logs it.
        if (id == 877) {
            Map<String, Object> map = newParams();
            map.put("beanJSON", raw);
            Logger.info("onSuccess " + raw);
            notifyResult(map, id, true);
        } else if (id == 876) {
            Map<String, Object> map = newParams();
            map.put("beanJSON", raw);
            notifyResult(map, id, true);
        }
    }

    public void queryGpointPay(String itemCode, @Nullable String payTag, String paymentType) {
        Map<String, String> params = new HashMap<>();
        params.put("serverCode", LPGameInfo.getServerCode());
        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("language", LPAppInfo.getInstance().getLanguage());
        // The itemCode argument is sent under the key cashFlow, the same key submitCashFlow uses
        // for its cashFlow argument.
        params.put("cashFlow", itemCode);
        // A null paymentType or payTag is sent as an empty string, so the key is always present.
        params.put("paymentType", paymentType == null ? "" : paymentType);
        params.put("payTag", "payGpointAndLpoint");
        params.put("glevel", LPGameInfo.getLevel());
        // payTag goes under the key type, matching payType in submitCashFlow.
        params.put("type", payTag != null ? payTag : "");
        request(
                new HttpRequest.Builder()
                        .params(params)
                        .url(ApiUrls.cashFlowItemsUrl)
                        .requestCode(876)
                        .showLoading(true)
                        .build(),
                "003");
    }

    private String cashFlow;
    @Nullable
    private String payType;

    public void submitCashFlow(String cashFlow, @Nullable String payType, String paymentType) {
        this.cashFlow = cashFlow;
        this.payType = payType;
        Map<String, String> params = new HashMap<>();
        params.put("serverCode", LPGameInfo.getServerCode());
        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("language", LPAppInfo.getInstance().getLanguage());
        params.put("cashFlow", cashFlow);
        params.put("paymentType", paymentType == null ? "" : paymentType);
        params.put("payTag", "payGpointAndLpoint");
        params.put("glevel", LPGameInfo.getLevel());
        params.put("type", payType != null ? payType : "");
        request(
                new HttpRequest.Builder()
                        .params(params)
                        .url(ApiUrls.cashFlowItemsUrl)
                        .requestCode(877)
                        .showLoading(true)
                        .build(),
                "003");
    }

    public List<String> parsePayTypes(String raw) {
        // Parses the whole reply with fastjson into LPChannelItemBean and keeps only its pay-type
        // array.
        List<LPChannelItemBean.PayTypeArrayEntity> payTypeArray = JSON.parseObject(raw, LPChannelItemBean.class).getPayTypeArray();
        List<String> list = new ArrayList<>();
        // A null or empty array gives an empty list rather than null; names are added in array
        // order, null names included.
        if (payTypeArray != null && payTypeArray.size() > 0) {
            for (LPChannelItemBean.PayTypeArrayEntity entity : payTypeArray) {
                String name = entity.getPayTypeName();
                list.add(name);
            }
        }
        return list;
    }
}
