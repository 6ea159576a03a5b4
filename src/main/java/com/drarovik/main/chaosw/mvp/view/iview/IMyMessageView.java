package com.drarovik.main.chaosw.mvp.view.iview;

import com.drarovik.main.chaosw.base.BaseView;

/**
 * 我的消息: the presenter fills the list the view's adapter shows and calls refreshAdapter.
 */
public interface IMyMessageView extends BaseView {
}
