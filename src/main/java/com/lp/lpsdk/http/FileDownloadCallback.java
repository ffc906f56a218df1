package com.lp.lpsdk.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Writes the body of a download to its file, then reports on the main thread.
 */
class FileDownloadCallback implements Callback {
    final HttpClient client;
    final HttpClient.DownloadCallback callback;
    final File file;

    FileDownloadCallback(HttpClient client, HttpClient.DownloadCallback callback, File file) {
        this.client = client;
        this.callback = callback;
        this.file = file;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        fail(e.toString());
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            if (!response.isSuccessful()) {
                fail("HTTP " + response.code());
                return;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            client.mainHandler.post(() -> callback.onSuccess(file));
        } catch (IOException e) {
            fail(e.toString());
        } finally {
            response.close();
        }
    }

    private void fail(String error) {
        client.mainHandler.post(() -> callback.onFailure(error));
    }
}
