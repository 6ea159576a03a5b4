package com.drarovik.main.chaosw.mvp.model;

/**
 * 考试专项: a grid entry of the home page that opens a web page.
 */
public class ExamSpecialBean {

    private String special_name;
    private String img;
    /**
     * The page address is stored exactly as received.
     */
    private String special_url;

    public String getSpecial_name() {
        return special_name;
    }

    public String getImg() {
        return img;
    }

    public String getSpecial_url() {
        return special_url;
    }
}
