/*
 * Holds a single public video URL string, which is null until assigned.
 */
package com.drarovik.main.chaosw.mvp.model;

public class LiveUrlBean {

    public String video_url;
}
