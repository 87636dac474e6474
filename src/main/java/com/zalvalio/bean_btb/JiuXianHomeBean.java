/*
 * Mirrors a nested JSON reply as getter-only classes. The top level carries a success string and a
 * result, and the result holds a list of info sections. Each section has a name, a list of ad
 * items and an extra-data block, which holds an hour, minute and second plus a product list. With
 * no setters, outside code can only read what the filling put in, and any part absent from the
 * reply stays null.
 */
package com.zalvalio.bean_btb;

import java.util.List;

/**
 * The third-party home page reply the business home shows (success "1" when good), filled by JsonHelper.
 */
public class JiuXianHomeBean {

    /**
     * success is a String, not a boolean, so callers must compare it as text.
     */
    private String success;
    private ResultBean result;

    public String getSuccess() {
        return success;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<InfoListBean> infoList;

        public List<InfoListBean> getInfoList() {
            return infoList;
        }

        public static class InfoListBean {

            private String indexName;
            private List<ItemListBean> itemList;
            private ExtraDataBean extraData;

            public String getIndexName() {
                return indexName;
            }

            public List<ItemListBean> getItemList() {
                return itemList;
            }

            public ExtraDataBean getExtraData() {
                return extraData;
            }

            public static class ItemListBean {

                private String adImg;
                private String adTitle;

                public String getAdImg() {
                    return adImg;
                }

                public String getAdTitle() {
                    return adTitle;
                }
            }

            public static class ExtraDataBean {

                /**
                 * hour, minute and second are kept as the strings sent; nothing here parses them
                 * or checks their range.
                 */
                private String hour;
                private String minute;
                private String second;
                private List<ProListBean> proList;

                public String getHour() {
                    return hour;
                }

                public String getMinute() {
                    return minute;
                }

                public String getSecond() {
                    return second;
                }

                public List<ProListBean> getProList() {
                    return proList;
                }

                public static class ProListBean {

                    private String proName;
                    private String proImg;
                    /**
                     * proPrice is kept as text; nothing here converts it to a number.
                     */
                    private String proPrice;

                    public String getProName() {
                        return proName;
                    }

                    public String getProImg() {
                        return proImg;
                    }

                    public String getProPrice() {
                        return proPrice;
                    }
                }
            }
        }
    }
}
