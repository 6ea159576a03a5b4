package com.drarovik.main.chaosw.mvp.model;

/**
 * 电子协议详情: the agreement text and, once signed, the signer's details.
 */
public class AgreementDetails {

    private String title;
    private String content;
    /**
     * These field names must match the JSON keys. Renaming one breaks parsing unless a
     * serialized-name annotation keeps the old key.
     */
    private String id_card;
    private String realname;
    private String target_name;
    /**
     * Signing time in seconds since the epoch, as text.
     */
    private String sign_time;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getId_card() {
        return id_card;
    }

    public String getRealname() {
        return realname;
    }

    public String getTarget_name() {
        return target_name;
    }

    public String getSign_time() {
        return sign_time;
    }
}
