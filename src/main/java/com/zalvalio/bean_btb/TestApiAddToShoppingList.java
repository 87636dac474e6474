package com.zalvalio.bean_btb;

/**
 * Reply of BtBApi/ShoppingCart/AddToCartList (the cart sync).
 */
public class TestApiAddToShoppingList {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
