/*
 * Wraps the page-content reply in code, msg and a DataBean holding one string. data or Context is
 * null when the reply omits it.
 */
package com.zalvalio.bean_btb;

/**
 * Reply of Homepage/GetContext: data.Context is the page HTML.
 */
public class TestApiWebContentBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String Context;

        public String getContext() {
            return Context;
        }
    }
}
