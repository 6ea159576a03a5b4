package com.drarovik.main.chaosw.mvp.view.iview;

import com.drarovik.main.chaosw.base.BaseView;
import com.drarovik.main.chaosw.mvp.model.EvaluationSectionBean;

import java.util.List;

/**
 * 阶段测评: the subjects with their knowledge points (null or empty when there are none).
 */
public interface PhaseMeasurementView extends BaseView {

    /**
     * Handle both null and an empty list; either means there is nothing to show.
     */
    void returnEvaluationknowledge(List<EvaluationSectionBean> list);
}
