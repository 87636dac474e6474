package com.zalvalio.bean_btb;

/**
 * Reply of BtBApi/Order/PostOrder.
 */
public class TestApiSubmitOrderBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
