package com.lp.lpsdk.base;

import com.lp.lpsdk.http.HttpClient;

import java.io.File;

/**
 * Takes the progress down, if the download showed it, and hands the result on.
 */
class DownloadResultCallback implements HttpClient.DownloadCallback {
    final BaseController controller;
    final boolean showProgress;
    final HttpClient.DownloadCallback callback;

    DownloadResultCallback(BaseController controller, boolean showProgress, HttpClient.DownloadCallback callback) {
        this.controller = controller;
        this.showProgress = showProgress;
        this.callback = callback;
    }

    @Override
    public void onSuccess(File file) {
        if (showProgress) {
            controller.dismissProgress();
        }
        callback.onSuccess(file);
    }

    @Override
    public void onFailure(String error) {
        if (showProgress) {
            controller.dismissProgress();
        }
        callback.onFailure(error);
    }
}
