/*
 * Read-only comment reply: data holds counts and a list of comments, each with NickName, Content,
 * CreateTime, an int DescriptionScore, LevelName and a Listpic list of pictures. The counts are
 * separate ints, so nothing here checks that GoodComm, Commonly and Bad add up to CommentCount. A
 * caller computing a share does it itself, e.g. 45 * 100 / 50 gives 90 percent, and must treat a
 * CommentCount of 0 apart to avoid division by zero.
 */
package com.zalvalio.bean_btb;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of BtBApi/Product/GetProComment: counts per rating and one page of comments.
 */
public class TestApiProductCommentBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int CommentCount;
        private int GoodComm;
        private int Commonly;
        private int Bad;
        /**
         * Held apart from the Listpic lists, so nothing ties it to the number of pictures in
         * Listcomment.
         */
        private int PicCount;
        private List<ListcommentBean> Listcomment;

        public int getCommentCount() {
            return CommentCount;
        }

        public int getGoodComm() {
            return GoodComm;
        }

        public int getCommonly() {
            return Commonly;
        }

        public int getBad() {
            return Bad;
        }

        public int getPicCount() {
            return PicCount;
        }

        public List<ListcommentBean> getListcomment() {
            return Listcomment;
        }

        public static class ListcommentBean {

            private String NickName;
            private String Content;
            private String CreateTime;
            /**
             * An int score that reads 0 when never filled.
             */
            private int DescriptionScore;
            private String LevelName;
            private List<ListpicBean> Listpic;

            public String getNickName() {
                return NickName;
            }

            public String getContent() {
                return Content;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public int getDescriptionScore() {
                return DescriptionScore;
            }

            public String getLevelName() {
                return LevelName;
            }

            public List<ListpicBean> getListpic() {
                return Listpic;
            }

            /**
             * Only this leaf class is Serializable, so picture entries can pass through Java
             * serialization while whole comments cannot.
             */
            public static class ListpicBean implements Serializable {

                private String Pic;

                public String getPic() {
                    return Pic;
                }
            }
        }
    }
}
