package com.zalvalio.bean_btb;

/**
 * Reply of PostUserAddress (changing an address).
 */
public class TestApiModificationAddressInfoBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
