package com.drarovik.main.chaosw.mvp.view.iview;

import com.drarovik.main.chaosw.base.BaseView;

/**
 * 修改个人信息: one section of the screen (mobile, name, email or password) is shown; the presenter
 * reads what was typed through the getters and answers through CheckError / alterInfo.
 */
public interface IMessageModificationView extends BaseView {

    /** 输入有误: the hint for the field to fill in or correct. */
    void CheckError(String msg);

    /** 修改结果: empty when saved, else the server's message. */
    void alterInfo(String result);

    void setMb(String title);

    void setDOriginalMobile(String mobile);

    void setEdName(String name);

    void setEdEmalil(String emalil);

    /**
     * These take View visibility constants, and only the section being edited is shown.
     */
    void setllOriginal(int visibility);

    void setllNew(int visibility);

    void setllName(int visibility);

    void setllEmalil(int visibility);

    void setllPsd(int visibility);

    String getEdName();

    String getEdOriginalCode();

    String getEdNewMobile();

    String getEdNewCode();

    String getEdOriginalMobile();

    String getEdEmalil();

    /**
     * These return the old password, the new one and its confirmation as typed; mistakes come back
     * through CheckError.
     */
    String getEdPsdOld();

    String getEdPsdNew();

    String getEdPsdQr();
}
