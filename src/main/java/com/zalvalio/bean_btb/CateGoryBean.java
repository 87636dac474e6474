/*
 * Keeps a category's display name, its image address and an int series number, each behind a plain
 * getter and setter. The strings start null and the series number starts at 0 until a setter runs.
 */
package com.zalvalio.bean_btb;

/**
 * One category cell of the business category page.
 */
public class CateGoryBean {

    private String productName;
    private String imageUrl;
    private int pro_Series;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getPro_Series() {
        return pro_Series;
    }

    public void setPro_Series(int pro_Series) {
        this.pro_Series = pro_Series;
    }
}
