package com.lp.lpsdk.http;

/**
 * Delivers a reply to the result callback, with the extra values of its request.
 */
class SuccessRunnable implements Runnable {
    final HttpClient.ResultCallback callback;
    final int requestCode;
    final String result;
    final String[] params;

    SuccessRunnable(HttpClient client, HttpClient.ResultCallback callback, int requestCode, String result, String... params) {
        this.callback = callback;
        this.requestCode = requestCode;
        this.result = result;
        this.params = params;
    }

    @Override
    public void run() {
        callback.onSuccess(requestCode, result, params);
    }
}
