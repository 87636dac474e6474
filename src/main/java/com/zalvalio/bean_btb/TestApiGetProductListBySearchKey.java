/*
 * Read-only search result: data wraps a list of products, each with Id, name, picture, an Explain
 * value and a ProductPrice holding a list of tier prices. Reading the first tier price takes
 * getProductPrice().getProductPriceItems().get(0).getPrice(), which throws NullPointerException if
 * a level is null and IndexOutOfBoundsException if the list is empty.
 */
package com.zalvalio.bean_btb;

import java.util.List;

/**
 * Reply of BtBApi/Product/GetProListBykeyword. Explain is whatever the server sends (text or null).
 */
public class TestApiGetProductListBySearchKey {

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

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private int Id;
            private String ProductName;
            private String Pic;
            /**
             * Declared Object, so callers must check its type before use; casting a non-text value
             * to String throws ClassCastException.
             */
            private Object Explain;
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

            public Object getExplain() {
                return Explain;
            }

            public ProductPriceBean getProductPrice() {
                return ProductPrice;
            }

            /**
             * Wrapper object around the tier list, which adds one more null check on the path to a
             * price.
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
}
