package com.drarovik.main.chaosw.mvp.model;

import java.io.Serializable;

/**
 * 错题分类: a kind of wrong question (chapter, mock, past paper ...) with its count.
 */
public class WrongRecordBean implements Serializable {

    /**
     * This is Serializable so the kind can be handed on, and type is the value the question list
     * sends back.
     */
    private String name;
    private int error_count;
    /** 错题分类, asked for again by the question list (wrong_item/get_list) */
    private int type;

    public String getName() {
        return name;
    }

    public int getError_count() {
        return error_count;
    }

    public int getType() {
        return type;
    }
}
