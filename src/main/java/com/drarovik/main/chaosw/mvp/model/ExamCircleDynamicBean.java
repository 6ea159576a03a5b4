package com.drarovik.main.chaosw.mvp.model;

import java.io.Serializable;
import java.util.List;

/**
 * 考试圈动态: a post, or a comment of a post; passed to the comment screen as an Intent extra.
 */
public class ExamCircleDynamicBean implements Serializable {

    private int id;
    /**
     * Sent back with a like so the server knows whether a post or a comment is liked.
     */
    private String type;
    private String user_name;
    private String avatar;
    private String area;
    private String img;
    private String content;
    private String create_time;
    /**
     * 1 when the user has liked it.
     */
    private int is_digg;
    private int digg_num;
    private int review_num;
    /**
     * One page of comments; only in the post-detail response.
     */
    private ReviewBean review;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getArea() {
        return area;
    }

    public String getImg() {
        return img;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getIs_digg() {
        return is_digg;
    }

    /**
     * is_digg and digg_num have setters so a like can update the item in place; change both
     * together.
     */
    public void setIs_digg(int is_digg) {
        this.is_digg = is_digg;
    }

    public int getDigg_num() {
        return digg_num;
    }

    public void setDigg_num(int digg_num) {
        this.digg_num = digg_num;
    }

    public int getReview_num() {
        return review_num;
    }

    public ReviewBean getReview() {
        return review;
    }

    /**
     * A page of comments.
     */
    public static class ReviewBean implements Serializable {

        private int page_total;
        /**
         * Comments use the post type, so a comment can itself carry a page of comments.
         */
        private List<ExamCircleDynamicBean> list;

        public int getPage_total() {
            return page_total;
        }

        public List<ExamCircleDynamicBean> getList() {
            return list;
        }
    }
}
