/*
 * Read-only reply tree: code, msg and a list with one entry per product, each entry holding that
 * product's ProductPriceItems. Every item has a LimitStart, a LimitEnd and a double Price, reached
 * by walking data, then ProductPriceItems.
 */
package com.zalvalio.bean_btb;

import java.util.List;

/**
 * Reply of BtBApi/Product/GetProductPrices: the wholesale price tiers of several products.
 */
public class TestApiBatchGetProductPriceSection {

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

        private int ProductId;
        private List<ProductPriceItemsBean> ProductPriceItems;

        public int getProductId() {
            return ProductId;
        }

        public List<ProductPriceItemsBean> getProductPriceItems() {
            return ProductPriceItems;
        }

        public static class ProductPriceItemsBean {

            /**
             * Both limits read 0 when never filled, and nothing here checks that LimitStart is at
             * most LimitEnd.
             */
            private int LimitStart;
            private int LimitEnd;
            /**
             * A double, unlike the BigDecimal in ShoppingCarInfoBean, so a value such as 0.1 is
             * held only approximately.
             */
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
}
