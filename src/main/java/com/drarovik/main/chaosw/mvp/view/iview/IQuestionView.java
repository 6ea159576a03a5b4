/*
 * Lets a presenter reach the view's Banner and set the name of the current exam.
 */
package com.drarovik.main.chaosw.mvp.view.iview;

import com.drarovik.main.chaosw.base.BaseView;
import com.youth.banner.Banner;

public interface IQuestionView extends BaseView {

    Banner getBanner();

    /** 当前考试名称 */
    void setTvTest(String name);
}
