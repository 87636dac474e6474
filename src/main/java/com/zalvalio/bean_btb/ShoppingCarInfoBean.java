/*
 * Plain mutable holder for one cart line: callers set every field through setters and read them
 * back, and nothing here checks ranges or ties quantity to productStock or startLimit. On a new
 * instance the int fields read 0, check reads false and the object fields read null.
 */
package com.zalvalio.bean_btb;

import java.math.BigDecimal;

/**
 * One cart (or order) product line of the business cart and order screens.
 */
public class ShoppingCarInfoBean {

    /**
     * Int id of the product this line stands for; it reads 0 until set.
     */
    private int product;
    private String pro_Name;
    private String pro_pic;
    /**
     * BigDecimal keeps the price exact in decimal, so 0.10 plus 0.20 gives 0.30, where double
     * arithmetic gives 0.30000000000000004.
     */
    private BigDecimal price;
    private int quantity;
    private int productStock;
    private int startLimit;
    /**
     * Line check box state, false on every new instance.
     */
    private boolean check;
    private int productComment;

    public int getProduct() {
        return product;
    }

    public void setProduct(int product) {
        this.product = product;
    }

    public String getPro_Name() {
        return pro_Name;
    }

    public void setPro_Name(String pro_Name) {
        this.pro_Name = pro_Name;
    }

    public String getPro_pic() {
        return pro_pic;
    }

    public void setPro_pic(String pro_pic) {
        this.pro_pic = pro_pic;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getProductStock() {
        return productStock;
    }

    public void setProductStock(int productStock) {
        this.productStock = productStock;
    }

    public int getStartLimit() {
        return startLimit;
    }

    public void setStartLimit(int startLimit) {
        this.startLimit = startLimit;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getProductComment() {
        return productComment;
    }

    public void setProductComment(int productComment) {
        this.productComment = productComment;
    }
}
