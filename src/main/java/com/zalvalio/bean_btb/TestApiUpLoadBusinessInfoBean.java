package com.zalvalio.bean_btb;

/**
 * Reply of BtBApi/User/PostInsertAptitude (the business licence).
 */
public class TestApiUpLoadBusinessInfoBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
