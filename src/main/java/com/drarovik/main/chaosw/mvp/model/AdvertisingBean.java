package com.drarovik.main.chaosw.mvp.model;

/**
 * 全局广告/公告: one notice image with the page it links to.
 */
public class AdvertisingBean {

    private String img;
    private String link;
    private String title;

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    /**
     * MainPresenter compares notices by the list's toString, so it must be built from the content.
     */
    @Override
    public String toString() {
        // Every field goes into the text, so notices with equal fields give equal strings and a
        // change in any field shows.
        return "AdvertisingBean{img=" + img + ", link=" + link + ", title=" + title + "}";
    }
}
