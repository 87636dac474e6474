/*
 * Holds the order-submit reply. data carries an OrderID, a Number string and a SumMoney amount.
 * data is null when the reply lacks it, and missing numbers read as 0.
 */
package com.zalvalio.bean_btb;

/**
 * Reply of BtBApi/Order/PostOrder.
 */
public class TestApiSubmitOrderBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int OrderID;
        private String Number;
        private double SumMoney;

        public int getOrderID() {
            return OrderID;
        }

        public String getNumber() {
            return Number;
        }

        public double getSumMoney() {
            return SumMoney;
        }
    }
}
