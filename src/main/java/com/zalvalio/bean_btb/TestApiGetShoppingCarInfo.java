/*
 * Read-only cart reply: data lists one DataBean per shop, each with a ShopID, a shop check flag
 * and a cartlist of lines, and each line holds ID, name, picture, a double price, quantity, stock
 * and a check flag. Lines here use a double Price and an int Stock, whereas ShoppingCarInfoBean
 * uses BigDecimal and productStock, so copying a line across needs an explicit conversion such as
 * BigDecimal.valueOf(getPrice()).
 */
package com.zalvalio.bean_btb;

import java.util.List;

/**
 * Reply of BtBApi/ShoppingCart/CartInfo: the cart lines per shop (code 20005, msg 没有数据 when empty).
 */
public class TestApiGetShoppingCarInfo {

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

        private int ShopID;
        /**
         * A shop-level flag read on its own; nothing here derives it from the IsCheck values of
         * the cartlist.
         */
        private boolean ShopIDCheck;
        private List<CartlistBean> cartlist;

        public int getShopID() {
            return ShopID;
        }

        public boolean isShopIDCheck() {
            return ShopIDCheck;
        }

        public List<CartlistBean> getCartlist() {
            return cartlist;
        }

        public static class CartlistBean {

            private int ID;
            private String Pro_Name;
            private String Pro_pic;
            private double Price;
            private int Quantity;
            private int Stock;
            /**
             * isIsCheck follows the bean naming built from the IsCheck field; both booleans read
             * false when never filled.
             */
            private boolean IsCheck;

            public int getID() {
                return ID;
            }

            public String getPro_Name() {
                return Pro_Name;
            }

            public String getPro_pic() {
                return Pro_pic;
            }

            public double getPrice() {
                return Price;
            }

            public int getQuantity() {
                return Quantity;
            }

            public int getStock() {
                return Stock;
            }

            public boolean isIsCheck() {
                return IsCheck;
            }
        }
    }
}
