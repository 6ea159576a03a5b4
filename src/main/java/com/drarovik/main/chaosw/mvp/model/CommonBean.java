/*
 * A category node that nests itself through children, so exams and subjects form a tree of any
 * depth.
 */
package com.drarovik.main.chaosw.mvp.model;

import java.util.List;

/**
 * 考试分类/科目: an exam or subject, with its sub-items.
 */
public class CommonBean {

    /**
     * The id is kept as text.
     */
    private String id;
    private String name;
    private String icon_link;
    private List<CommonBean> children;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon_link() {
        return icon_link;
    }

    public List<CommonBean> getChildren() {
        return children;
    }
}
