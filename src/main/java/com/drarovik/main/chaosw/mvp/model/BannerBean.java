package com.drarovik.main.chaosw.mvp.model;

/**
 * 轮播图: banner image and the page opened when it is tapped.
 */
public class BannerBean {

    /**
     * Either is null when the response omits its key.
     */
    private String img;
    private String link;

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }
}
