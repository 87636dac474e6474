/*
 * Read-only reply listing payment options, each an int PayWayChildID with a Name.
 */
package com.zalvalio.bean_btb;

import java.util.List;

/**
 * Reply of BtBApi/Order/GetPayment.
 */
public class TestApiGetProductPayWayBean {

    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Shares its name with the PayWayChildID field on the rows of TestApiGetOrderList.
         */
        private int PayWayChildID;
        private String Name;

        public int getPayWayChildID() {
            return PayWayChildID;
        }

        public String getName() {
            return Name;
        }
    }
}
