package com.drarovik.main.chaosw.m3u8;

/**
 * 一个m3u8下载任务, known by its playlist URL
 */
public class M3U8Task {

    /**
     * Final, so the URL that identifies the task cannot change after construction.
     */
    private final String url;

    /**
     * Whatever the caller wants back with the progress; a GradeHour has its row and events updated.
     */
    public Object ancillaryObject;

    public M3U8Task(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
