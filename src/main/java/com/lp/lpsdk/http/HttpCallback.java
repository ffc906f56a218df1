package com.lp.lpsdk.http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Hands the body of a 2xx reply to onSuccess, and anything else to onFailure, on the main thread.
 */
class HttpCallback implements Callback {
    final HttpClient client;
    final HttpClient.ResultCallback callback;
    final int requestCode;
    final String[] extra;

    HttpCallback(HttpClient client, HttpClient.ResultCallback callback, HttpRequest request) {
        this(client, callback, request.getRequestCode());
    }

    HttpCallback(HttpClient client, HttpClient.ResultCallback callback, int requestCode, String... extra) {
        this.client = client;
        this.callback = callback;
        this.requestCode = requestCode;
        this.extra = extra;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        post(new FailureRunnable(client, callback, requestCode, e.toString()));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            if (response.isSuccessful()) {
                post(new SuccessRunnable(client, callback, requestCode, response.body().string(), extra));
            } else {
                post(new FailureRunnable(client, callback, requestCode, "HTTP " + response.code()));
            }
        } finally {
            response.close();
        }
    }

    private void post(Runnable runnable) {
        if (callback != null) {
            client.mainHandler.post(runnable);
        }
    }
}
