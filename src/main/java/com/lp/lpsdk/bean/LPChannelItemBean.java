package com.lp.lpsdk.bean;

import java.util.List;

/**
 * The reply to the pay type requests (876, 877): the pay types and the items of each cash flow.
 */
public class LPChannelItemBean {
    private List<PayTypeArrayEntity> payTypeArray;
    private List<CashFlowItemArrayEntity> cashFlowItemArray;

    public List<PayTypeArrayEntity> getPayTypeArray() {
        return payTypeArray;
    }

    public void setPayTypeArray(List<PayTypeArrayEntity> payTypeArray) {
        this.payTypeArray = payTypeArray;
    }

    public List<CashFlowItemArrayEntity> getCashFlowItemArray() {
        return cashFlowItemArray;
    }

    public void setCashFlowItemArray(List<CashFlowItemArrayEntity> cashFlowItemArray) {
        this.cashFlowItemArray = cashFlowItemArray;
    }

    public static class PayTypeArrayEntity {
        private String payTypeName;

        public String getPayTypeName() {
            return payTypeName;
        }

        public void setPayTypeName(String payTypeName) {
            this.payTypeName = payTypeName;
        }
    }

    public static class CashFlowItemArrayEntity {
        private String paymentType;
        private String itemCode;
        private String currency;
        private int lpoint;

        public String getPaymentType() {
            return paymentType;
        }

        public void setPaymentType(String paymentType) {
            this.paymentType = paymentType;
        }

        public String getItemCode() {
            return itemCode;
        }

        public void setItemCode(String itemCode) {
            this.itemCode = itemCode;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public int getLpoint() {
            return lpoint;
        }

        public void setLpoint(int lpoint) {
            this.lpoint = lpoint;
        }
    }
}
