/*
 * Holds one category's product list reply. data.Prolist holds the products, and each product has
 * an id, name, picture, explanation and a ProductPrice. A price is reached through
 * getData().getProlist().get(i).getProductPrice().getProductPriceItems().get(j).getPrice(). Any
 * object or list on that path is null when its key is missing. Only getters exist, so the values
 * come in through the fields themselves.
 */
package com.zalvalio.bean_btb;

import java.util.List;

/**
 * Reply of BtBApi/Product/GetProListByCategory.
 */
public class TestApiProductListByType {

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

        private List<ProlistBean> Prolist;

        public List<ProlistBean> getProlist() {
            return Prolist;
        }

        public static class ProlistBean {

            private int Id;
            private String ProductName;
            private String Pic;
            private String Explain;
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

            public String getExplain() {
                return Explain;
            }

            public ProductPriceBean getProductPrice() {
                return ProductPrice;
            }

            public static class ProductPriceBean {

                private List<ProductPriceItemsBean> ProductPriceItems;

                public List<ProductPriceItemsBean> getProductPriceItems() {
                    return ProductPriceItems;
                }

                public static class ProductPriceItemsBean {

                    /**
                     * A missing price reads as 0.0, so a zero price looks the same as an absent
                     * one.
                     */
                    private double Price;

                    public double getPrice() {
                        return Price;
                    }
                }
            }
        }
    }
}
