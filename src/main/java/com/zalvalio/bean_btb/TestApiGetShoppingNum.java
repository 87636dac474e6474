/*
 * Read-only reply whose data wraps one int Count; getData() is null when data was never filled,
 * and getData().getCount() then throws.
 */
package com.zalvalio.bean_btb;

/**
 * Reply of BtBApi/ShoppingCart/CartCount.
 */
public class TestApiGetShoppingNum {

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

        private int Count;

        public int getCount() {
            return Count;
        }
    }
}
