package com.drarovik.main.chaosw.mvp.model;

import java.util.List;

/**
 * The agreement config and the notices to show, zipped from two requests; either may be null.
 */
public class SystemInfoBean {

    /**
     * These fields are public and mutable, and nothing here copies or checks them.
     */
    public SystemConfig config;
    public List<AdvertisingBean> advertisingBeans;
}
