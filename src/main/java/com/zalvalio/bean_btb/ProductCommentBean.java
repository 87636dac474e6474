/*
 * Holds one comment's author name, user level, time and text as strings, an int comment level, and
 * a list of picture entries of the comment reply's picture type.
 */
package com.zalvalio.bean_btb;

import java.util.ArrayList;

/**
 * One comment row of the business comment lists.
 */
public class ProductCommentBean {

    private String userName;
    private String userLevel;
    private String commentTime;
    private String commentContent;
    /**
     * commentLevel is an int that starts at 0; no range is enforced here.
     */
    private int commentLevel;
    /**
     * imageList starts as an empty list, so a bean that was never set still returns a non-null
     * list. setImageList replaces it with the caller's list, which may be null.
     */
    private ArrayList<TestApiProductCommentBean.DataBean.ListcommentBean.ListpicBean> imageList = new ArrayList<>();

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public int getCommentLevel() {
        return commentLevel;
    }

    public void setCommentLevel(int commentLevel) {
        this.commentLevel = commentLevel;
    }

    public ArrayList<TestApiProductCommentBean.DataBean.ListcommentBean.ListpicBean> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<TestApiProductCommentBean.DataBean.ListcommentBean.ListpicBean> imageList) {
        this.imageList = imageList;
    }
}
