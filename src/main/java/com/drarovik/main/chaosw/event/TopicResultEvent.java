/*
 * Collects one answering round on a chaining builder: each setter stores its value and returns
 * this, so a result can be filled in one expression and then read by the result screen. Ranking
 * data lives in a single info object, and the ranking getters fall back to "" or 0 when it was
 * never set, so they can be called before or without the server's answer. Because the class is
 * Serializable, it can be passed whole between screens.
 */
package com.drarovik.main.chaosw.event;

import com.drarovik.main.chaosw.mvp.model.TopicResultBean;
import com.drarovik.main.chaosw.topic.SiteBean;

import java.io.Serializable;
import java.util.List;

/**
 * 答题结果: what one round of answering came to (counts, score, time, the answers to submit) and
 * what the server added (ranking, recommended courses). The result screen reads it; setters chain.
 */
public class TopicResultEvent implements Serializable {

    /** 试卷总分 */
    private int score;
    /** 用时, in seconds */
    public int user_time;
    /** 已答题数 */
    private int total;
    /** 答错题数 */
    private int error;
    /** 得分 */
    private double user_score;
    /** 1 提交, 0 下次继续 */
    private int status;
    /** 提交的 json */
    private String data;
    /** 考点统计 */
    private List<SiteBean> siteBeans;
    /** 推荐课程 */
    private List<TopicResultBean.RecommendBean> courses;
    /** 排名 */
    private TopicResultBean.InfoBean info;
    /** 试卷 (shows the score and the ranking) */
    public boolean is_paper;

    public int getScore() {
        return score;
    }

    public TopicResultEvent setScore(int score) {
        this.score = score;
        return this;
    }

    public int getUser_time() {
        return user_time;
    }

    public TopicResultEvent setUser_time(long user_time) {
        // The narrowing cast keeps the low 32 bits, so a time up to Integer.MAX_VALUE seconds
        // survives, for example 95L becomes 95.
        this.user_time = (int) user_time;
        return this;
    }

    public int getTotal() {
        return total;
    }

    public TopicResultEvent setTotal(int total) {
        this.total = total;
        return this;
    }

    public int getError() {
        return error;
    }

    public TopicResultEvent setError(int error) {
        this.error = error;
        return this;
    }

    /** 答对题数 */
    public int getCorrect() {
        // Derived, not stored: with 20 answered and 3 wrong this gives 17. Unanswered questions
        // are not in total, so they are not counted.
        return total - error;
    }

    public double getUser_score() {
        return user_score;
    }

    public TopicResultEvent setUser_score(double user_score) {
        this.user_score = user_score;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public TopicResultEvent setStatus(int status) {
        this.status = status;
        return this;
    }

    public String getData() {
        return data;
    }

    public TopicResultEvent setData(String data) {
        this.data = data;
        return this;
    }

    public List<SiteBean> getSiteBeans() {
        return siteBeans;
    }

    public TopicResultEvent setSiteBeans(List<SiteBean> siteBeans) {
        this.siteBeans = siteBeans;
        return this;
    }

    public List<TopicResultBean.RecommendBean> getCourses() {
        return courses;
    }

    public TopicResultEvent setCourses(List<TopicResultBean.RecommendBean> courses) {
        this.courses = courses;
        return this;
    }

    /**
     * There is no getter for info itself; callers read it through isHasInfo and the ranking
     * getters below.
     */
    public TopicResultEvent setInfo(TopicResultBean.InfoBean info) {
        this.info = info;
        return this;
    }

    public boolean isHasInfo() {
        // Lets the screen tell whether the ranking fields below are real values or their defaults.
        return info != null;
    }

    /** 最高分 */
    public String getTop_score() {
        // Without info the top score is the empty string, not a number.
        return info == null ? "" : info.getTop_score();
    }

    /** 我的名次 */
    public int getMy_ranking() {
        // 0 stands for no ranking known, since a real rank would start above zero.
        return info == null ? 0 : info.getMy_ranking();
    }

    /** 参加人数 */
    public int getTotal_ranking() {
        return info == null ? 0 : info.getTotal_ranking();
    }

    public TopicResultEvent setIs_paper(boolean is_paper) {
        this.is_paper = is_paper;
        return this;
    }
}
