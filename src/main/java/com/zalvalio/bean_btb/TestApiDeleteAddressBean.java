package com.zalvalio.bean_btb;

/**
 * Reply of PostDelAddress (msg 删除成功 on success) and of BtBApi/Order/UP_orderDele.
 */
public class TestApiDeleteAddressBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
