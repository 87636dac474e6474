package com.zalvalio.bean_btb;

import java.util.List;

/**
 * Home banners and ad of the business home (Homepage/GetHomepageActivity), filled by JsonHelper.
 */
public class TestApiBanner {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int Id;
        private String Pic;
        private String Url;

        public int getId() {
            return Id;
        }

        public String getPic() {
            return Pic;
        }

        public String getUrl() {
            return Url;
        }
    }
}
