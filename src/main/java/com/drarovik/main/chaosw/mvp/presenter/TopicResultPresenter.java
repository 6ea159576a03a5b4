package com.drarovik.main.chaosw.mvp.presenter;

import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.mvp.view.iview.ITopicResultView;

/**
 * 测验结果: the page shows the result it is handed, so there is nothing to load.
 */
public class TopicResultPresenter extends BasePresenter<ITopicResultView> {

    /**
     * Makes no request of its own.
     */
    public TopicResultPresenter(ITopicResultView mvpView) {
        super(mvpView);
    }
}
