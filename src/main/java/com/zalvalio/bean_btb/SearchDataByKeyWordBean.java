package com.zalvalio.bean_btb;

/**
 * One search suggestion or history entry; proId is empty for a typed keyword.
 */
public class SearchDataByKeyWordBean {

    private String productName;
    private String proId;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProId() {
        return proId;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }
}
