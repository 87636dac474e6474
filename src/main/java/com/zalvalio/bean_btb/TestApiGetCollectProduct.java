/*
 * Read-only list reply: data wraps a list of entries, each with its own ID, a Pro_ProductID, a
 * name, a picture and a PriceList of prices. Reading a price takes
 * getData().getList().get(i).getPriceList().get(j).getPrice(), and any step along that path can be
 * null or empty.
 */
package com.zalvalio.bean_btb;

import java.util.List;

/**
 * Footprints or favourites of BtBApi/User/MyFootprint, filled by JsonHelper.
 */
public class TestApiGetCollectProduct {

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

            /**
             * ID and Pro_ProductID are separate ints and may hold different values.
             */
            private int ID;
            private int Pro_ProductID;
            private String ProductName;
            private String Pic;
            private List<PriceListBean> PriceList;

            public int getID() {
                return ID;
            }

            public int getPro_ProductID() {
                return Pro_ProductID;
            }

            public String getProductName() {
                return ProductName;
            }

            public String getPic() {
                return Pic;
            }

            public List<PriceListBean> getPriceList() {
                return PriceList;
            }

            /**
             * Only a price is kept per element, with no quantity limits, unlike the tiers in
             * TestApiBatchGetProductPriceSection.
             */
            public static class PriceListBean {

                private double Price;

                public double getPrice() {
                    return Price;
                }
            }
        }
    }
}
