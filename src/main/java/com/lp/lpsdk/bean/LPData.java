package com.lp.lpsdk.bean;

import java.util.Map;

/**
 * What a controller's observers receive.
 */
public class LPData {
    private int requestType;
    private boolean success;
    private Map<String, Object> data;

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }
}
