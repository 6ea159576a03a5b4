/*
 * Playback event whose message is fixed at construction, while progress, maxDuration, playUrl and
 * fragPos are set afterwards through setters or the public fields.
 */
package com.drarovik.main.chaosw.event;

/**
 * 视频进度条的
 */
public class PlayProgressEvent{
    public final String message;
    public int progress;
    public int maxDuration;
    private String playUrl;
    /**
     * 父Fragment的位置
     */
    public int fragPos;

    public PlayProgressEvent(String message, String playUrl) {
        this.message = message;
        this.playUrl = playUrl;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public PlayProgressEvent(String message) {
        this.message = message;
    }

    /**
     * Same as the single-argument constructor, so playUrl stays null until it is set.
     */
    public static PlayProgressEvent getInstance(String message){
        return  new PlayProgressEvent(message);
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public String getPlayUrl() {
        // Returns "" for events created without a URL.
        return playUrl==null?"":playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setFragPos(int fragPos) {
        this.fragPos = fragPos;
    }
}
