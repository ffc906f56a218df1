package com.lp.lpsdk.base;

import com.lp.lpsdk.http.HttpClient;
import com.lp.lpsdk.http.HttpRequest;
import com.lp.lpsdk.util.JsonUtil;

import java.util.Arrays;

/**
 * Hands a reply whose "code" is one the request accepts to the controller's handleResult; any
 * other reply is a failure, and a network error an error message.
 */
class RequestResultCallback implements HttpClient.ResultCallback {
    final BaseController controller;
    final HttpRequest request;
    final String[] codes;

    RequestResultCallback(BaseController controller, HttpRequest request, String... codes) {
        this.controller = controller;
        this.request = request;
        this.codes = codes;
    }

    @Override
    public void onSuccess(int requestCode, String result, String... params) {
        controller.dismissProgress();
        String code = JsonUtil.getString(result, "code");
        if (Arrays.asList(codes).contains(code)) {
            controller.handleResult(request.getRequestType(), code, result, null);
        } else {
            controller.notifyFailure(request.getRequestType(), result);
        }
    }

    @Override
    public void onFailure(int requestCode, String error) {
        controller.dismissProgress();
        controller.notifyErrorMessage(request.getRequestType(), error);
    }
}
