/*
 * Read-only reply whose data object holds four int counts, one per order state, read with plain
 * getters.
 */
package com.zalvalio.bean_btb;

/**
 * Reply of BtBApi/User/GetUserOrderSum: order counts per state.
 */
public class TestApiGetAllOrderInfoSummaryBean {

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

        /**
         * Each count is 0 on a new instance, so a count that is never filled reads the same as a
         * real zero.
         */
        private int PayCount;
        private int SendCount;
        private int ReviceCount;
        private int Evaluation;

        public int getPayCount() {
            return PayCount;
        }

        public int getSendCount() {
            return SendCount;
        }

        public int getReviceCount() {
            return ReviceCount;
        }

        public int getEvaluation() {
            return Evaluation;
        }
    }
}
