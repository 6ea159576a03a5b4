package com.drarovik.main.chaosw.mvp.model;

/**
 * APP 版本检查结果
 */
public class Appupdate {

    /**
     * A missing force key reads as false, the primitive default. version stays text until the
     * caller parses it.
     */
    private boolean force;
    private String url;
    private String desc;
    /**
     * Version code as text; the caller parses it as an int.
     */
    private String version;

    public boolean isForce() {
        return force;
    }

    public String getUrl() {
        return url;
    }

    public String getDesc() {
        return desc;
    }

    public String getVersion() {
        return version;
    }
}
