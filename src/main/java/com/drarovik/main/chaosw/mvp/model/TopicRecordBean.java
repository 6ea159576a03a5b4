/*
 * Record of one question-set attempt that can be serialised. Raw values are mostly returned
 * unchanged. isComplete and is_paper turn ints into flags, and getScore normalises the stored
 * score text into a decimal string.
 */
package com.drarovik.main.chaosw.mvp.model;

import android.text.TextUtils;

import java.io.Serializable;

public class TopicRecordBean implements Serializable{

    private boolean is_check;
    private int record_id;
    private int id;
    private int type;

    private String name;
    private String score;
    private int right_num;
    private int done_num;
    private int item_num;
    private String create_time;
    private int subject_id;
    private int status;

    /**
     * Only status 1 counts as complete; 0, 2 or any other value gives false.
     */
    public boolean isComplete() {
        return status == 1;
    }

    public int getRecord_id() {
        return record_id;
    }

    public void setRecord_id(int record_id) {
        this.record_id = record_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Null or "" gives "0". Otherwise the text is parsed as a double and printed back, so "85"
     * becomes "85.0" and "85.50" becomes "85.5". Text that will not parse, such as "abc", falls
     * back to "0".
     */
    public String getScore() {
        if (TextUtils.isEmpty(score)) {
            return "0";
        }
        try {
            double rate = Double.valueOf(score);
            return String.valueOf(rate);
        } catch (Exception e) {
            return "0";
        }
    }

    public int getDone_num() {
        return done_num;
    }

    public void setDone_num(int done_num) {
        this.done_num = done_num;
    }

    /**
     * Takes an int, unlike the String getter, so setScore(90) stores "90", which getScore then
     * returns as "90.0".
     */
    public void setScore(int value) {
        this.score = String.valueOf(value);
    }

    public int getRight_num() {
        return right_num;
    }

    public void setRight_num(int right_num) {
        this.right_num = right_num;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(int subject_id) {
        this.subject_id = subject_id;
    }

    public int getItem_num() {
        return item_num;
    }

    public void setItem_num(int item_num) {
        this.item_num = item_num;
    }

    public boolean is_check() {
        return is_check;
    }

    /**
     * Writes the same flag that is_check() reads.
     */
    public void setcheck(boolean is_check){
        this.is_check = is_check;
    }

    /**
     * Any nonzero type counts as true, including negative values; only 0 gives false.
     */
    public boolean is_paper() {
        return type != 0;
    }

    //是否是机构的随堂练习，精选题等
    public String is_org;
}
