package com.lp.lpsdk.http;

/**
 * The reply handling of postFormUrl, which carries the caller's extra values to onSuccess.
 */
class ArrayHttpCallback extends HttpCallback {

    ArrayHttpCallback(HttpClient client, HttpClient.ResultCallback callback, int requestCode, String... extra) {
        super(client, callback, requestCode, extra);
    }
}
