/*
 * Collects request values through setters only, so nothing in this class reads them back; they
 * leave the object only through whatever serializes its fields. OrderID is an int and is 0 until
 * set.
 */
package com.zalvalio.bean_btb;

/**
 * JSON body of the business order calls (GetOrderInfo, UP_orderCancel, UP_orderConfirm, UP_orderDele).
 */
public class OrderDetailBean {

    private String sortstr;
    private String UserID;
    private int OrderID;
    private String Signid;
    private String Vastr;

    public void setSortstr(String sortstr) {
        this.sortstr = sortstr;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public void setOrderID(int OrderID) {
        this.OrderID = OrderID;
    }

    public void setSignid(String Signid) {
        this.Signid = Signid;
    }

    public void setVastr(String Vastr) {
        this.Vastr = Vastr;
    }
}
