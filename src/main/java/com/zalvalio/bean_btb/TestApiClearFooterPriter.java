package com.zalvalio.bean_btb;

/**
 * Reply of BtBApi/User/UpdateFootprint (clearing footprints or favourites).
 */
public class TestApiClearFooterPriter {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
