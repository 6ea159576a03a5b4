package com.drarovik.main.chaosw.mvp.model;

import com.drarovik.main.chaosw.topic.TopicBean;

/**
 * 纠错反馈结果: one error report with the question it is about.
 */
public class FeedBackResultBean {

    public String feedbackcontent;
    public String date;
    /**
     * The reported question.
     */
    public TopicBean item;
    /**
     * A missing key reads as false, so the report shows as not yet handled.
     */
    private boolean isprocess;
    private String feedbacktypename;

    /**
     * True once the report has been handled.
     */
    public boolean isprocess() {
        return isprocess;
    }

    public String getFeedbacktypename() {
        return feedbacktypename;
    }
}
