/*
 * Status-only reply: code and msg, read through getters, with no payload.
 */
package com.zalvalio.bean_btb;

/**
 * Reply of BtBApi/Order/UP_orderCancel and UP_orderConfirm.
 */
public class TestApiCancelOrderBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
