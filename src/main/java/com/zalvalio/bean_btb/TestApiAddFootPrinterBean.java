package com.zalvalio.bean_btb;

/**
 * Reply of BtBApi/User/AddFootprint: msg says 收藏成功 / 您已收藏 for a favourite.
 */
public class TestApiAddFootPrinterBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
