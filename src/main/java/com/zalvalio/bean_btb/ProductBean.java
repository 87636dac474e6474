/*
 * Keeps one product's int id, name, description, image address and market price, with the price
 * held as a string rather than a number. The strings start null and the ints start at 0 until a
 * setter runs.
 */
package com.zalvalio.bean_btb;

/**
 * One product row of the business product lists.
 */
public class ProductBean {

    private int productId;
    private String productName;
    private String productDescribe;
    private String imgUrl;
    private String marketPrice;
    private int btb_ShopId;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDescribe() {
        return productDescribe;
    }

    public void setProductDescribe(String productDescribe) {
        this.productDescribe = productDescribe;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    /**
     * btb_ShopId has a setter but no getter, so nothing in this class reads it back. It stays 0
     * until set.
     */
    public void setBtb_ShopId(int btb_ShopId) {
        this.btb_ShopId = btb_ShopId;
    }
}
