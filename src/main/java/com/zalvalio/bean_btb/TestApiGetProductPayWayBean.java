package com.zalvalio.bean_btb;

/**
 * Reply of BtBApi/Order/GetPayment.
 */
public class TestApiGetProductPayWayBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
