package com.drarovik.main.chaosw.mvp.model;

import java.io.Serializable;

/**
 * 栏目资讯: one news item of a channel; passed to the detail screen as an Intent extra.
 */
public class CommonNewsDynamicBean implements Serializable {

    /**
     * Serializable with no serialVersionUID, so the id comes from the class shape; changing fields
     * alters it.
     */
    private String title;
    private String content;
    private String create_time;
    private String simple_time;
    private String creator_name;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getSimple_time() {
        return simple_time;
    }

    public String getCreator_name() {
        return creator_name;
    }
}
