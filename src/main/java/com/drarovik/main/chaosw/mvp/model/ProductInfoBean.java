package com.drarovik.main.chaosw.mvp.model;

import java.io.Serializable;

/**
 * 题库产品: a question-bank product; handed between screens as an Intent extra.
 */
public class ProductInfoBean implements Serializable {

    /**
     * Every field is a String, int or boolean, so the bean serializes without extra work when
     * handed between screens.
     */
    private String id;
    private String subject_id;
    /**
     * Read directly when the package's subjects are requested.
     */
    public String exam_id;
    private String name;
    private String price;
    private String end_time;
    /**
     * paper_num and section_num are counts, and each reads 0 when unset.
     */
    private int paper_num;
    private int section_num;
    /**
     * Months of validity.
     */
    private int validity;
    private int right_number;
    /**
     * True for a package covering several subjects, which are picked first.
     */
    private boolean general;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getPaper_num() {
        return paper_num;
    }

    public int getSection_num() {
        return section_num;
    }

    /**
     * For example, 12 means a year of validity.
     */
    public int getValidity() {
        return validity;
    }

    public int getRight_number() {
        return right_number;
    }

    /**
     * When this is true, the subjects are asked for with exam_id before a subject can be used.
     */
    public boolean isGeneral() {
        return general;
    }
}
