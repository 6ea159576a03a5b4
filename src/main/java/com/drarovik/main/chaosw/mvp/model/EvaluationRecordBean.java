/*
 * Read-only row of the evaluation history: the ids and the error count are numbers, while score
 * and right rate arrive as text and are passed on unparsed.
 */
package com.drarovik.main.chaosw.mvp.model;

/**
 * 评测历史记录: one finished evaluation.
 */
public class EvaluationRecordBean {

    private int id;
    private int paper_id;
    private int paper_type;
    private String name;
    private String create_time;
    /**
     * Count of wrong answers.
     */
    private int error_num;
    /**
     * Score and right_rate stay strings, so no arithmetic is done on them here.
     */
    private String score;
    private String right_rate;

    public int getId() {
        return id;
    }

    public int getPaper_id() {
        return paper_id;
    }

    public int getPaper_type() {
        return paper_type;
    }

    public String getName() {
        return name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getError_num() {
        return error_num;
    }

    public String getScore() {
        return score;
    }

    public String getRight_rate() {
        return right_rate;
    }
}
