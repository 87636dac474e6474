/*
 * Read-only reply whose data is a list of user records rather than a single object, each record
 * holding Name, Avatar, Mob and Gender strings, so callers read one user through an element such
 * as data.get(0).
 */
package com.zalvalio.bean_btb;

import java.util.List;

/**
 * Reply of BtBApi/User/GetUserInfo.
 */
public class TestApiGetUserInfo {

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

    public static class DataBean {

        private String Name;
        private String Avatar;
        private String Mob;
        /**
         * Gender is a String here, not a number or an enum.
         */
        private String Gender;

        public String getName() {
            return Name;
        }

        public String getAvatar() {
            return Avatar;
        }

        public String getMob() {
            return Mob;
        }

        public String getGender() {
            return Gender;
        }
    }
}
