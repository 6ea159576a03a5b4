/*
 * Asks the server for the user's question-bank data and hands the result to the view. The
 * presenter keeps no list of its own.
 */
package com.drarovik.main.chaosw.mvp.presenter;

import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.mvp.model.MyQuestionBankBean;
import com.drarovik.main.chaosw.mvp.view.iview.MyQuestionBankView;
import com.drarovik.main.chaosw.net.BaseObserver;

/**
 * 我的题库: the user's question-bank products and how many questions they have answered.
 */
public class MyQuestionBankPresenter extends BasePresenter<MyQuestionBankView> {

    public MyQuestionBankPresenter(MyQuestionBankView mvpView) {
        super(mvpView);
    }

    public void getMyQuestionList() {
        addSubscribe(api.getMyQuestionList(), new BaseObserver<MyQuestionBankBean>(mvpView) {
            @Override
            protected void onSuccees(MyQuestionBankBean bean) {
                // The bean goes to the view as received, null included.
                mvpView.returnMyQuestionList(bean);
            }

            @Override
            protected void onFailure(String msg) {
                mvpView.Toast(msg);
            }

            @Override
            protected void onFinish() {
                // The view is told to redraw from onFinish, separately from handing over the data.
                mvpView.refreshAdapter();
            }
        });
    }
}
