/*
 * Read-only reply for one order: carrier Company, waybill Number, the receiving address id and a
 * list of logistics steps, each step a Context string with a Time string. Only the step class is
 * Serializable, so single steps can pass through Java serialization but DataBean cannot.
 */
package com.zalvalio.bean_btb;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of BtBApi/Order/GetOrderInfo: carrier, waybill, address id and the logistics steps.
 */
public class TestApiGetOrderDetailInfoBean {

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

        private String Number;
        private String Company;
        /**
         * An int id that reads 0 when never filled.
         */
        private int UserReceiveAddrID;
        private List<OrderDistributionBean> Order_Distribution;

        public String getNumber() {
            return Number;
        }

        public String getCompany() {
            return Company;
        }

        public int getUserReceiveAddrID() {
            return UserReceiveAddrID;
        }

        public List<OrderDistributionBean> getOrder_Distribution() {
            return Order_Distribution;
        }

        public static class OrderDistributionBean implements Serializable {

            private String Context;
            /**
             * Time is kept as a raw string, and nothing here parses the steps or orders them.
             */
            private String Time;

            public String getContext() {
                return Context;
            }

            public String getTime() {
                return Time;
            }
        }
    }
}
