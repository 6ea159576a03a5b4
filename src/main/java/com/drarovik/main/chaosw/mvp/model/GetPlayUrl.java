package com.drarovik.main.chaosw.mvp.model;

/**
 * 播放/下载地址 of a lesson and where the user stopped watching it.
 */
public class GetPlayUrl {

    private String video_url;
    /**
     * Seconds already watched; read directly by the players.
     */
    public long already_time;

    public String getVideo_url() {
        return video_url;
    }
}
