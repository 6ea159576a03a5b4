package com.drarovik.main.chaosw.mvp.presenter;

import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.mvp.model.CommonBean;
import com.drarovik.main.chaosw.mvp.view.iview.IMeasurement;
import com.drarovik.main.chaosw.net.BaseObserver;

import java.util.List;

/**
 * 智能测评: the exams the user can be evaluated in, each with its subjects, and giving up the
 * first evaluation.
 */
public class MeasurementPresenter extends BasePresenter<IMeasurement> {

    /** 考试, each with its subjects as children; null until loaded */
    public List<CommonBean> exams;
    /** 科目 of the exam picked */
    public List<CommonBean> subjects;

    public MeasurementPresenter(IMeasurement mvpView) {
        super(mvpView);
    }

    @Override
    public void request() {
        addSubscribe(api.getSubject(), new BaseObserver<List<CommonBean>>(mvpView, true) {
            @Override
            protected void onSuccees(List<CommonBean> list) {
                // The field is reassigned, not filled in place, so anything holding the earlier
                // list does not see the new one.
                exams = list;
            }

            @Override
            protected void onFailure(String msg) {
                mvpView.Toast(msg);
            }

            @Override
            protected void onFinish() {
                // Runs after success and failure alike.
                mvpView.refreshAdapter();
            }
        });
    }

    /** 放弃测评 */
    public void alterEvaluation() {
        addSubscribe(api.alterEvaluation(), new BaseObserver<Object>(mvpView, true) {
            @Override
            protected void onSuccees(Object o) {
                mvpView.alterEvaluationResult(true);
            }

            @Override
            protected void onFailure(String msg) {
                // The view learns the outcome only as a boolean; the failure message is not shown
                // here.
                mvpView.alterEvaluationResult(false);
            }

            @Override
            protected void onFinish() {
            }
        });
    }
}
