/*
 * Mirrors a nested JSON reply through getter-only classes: a result holds a list of products, and
 * each product has a name, image, price and its own list of promotion labels. Every value is kept
 * as the text sent, and any part absent from the reply stays null.
 */
package com.zalvalio.bean_btb;

import java.util.List;

/**
 * The third-party product list the business home shows, filled by JsonHelper.
 */
public class JiuXianProListBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String proName;
            private String proImg;
            private String proPrice;
            private List<PromotionListBean> promotionList;

            public String getProName() {
                return proName;
            }

            public String getProImg() {
                return proImg;
            }

            public String getProPrice() {
                return proPrice;
            }

            public List<PromotionListBean> getPromotionList() {
                return promotionList;
            }

            public static class PromotionListBean {

                private String name;
                /**
                 * wordColor and backColor are stored as raw strings; this class neither parses
                 * them nor checks their format.
                 */
                private String wordColor;
                private String backColor;

                public String getName() {
                    return name;
                }

                public String getWordColor() {
                    return wordColor;
                }

                public String getBackColor() {
                    return backColor;
                }
            }
        }
    }
}
