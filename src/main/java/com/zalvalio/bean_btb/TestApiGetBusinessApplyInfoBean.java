/*
 * Read-only reply holding code and a data object with the application's State, Remark, licence
 * code, licence picture, Mob and Tel; unlike most replies here it has no msg field.
 */
package com.zalvalio.bean_btb;

/**
 * Reply of BtBApi/User/IsPassNew (HttpConstant.TEST_GET_BUSSINESS_APPLY_INFO): the business licence under review.
 */
public class TestApiGetBusinessApplyInfoBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * State is an int, so a value that is never filled reads 0, the same as the under-review code.
     */
    public static class DataBean {

        /** 0 under review, 1 passed, 2 refused */
        private int State;
        /**
         * Reads null when never filled, as do the other strings below.
         */
        private String Remark;
        private String BusLicCode;
        private String BusLicPic;
        private String Mob;
        private String Tel;

        public int getState() {
            return State;
        }

        public String getRemark() {
            return Remark;
        }

        public String getBusLicCode() {
            return BusLicCode;
        }

        public String getBusLicPic() {
            return BusLicPic;
        }

        public String getMob() {
            return Mob;
        }

        public String getTel() {
            return Tel;
        }
    }
}
