package com.drarovik.main.chaosw.mvp.model;

/**
 * 关于我们: the about-us text (HTML) of the agency.
 */
public class AboutUs {

    /**
     * The HTML text is kept exactly as received. There is no setter.
     */
    private String content;

    public String getContent() {
        return content;
    }
}
