/*
 * Holds raw counts and the owned products; no rate is computed here, and int division by a zero
 * doneNumber or totalNumber throws.
 */
package com.drarovik.main.chaosw.mvp.model;

import java.util.List;

/**
 * 我的题库: overall progress and the question-bank products the user owns.
 */
public class MyQuestionBankBean {

    private int rightNumber;
    private int doneNumber;
    private int totalNumber;
    private List<ProductInfoBean> products;

    public int getRightNumber() {
        return rightNumber;
    }

    public int getDoneNumber() {
        return doneNumber;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public List<ProductInfoBean> getProducts() {
        return products;
    }
}
