package com.lp.lpsdk.http;

/**
 * Delivers a failure to the result callback.
 */
class FailureRunnable implements Runnable {
    final HttpClient.ResultCallback callback;
    final int requestCode;
    final String error;

    FailureRunnable(HttpClient client, HttpClient.ResultCallback callback, int requestCode, String error) {
        this.callback = callback;
        this.requestCode = requestCode;
        this.error = error;
    }

    @Override
    public void run() {
        callback.onFailure(requestCode, error);
    }
}
