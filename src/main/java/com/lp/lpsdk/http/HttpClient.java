/*
 * Provides one shared OkHttp client for asynchronous form POSTs and file downloads, with result
 * callbacks delivered on the Android main thread. Callers get the singleton from getInstance and
 * then call one of the postForm variants, postFormUrl or downloadFile. Each call is enqueued on
 * OkHttp's own threads and handed to a callback object that receives this client. Failures found
 * before a form request is enqueued are posted to the main thread through notifyFailure. The
 * constructor builds the client with the platform's default trust manager and a TLS socket
 * factory.
 */
package com.lp.lpsdk.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lp.lpsdk.util.FileNameUtils;
import com.lp.lpsdk.util.Logger;

import java.io.File;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;

/**
 * 网络请求客户端（基于 OkHttp 封装）
 *
 * 特性：
 * - 连接超时 20 秒，读写超时 10 秒
 * - 提供 POST 表单请求与文件下载
 */
public class HttpClient {

    /**
     * volatile makes a fully built instance visible to threads that read it without holding the
     * lock.
     */
    private static volatile HttpClient instance;

    /**
     * Static, but assigned only inside the constructor, so it stays null until getInstance has run
     * once; every request goes through this one client and its connection pool.
     */
    private static OkHttpClient client;

    /**
     * Bound to the main looper, so runnables posted here run on the UI thread whichever thread
     * builds the instance.
     */
    Handler mainHandler;

    /**
     * 结果回调接口
     */
    public interface ResultCallback {
        /**
         * 请求成功
         *
         * @param requestCode 请求码
         * @param result      响应字符串
         * @param params      额外参数（可选）
         */
        void onSuccess(int requestCode, String result, String... params);

        /**
         * 请求失败
         *
         * @param requestCode 请求码
         * @param error       错误信息
         */
        void onFailure(int requestCode, String error);
    }

    /**
     * 文件下载回调
     */
    public interface DownloadCallback {
        void onSuccess(File file);
        void onFailure(String error);
    }

    /**
     * May throw IllegalStateException from getDefaultTrustManager, which then reaches the first
     * caller of getInstance.
     */
    private HttpClient() {
        // 获取默认的 X509TrustManager
        X509TrustManager trustManager = getDefaultTrustManager();

        client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .sslSocketFactory(createSslSocketFactory(trustManager), trustManager)
                .build();

        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 单例获取实例
     */
    public static HttpClient getInstance() {
        // Takes the lock on every call, not only the first, so creation is serialised and at most
        // one instance is ever built.
        synchronized (HttpClient.class) {
            if (instance == null) {
                instance = new HttpClient();
            }
        }
        return instance;
    }

    // ========== POST 请求 ==========

    /**
     * 发送 POST 表单请求，额外参数原样传递给回调
     *
     * @param request  请求对象，包含 URL、参数和请求码
     * @param callback 结果回调
     * @param extra    额外参数
     */
    public void postForm(HttpRequest request, ResultCallback callback, String... extra) {
        // Sends the extras on through postFormUrl, so the response is handled by ArrayHttpCallback
        // and not HttpCallback, and it is never logged.
        postFormUrl(request.getUrl(), request.getParams(), callback, request.getRequestCode(), extra);
    }

    /**
     * 发送 POST 表单请求
     *
     * @param request  请求对象，包含 URL、参数和请求码
     * @param callback 结果回调
     */
    public void postForm(HttpRequest request, final ResultCallback callback) {
        Map<String, String> params = request.getParams();
        if (params == null) {
            params = new HashMap<>();
        }

        // 构建表单请求体
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null value is sent as an empty string, so the key still appears in the form body
            // instead of being dropped.
            String value = entry.getValue() == null ? "" : entry.getValue();
            formBodyBuilder.add(entry.getKey(), value);
        }
        FormBody formBody = formBodyBuilder.build();

        // Request.Builder.url throws IllegalArgumentException for a malformed or non-HTTP(S) URL;
        // that failure goes to the callback on the main thread instead of reaching the caller.
        try {
            okhttp3.Request okRequest = new okhttp3.Request.Builder()
                    .url(request.getUrl())
                    .post(formBody)
                    .build();

            String finalUrl = buildUrlWithParams(request.getUrl(), params);
            Logger.debug(" " + finalUrl);

            Call call = client.newCall(okRequest);
            // HttpCallback receives this client and the whole request, so the response can be
            // matched to its request code.
            call.enqueue(new HttpCallback(this, callback, request));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            notifyFailure(callback, e.getMessage(), request.getRequestCode());
        }
    }

    /**
     * 发送 POST 表单请求（直接传入 URL 和参数 Map）
     *
     * @param url       请求地址
     * @param params    请求参数
     * @param callback  结果回调
     * @param requestCode 请求码
     * @param extra     额外参数（原样传递给回调）
     */
    public void postFormUrl(String url, Map<String, String> params,
                            final ResultCallback callback,
                            final int requestCode, final String... extra) {
        if (params == null) {
            params = new HashMap<>();
        }

        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String value = entry.getValue() == null ? "" : entry.getValue();
            formBodyBuilder.add(entry.getKey(), value);
        }
        FormBody formBody = formBodyBuilder.build();

        try {
            okhttp3.Request okRequest = new okhttp3.Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();

            Call call = client.newCall(okRequest);
            // The extras travel with the call and are passed to the callback together with the
            // response.
            call.enqueue(new ArrayHttpCallback(this, callback, requestCode, extra));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            notifyFailure(callback, e.getMessage(), requestCode);
        }
    }

    /**
     * 通知失败（切换到主线程）
     */
    private void notifyFailure(final ResultCallback callback, final String error, final int requestCode) {
        // A null callback means the caller does not want results, so the failure is dropped
        // silently.
        if (callback != null) {
            mainHandler.post(new FailureRunnable(this, callback, requestCode, error));
        }
    }

    /**
     * 通知成功（切换到主线程）
     */
    private void notifySuccess(final ResultCallback callback, final String result,
                               final int requestCode, final String... params) {
        if (callback != null) {
            // Posting keeps callers' UI code on the main thread even though OkHttp delivers
            // responses on its worker threads.
            mainHandler.post(new SuccessRunnable(this, callback, requestCode, result, params));
        }
    }

    /**
     * 构建带参数的 URL（用于日志显示）
     */
    private static String buildUrlWithParams(String url, Map<String, String> params) {
        StringBuilder finalUrl = new StringBuilder(url);
        // A "?" is added only when the URL has none; when params is null or empty the result is
        // just the URL with that "?".
        if (!url.contains("?")) {
            finalUrl = new StringBuilder(url + "?");
        }
        if (params != null && params.size() > 0) {
            int index = 0;
            for (String key : params.keySet()) {
                // index skips the "&" before the first pair, so {a=1, b=2} becomes "a=1&b=2" in
                // the map's iteration order.
                if (index != 0) {
                    finalUrl.append("&");
                }
                finalUrl.append(key).append("=").append(params.get(key));
                index++;
            }
        }
        return finalUrl.toString();
    }

    // ========== 文件下载 ==========

    /**
     * 下载文件到指定目录
     *
     * @param fileUrl            文件 URL
     * @param saveDir            保存目录
     * @param downloadCallback   下载回调
     */
    public void downloadFile(String fileUrl, String saveDir, final DownloadCallback downloadCallback) {
        // This failure is reported at once on the calling thread, not through mainHandler, and
        // downloadCallback must not be null here.
        if (TextUtils.isEmpty(fileUrl)) {
            Logger.warn("URL is null ? ");
            downloadCallback.onFailure("URL is null");
            return;
        }

        // The saved file is named from the URL, so two URLs that yield the same name overwrite
        // each other in saveDir.
        String fileName = FileNameUtils.getFileName(fileUrl);
        final File file = new File(saveDir, fileName);

        // 如果文件已存在，先删除
        if (file.exists()) {
            // Any earlier copy is removed before the request starts, so a failed download leaves
            // no file at that path.
            file.delete();
        }

        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(fileUrl)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new FileDownloadCallback(this, downloadCallback, file));
    }

    // ========== SSL/TLS 配置 ==========

    /**
     * 获取默认的 X509TrustManager
     */
    private X509TrustManager getDefaultTrustManager() {
        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // Exactly one X509TrustManager is required; any other result stops construction with
            // IllegalStateException.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException(
                        "Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            return (X509TrustManager) trustManagers[0];
        } catch (GeneralSecurityException e) {
            // A GeneralSecurityException here means the default algorithm is missing, which is
            // treated as impossible on the platform.
            throw new AssertionError();
        }
    }

    /**
     * 创建 SSLSocketFactory
     */
    private SSLSocketFactory createSslSocketFactory(X509TrustManager x509TrustManager) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{x509TrustManager}, null);
            return new TlsSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new AssertionError();
        }
    }
}
