/*
 * Holds the category list: each DataBean gives a Title, a picture path and a Pro_Series number.
 * data is null when the reply has no list, and a missing Pro_Series reads as 0.
 */
package com.zalvalio.bean_btb;

import java.util.List;

/**
 * Reply of BtBApi/Product/GetProCategory: the categories (PicUrl lies under /Famous/).
 */
public class TestApiProductTypeBean {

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

        private String Title;
        private String PicUrl;
        private int Pro_Series;

        public String getTitle() {
            return Title;
        }

        public String getPicUrl() {
            return PicUrl;
        }

        public int getPro_Series() {
            return Pro_Series;
        }
    }
}
