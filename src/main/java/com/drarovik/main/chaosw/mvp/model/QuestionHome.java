/*
 * The question-bank home: its banners, one page of products, and page_total, the number of product
 * pages available.
 */
package com.drarovik.main.chaosw.mvp.model;

import java.util.List;

/**
 * 题库首页: banners and one page of question-bank products.
 */
public class QuestionHome {

    private List<BannerBean> banner;
    private List<ProductInfoBean> list;
    private int page_total;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public List<ProductInfoBean> getList() {
        return list;
    }

    public int getPage_total() {
        return page_total;
    }
}
