package com.drarovik.main.chaosw.mvp.view.iview;

import com.drarovik.main.chaosw.base.BaseView;

/**
 * 智能测评: refreshAdapter once the exams are loaded; the answer to giving up the first evaluation.
 */
public interface IMeasurement extends BaseView {

    /**
     * Passes true when giving up the first evaluation succeeded.
     */
    void alterEvaluationResult(boolean result);
}
