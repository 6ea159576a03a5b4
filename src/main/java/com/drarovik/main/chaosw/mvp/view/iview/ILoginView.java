/*
 * What the login presenter reads from the screen, and how it reports a failed login.
 */
package com.drarovik.main.chaosw.mvp.view.iview;

import com.drarovik.main.chaosw.base.BaseView;

public interface ILoginView extends BaseView {

    String getAccount();

    String getPassword();

    /** 登录失败 */
    void LoginFail(String message);
}
