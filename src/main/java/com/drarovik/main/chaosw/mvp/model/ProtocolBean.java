/*
 * Pairs a heading string with a description string. The only constructor requires both, and the
 * setters can replace either one afterwards.
 */
package com.drarovik.main.chaosw.mvp.model;

public class ProtocolBean {

    private String bigTitle;
    private String des;

    public ProtocolBean(String bigTitle, String des) {
        this.bigTitle = bigTitle;
        this.des = des;
    }

    public String getBigTitle() {
        return bigTitle;
    }

    public void setBigTitle(String bigTitle) {
        this.bigTitle = bigTitle;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
