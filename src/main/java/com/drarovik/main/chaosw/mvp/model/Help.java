package com.drarovik.main.chaosw.mvp.model;

/**
 * 帮助中心: the help-centre text (HTML) of the agency.
 */
public class Help {

    /**
     * The HTML text is kept exactly as received. There is no setter.
     */
    private String content;

    public String getContent() {
        return content;
    }
}
