/*
 * Read-only address list in which select is the one field callers may change. DataBean implements
 * Serializable, so a whole address can pass through Java serialization, and select goes with it
 * because it is not transient.
 */
package com.zalvalio.bean_btb;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of GetUserAddress: the user's delivery addresses. select is the row picked in the dialogs, not sent.
 */
public class TestApiGetDeliveryAddress {

    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private int ID;
        private String Consignee;
        private String Mob;
        private String Addr;
        private String MyArea;
        /**
         * An int rather than a boolean; it reads 0 when never filled.
         */
        private int DefaultAddr;
        private int CountyID;
        /**
         * Starts false on each new instance; callers change it with setSelect, for example to mark
         * one row and clear the others.
         */
        private boolean select;

        public int getID() {
            return ID;
        }

        public String getConsignee() {
            return Consignee;
        }

        public String getMob() {
            return Mob;
        }

        public String getAddr() {
            return Addr;
        }

        public String getMyArea() {
            return MyArea;
        }

        public int getDefaultAddr() {
            return DefaultAddr;
        }

        public int getCountyID() {
            return CountyID;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
