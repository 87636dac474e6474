package com.zalvalio.bean_btb;

/**
 * An extra product attribute row (title and value) of the business product page.
 */
public class ExtraProductAttrBean {

    private String attrTitle;
    private String attrValue;

    public String getAttrTitle() {
        return attrTitle;
    }

    public String getAttrValue() {
        return attrValue;
    }
}
