/*
 * Holds one banner as three plain fields: an int id (0 until set), the picture string and the link
 * string, all read and written through matching getters and setters with no checks.
 */
package com.zalvalio.bean_btb;

/**
 * One banner of the business home page.
 */
public class BannerBean_Home {

    private int id;
    private String pic;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
