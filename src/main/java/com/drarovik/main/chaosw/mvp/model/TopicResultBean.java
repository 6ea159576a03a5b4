package com.drarovik.main.chaosw.mvp.model;

import com.drarovik.main.chaosw.topic.SiteBean;
import com.drarovik.main.chaosw.topic.TopicBean;

import java.io.Serializable;
import java.util.List;

/**
 * 答题结果: the result of a submitted paper or record, with its questions, ranking, knowledge-point
 * stats and recommended courses.
 */
public class TopicResultBean {

    private List<TopicBean> items;
    /**
     * Unlike InfoBean and RecommendBean this is not Serializable, so it cannot go into an Intent
     * extra on its own.
     */
    private CompleteBean complete;
    private InfoBean info;
    private List<SiteBean> site;
    private List<RecommendBean> recommend;

    public List<TopicBean> getItems() {
        return items;
    }

    public CompleteBean getComplete() {
        return complete;
    }

    public InfoBean getInfo() {
        return info;
    }

    public List<SiteBean> getSite() {
        return site;
    }

    public List<RecommendBean> getRecommend() {
        return recommend;
    }

    /**
     * Score and counts of the answered paper.
     */
    public static class CompleteBean {

        private int error_num;
        private int right_num;
        /**
         * Time used, in seconds.
         */
        private long time;
        /**
         * The user's score.
         */
        private double u_score;
        /**
         * Full score of the paper.
         */
        private int score;

        public int getError_num() {
            return error_num;
        }

        /**
         * Both counts are ints, so a share needs a cast, e.g. 18 / 20 gives 0 in int.
         */
        public int getRight_num() {
            return right_num;
        }

        /**
         * For example, 3725 is 1 h 2 min 5 s. This is a long, so do not narrow it to int before
         * dividing.
         */
        public long getTime() {
            return time;
        }

        /**
         * This can carry a fraction, e.g. 78.5, while the full score from getScore is an int such
         * as 100.
         */
        public double getU_score() {
            return u_score;
        }

        public int getScore() {
            return score;
        }
    }

    /**
     * 排名: the top score and the user's place among everyone who took the paper.
     */
    public static class InfoBean implements Serializable {

        /**
         * This is text, unlike u_score, so parse it before comparing it with the user's score.
         */
        private String top_score;
        /**
         * This is the user's place among total_ranking takers, e.g. 3 of 120.
         */
        private int my_ranking;
        private int total_ranking;

        public String getTop_score() {
            return top_score;
        }

        public int getMy_ranking() {
            return my_ranking;
        }

        public int getTotal_ranking() {
            return total_ranking;
        }
    }

    /**
     * 推荐课程: a class or package recommended after the result.
     */
    public static class RecommendBean implements Serializable {

        /**
         * This id is text, though MyCourse ids are ints.
         */
        private String id;
        private String name;
        private String img;
        private String price;
        /**
         * true means a package and false a single class. The getter shares the field's name.
         */
        private boolean isPackage;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getPrice() {
            return price;
        }

        public boolean isPackage() {
            return isPackage;
        }
    }
}
