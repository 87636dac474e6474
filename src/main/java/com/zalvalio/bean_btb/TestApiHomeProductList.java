/*
 * Read-only page of home products: data holds rows, each with Id, Btb_Sop_ShopsId, name, picture,
 * an Explain string and a ProductPrice that wraps a list of tier prices. The first price of a row
 * is read as getProductPrice().getProductPriceItems().get(0).getPrice(), which throws on a null
 * level or an empty list.
 */
package com.zalvalio.bean_btb;

import java.util.List;

/**
 * Products of the business home (Homepage/GetHomepageProduct), filled by JsonHelper.
 */
public class TestApiHomeProductList {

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

        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {

            private int Id;
            /**
             * Int id that reads 0 when never filled.
             */
            private int Btb_Sop_ShopsId;
            private String ProductName;
            private String Pic;
            /**
             * A String here, whereas the search reply declares Explain as Object.
             */
            private String Explain;
            private ProductPriceBean ProductPrice;

            public int getId() {
                return Id;
            }

            public int getBtb_Sop_ShopsId() {
                return Btb_Sop_ShopsId;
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

                /**
                 * Keeps only a Price per tier, with no limits, unlike the tiers of
                 * TestApiBatchGetProductPriceSection.
                 */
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
