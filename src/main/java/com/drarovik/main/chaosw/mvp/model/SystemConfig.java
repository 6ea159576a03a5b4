/*
 * Serializable holder for two strings: privacy_url as a public field and privacy_provisions
 * through its accessors. Both are null until assigned.
 */
package com.drarovik.main.chaosw.mvp.model;

import java.io.Serializable;

/**
 * 1、系统、用户协议内容
 */
public class SystemConfig implements Serializable {

    public String privacy_url;

    private String privacy_provisions;

    public String getPrivacy_provisions() {
        return privacy_provisions;
    }

    public void setPrivacy_provisions(String privacy_provisions) {
        this.privacy_provisions = privacy_provisions;
    }
}
