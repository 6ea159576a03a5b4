package com.drarovik.main.chaosw.mvp.model;

import com.drarovik.main.chaosw.topic.TopicBean;

import java.io.Serializable;
import java.util.List;

/**
 * 试卷: a paper of a question-bank product, with the user's last result; the downloaded copy also
 * carries its questions.
 */
public class PaperBean implements Serializable {

    private String id;
    private String name;
    private String year;
    /**
     * The int code and type_name are separate fields and are not checked against each other.
     */
    private int type;
    private String type_name;
    /**
     * Number of questions.
     */
    private int num;
    private int score;
    /**
     * Time allowed, in minutes.
     */
    private int time;
    private String user_score;
    /**
     * Empty when the paper has not been taken.
     */
    private String record_id;
    private boolean free;
    private List<PatternBean> type_introduction;
    /**
     * This is null on list items, and only the downloaded copy carries questions. Serializing a
     * paper writes them too, so TopicBean must then be Serializable.
     */
    private List<TopicBean> topics;
    /**
     * Read directly and sent back with the paper requests when not empty.
     */
    public String is_org;
    public int right_num;

    public String getId() {
        return id;
    }

    /**
     * This changes equals and hashCode. Do not call it on a paper that is held in a HashSet or
     * used as a HashMap key.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getYear() {
        return year;
    }

    public int getType() {
        return type;
    }

    public String getType_name() {
        return type_name;
    }

    public int getNum() {
        return num;
    }

    public int getScore() {
        return score;
    }

    /**
     * For example, 90 means 90 minutes, or 5400 seconds.
     */
    public int getTime() {
        return time;
    }

    public String getUser_score() {
        return user_score;
    }

    /**
     * Test for empty, not only for null, to tell whether the paper was taken.
     */
    public String getRecord_id() {
        return record_id;
    }

    public boolean getFree() {
        return free;
    }

    public List<PatternBean> getType_introduction() {
        return type_introduction;
    }

    public List<TopicBean> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicBean> topics) {
        this.topics = topics;
    }

    /**
     * Papers are the same when their ids are, so a downloaded copy matches its list item.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PaperBean)) return false;
        String otherId = ((PaperBean) o).id;
        // Two papers with null ids count as equal, so a set keeps only one of them.
        return id == null ? otherId == null : id.equals(otherId);
    }

    @Override
    public int hashCode() {
        // This matches equals: equal ids give equal hashes, and a null id gives 0.
        return id == null ? 0 : id.hashCode();
    }

    /**
     * 题型说明: a question type of the paper.
     */
    public static class PatternBean implements Serializable {

        private String title;
        private String description;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }
}
