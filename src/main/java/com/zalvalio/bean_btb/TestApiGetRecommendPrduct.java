/*
 * Read-only list of products, each with a flat double Price and also a ProductPrice object holding
 * its own list of tier prices. The two are separate fields, so a caller may read either path, and
 * nothing here keeps them equal.
 */
package com.zalvalio.bean_btb;

import java.util.List;

/**
 * Reply of BtBApi/Product/GetProductBySales: products shown as recommendations.
 */
public class TestApiGetRecommendPrduct {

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

        private int Id;
        private String ProductName;
        private String Pic;
        /**
         * A primitive double, so a value that is never filled reads 0.0, while ProductPrice below
         * reads null in the same case.
         */
        private double Price;
        private ProductPriceBean ProductPrice;

        public int getId() {
            return Id;
        }

        public String getProductName() {
            return ProductName;
        }

        public String getPic() {
            return Pic;
        }

        public double getPrice() {
            return Price;
        }

        public ProductPriceBean getProductPrice() {
            return ProductPrice;
        }

        /**
         * Same shape as the ProductPriceBean nested in TestApiGetProductListBySearchKey and
         * TestApiHomeProductList, but a distinct class, so the instances are not interchangeable.
         */
        public static class ProductPriceBean {

            private List<ProductPriceItemsBean> ProductPriceItems;

            public List<ProductPriceItemsBean> getProductPriceItems() {
                return ProductPriceItems;
            }

            public static class ProductPriceItemsBean {

                private double Price;

                public double getPrice() {
                    return Price;
                }
            }
        }
    }
}
