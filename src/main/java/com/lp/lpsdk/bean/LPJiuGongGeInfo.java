package com.lp.lpsdk.bean;

import java.util.List;
import java.util.Map;

/**
 * The reply to the prize list request (878): its prize entries.
 */
public class LPJiuGongGeInfo {
    private List<Map<String, Object>> cashFlow;

    public List<Map<String, Object>> getCashFlow() {
        return cashFlow;
    }

    public void setCashFlow(List<Map<String, Object>> cashFlow) {
        this.cashFlow = cashFlow;
    }

    @Override
    public String toString() {
        return "LPJiuGongGeInfo{cashFlow=" + cashFlow + "}";
    }
}
