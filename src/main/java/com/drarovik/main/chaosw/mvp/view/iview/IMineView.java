package com.drarovik.main.chaosw.mvp.view.iview;

import android.widget.ImageView;

import com.drarovik.main.chaosw.base.BaseView;

/**
 * 我的: the header (name, avatar), the logout button and the unread-message badge.
 */
public interface IMineView extends BaseView {

    /** View.VISIBLE when logged in, else View.GONE. */
    void setBtOutlogin(int visibility);

    void setTvName(String name);

    ImageView getHeadImageview();

    /**
     * The count for the unread-message badge, 0 when there are none.
     */
    void returnUnreadMsgNumber(int msgNumber);
}
