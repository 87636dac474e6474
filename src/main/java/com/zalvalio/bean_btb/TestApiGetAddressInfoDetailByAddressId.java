/*
 * Read-only reply whose data object holds one address as four strings: Consignee, Mob, MyArea and
 * Addr. Each string reads null when never filled.
 */
package com.zalvalio.bean_btb;

/**
 * Reply of BtBApi/User/GetUserAreaID: one delivery address.
 */
public class TestApiGetAddressInfoDetailByAddressId {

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

    /**
     * Unlike TestApiGetDeliveryAddress.DataBean, this carries no ID, county id or default flag.
     */
    public static class DataBean {

        private String Consignee;
        private String Mob;
        private String MyArea;
        private String Addr;

        public String getConsignee() {
            return Consignee;
        }

        public String getMob() {
            return Mob;
        }

        public String getMyArea() {
            return MyArea;
        }

        public String getAddr() {
            return Addr;
        }
    }
}
