/*
 * Loads how many questions the user got wrong of each kind and hands the list to the view's
 * returnErrorList. request takes no arguments and makes one call to getErrorTypes.
 */
package com.drarovik.main.chaosw.mvp.presenter;

import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.mvp.model.WrongRecordBean;
import com.drarovik.main.chaosw.mvp.view.iview.IWrongRecordView;
import com.drarovik.main.chaosw.net.BaseObserver;

import java.util.List;

/**
 * 错题记录: how many questions the user got wrong, per kind (chapter practice, mock papers, past
 * papers ...).
 */
public class WrongRecordPresenter extends BasePresenter<IWrongRecordView> {

    public WrongRecordPresenter(IWrongRecordView mvpView) {
        super(mvpView);
    }

    /** 错题分类及数量 */
    @Override
    public void request() {
        addSubscribe(api.getErrorTypes(), new BaseObserver<List<WrongRecordBean>>(mvpView) {
            @Override
            protected void onSuccees(List<WrongRecordBean> list) {
                mvpView.returnErrorList(list);
            }

            @Override
            protected void onFailure(String msg) {
                mvpView.Toast(msg);
                // Passing null after a failure still gives the view its returnErrorList call, so
                // the view can settle its list instead of waiting for data.
                mvpView.returnErrorList(null);
            }

            @Override
            protected void onFinish() {

            }
        });
    }
}
