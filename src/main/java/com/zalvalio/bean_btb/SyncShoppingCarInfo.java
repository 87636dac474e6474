/*
 * Request body built through setters only: it has no getters, so its private fields, and those of
 * each nested CartProInfoBean, can only be read reflectively, as a JSON serializer does. Callers
 * fill the top-level strings and then a list with one entry per edited cart line.
 */
package com.zalvalio.bean_btb;

import java.util.List;

/**
 * JSON body of BtBApi/ShoppingCart/AddToCartList: the whole edited cart.
 */
public class SyncShoppingCarInfo {

    private String sortstr;
    private String UserID;
    private String Signid;
    private String Ids;
    private String Vastr;
    /**
     * Null until setCartProInfo is called; the setter stores the caller's list itself, so later
     * changes to that list show in this object.
     */
    private List<CartProInfoBean> CartProInfo;

    public void setSortstr(String sortstr) {
        this.sortstr = sortstr;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public void setSignid(String Signid) {
        this.Signid = Signid;
    }

    public void setIds(String Ids) {
        this.Ids = Ids;
    }

    public void setVastr(String Vastr) {
        this.Vastr = Vastr;
    }

    public void setCartProInfo(List<CartProInfoBean> CartProInfo) {
        this.CartProInfo = CartProInfo;
    }

    /**
     * One cart line as sent: id, quantity, check state, Increase flag, owning shop and the checked
     * product ids.
     */
    public static class CartProInfoBean {

        private int ID;
        private int Quantity;
        private boolean IsCheck;
        private boolean Increase;
        private int ShopID;
        /**
         * Ids are held as Integer boxes; a list never set stays null.
         */
        private List<Integer> CheckProID;

        public void setID(int ID) {
            this.ID = ID;
        }

        public void setQuantity(int Quantity) {
            this.Quantity = Quantity;
        }

        public void setIsCheck(boolean IsCheck) {
            this.IsCheck = IsCheck;
        }

        public void setIncrease(boolean Increase) {
            this.Increase = Increase;
        }

        public void setShopID(int ShopID) {
            this.ShopID = ShopID;
        }

        public void setCheckProID(List<Integer> CheckProID) {
            this.CheckProID = CheckProID;
        }
    }
}
