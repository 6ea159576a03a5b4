/*
 * Read-only page of course packages plus the page count, used for paging through package lists.
 */
package com.drarovik.main.chaosw.mvp.model;

import java.util.List;

/**
 * 套餐列表: one page of course packages.
 */
public class Combor {

    private List<PackageCoursBean> list;
    private int page_total;

    public List<PackageCoursBean> getList() {
        return list;
    }

    public int getPage_total() {
        return page_total;
    }
}
