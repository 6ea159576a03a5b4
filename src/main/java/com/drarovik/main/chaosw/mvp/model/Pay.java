package com.drarovik.main.chaosw.mvp.model;

/**
 * 支付参数: the Alipay order string, or the WeChat pay page with its Referer and query sn.
 */
public class Pay {

    private String info;
    private String sn;
    /**
     * This is sent as the Referer header when the WeChat page at url is loaded.
     */
    private String referer;
    private String url;

    public String getInfo() {
        return info;
    }

    public String getSn() {
        return sn;
    }

    public String getReferer() {
        return referer;
    }

    public String getUrl() {
        return url;
    }
}
