/*
 * Loads the subjects of one package for SelectProductSubjectActivity. getPackageSubject posts the
 * package and exam ids, refills the public data list from the reply, and calls the view's
 * refreshAdapter from onFinish. A failure is shown to the user as a toast.
 */
package com.drarovik.main.chaosw.mvp.presenter;

import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.mvp.model.CommonBean;
import com.drarovik.main.chaosw.mvp.view.activity.SelectProductSubjectActivity;
import com.drarovik.main.chaosw.net.BaseObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 套餐科目: the subjects of a question-bank package.
 */
public class SelectProductSubjectPresenter extends BasePresenter<SelectProductSubjectActivity> {

    /** The subjects the list shows. */
    public List<CommonBean> data = new ArrayList<>();

    public SelectProductSubjectPresenter(SelectProductSubjectActivity mvpView) {
        super(mvpView);
    }

    public void getPackageSubject(String id, String examId) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("exam_id", examId);
        addSubscribe(api.getPackageSubject(map), new BaseObserver<List<CommonBean>>(mvpView) {
            @Override
            protected void onSuccees(List<CommonBean> subjects) {
                // Clearing first makes each reply replace the list rather than add to it, and a
                // null reply leaves the list empty.
                data.clear();
                if (subjects != null) {
                    data.addAll(subjects);
                }
            }

            @Override
            protected void onFailure(String msg) {
                mvpView.Toast(msg);
            }

            @Override
            protected void onFinish() {
                mvpView.refreshAdapter();
            }
        });
    }
}
