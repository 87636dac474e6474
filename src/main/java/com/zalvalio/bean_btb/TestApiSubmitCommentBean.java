/*
 * Carries only the code and msg of the reply, with no data part.
 */
package com.zalvalio.bean_btb;

/**
 * Reply of BtBApi/User/post_comment (msg 评价成功).
 */
public class TestApiSubmitCommentBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
