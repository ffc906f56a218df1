package com.lp.lpsdk.bean;

/**
 * The payment in progress: the game's param, the item and the LP order id.
 */
public class LPPayInfo {
    private static LPPayInfo instance;
    private String param;
    private String itemCode;
    private String amount;
    private String currency;
    private String LPOrderId;

    public static LPPayInfo getInstance() {
        if (instance == null) {
            instance = new LPPayInfo();
        }
        return instance;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getLPOrderId() {
        return LPOrderId;
    }

    public void setLPOrderId(String LPOrderId) {
        this.LPOrderId = LPOrderId;
    }

    @Override
    public String toString() {
        return "LPPayInfo{param=" + param + ", itemCode=" + itemCode + ", amount=" + amount
                + ", currency=" + currency + ", LPOrderId=" + LPOrderId + "}";
    }
}
