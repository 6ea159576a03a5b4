/*
 * Fetches the evaluable subjects and knowledge points and hands the list to the view. A failure
 * shows the message and also calls the view with null.
 */
package com.drarovik.main.chaosw.mvp.presenter;

import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.mvp.model.EvaluationSectionBean;
import com.drarovik.main.chaosw.mvp.view.iview.PhaseMeasurementView;
import com.drarovik.main.chaosw.net.BaseObserver;

import java.util.List;

/**
 * 阶段测评: the subjects and knowledge points that can be evaluated.
 */
public class PhaseMeasurementPresenter extends BasePresenter<PhaseMeasurementView> {

    public PhaseMeasurementPresenter(PhaseMeasurementView mvpView) {
        super(mvpView);
    }

    public void getEvaluationknowledge() {
        addSubscribe(api.getEvaluationknowledge(), new BaseObserver<List<EvaluationSectionBean>>(mvpView, true) {
            @Override
            protected void onSuccees(List<EvaluationSectionBean> list) {
                // The list goes to the view as received.
                mvpView.returnEvaluationknowledge(list);
            }

            @Override
            protected void onFailure(String msg) {
                mvpView.Toast(msg);
                // Passing null on failure means the view receives a call for this request,
                // whichever way it ends.
                mvpView.returnEvaluationknowledge(null);
            }

            @Override
            protected void onFinish() {
            }
        });
    }
}
