package com.drarovik.main.chaosw.mvp.model;

/**
 * 分页数据: one page of a list and the number of pages.
 */
public class PageBean<T> {

    /**
     * T is the whole list type, e.g. PageBean<List<Order>>, not the element type.
     */
    private T list;
    private int page_total;

    public T getList() {
        return list;
    }

    public int getPage_total() {
        return page_total;
    }
}
