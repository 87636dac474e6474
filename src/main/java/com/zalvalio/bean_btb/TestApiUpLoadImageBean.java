package com.zalvalio.bean_btb;

/**
 * Reply of BtBApi/User/UploadImg: data is the stored file name.
 */
public class TestApiUpLoadImageBean {

    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
