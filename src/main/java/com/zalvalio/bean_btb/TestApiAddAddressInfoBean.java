package com.zalvalio.bean_btb;

/**
 * Reply of BtBApi/User/PostInsertAddress (also the retail BtCApi one): data is the new address id.
 */
public class TestApiAddAddressInfoBean {

    private int code;
    private String msg;
    private int data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getData() {
        return data;
    }
}
