package com.lp.lpsdk.http;

import java.util.Map;

/**
 * One form request: its URL, parameters, request code and whether it shows progress.
 */
public class HttpRequest {
    private final String url;
    private final Map<String, String> params;
    private final boolean showProgress;
    private final int requestCode;

    private HttpRequest(Builder builder) {
        url = builder.url;
        params = builder.params;
        showProgress = builder.showProgress;
        requestCode = builder.requestCode;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getRequestType() {
        return requestCode;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public static class Builder {
        private String url;
        private Map<String, String> params;
        private boolean showProgress;
        private int requestCode;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        /**
         * Requests are sent as forms of their params; the body is not sent.
         */
        public Builder body(Map<String, Object> body) {
            return this;
        }

        public Builder showProgress(boolean showProgress) {
            this.showProgress = showProgress;
            return this;
        }

        public Builder showLoading(boolean showLoading) {
            return showProgress(showLoading);
        }

        public Builder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
