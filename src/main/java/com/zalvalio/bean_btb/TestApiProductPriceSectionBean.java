/*
 * Holds a product's price tiers: each DataBean pairs a quantity range, LimitStart to LimitEnd,
 * with its Price. The list is null when absent, and a missing number in a tier reads as 0.
 */
package com.zalvalio.bean_btb;

import java.util.List;

/**
 * Reply of BtBApi/Product/GetProductPriceItem: the wholesale tiers of one product.
 */
public class TestApiProductPriceSectionBean {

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

        private int LimitStart;
        private int LimitEnd;
        private double Price;

        public int getLimitStart() {
            return LimitStart;
        }

        public int getLimitEnd() {
            return LimitEnd;
        }

        public double getPrice() {
            return Price;
        }
    }
}
