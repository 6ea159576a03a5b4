package com.drarovik.main.chaosw.mvp.view.iview;

import com.drarovik.main.chaosw.base.BaseView;
import com.drarovik.main.chaosw.mvp.model.OnLineBean;

import java.util.List;

/**
 * 我的直播课: the classes with their live lessons.
 */
public interface IonLineshowView extends BaseView {

    /** The classes to show; null when they could not be had. */
    void returnMyOnlineShow(List<OnLineBean> data);
}
