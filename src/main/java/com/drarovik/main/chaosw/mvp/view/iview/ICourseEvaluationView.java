package com.drarovik.main.chaosw.mvp.view.iview;

import com.drarovik.main.chaosw.base.BaseView;
import com.drarovik.main.chaosw.mvp.model.EvaluationDetails;

/**
 * 课程评价 of a bought class: the form for the user's review, or the review they gave.
 */
public interface ICourseEvaluationView extends BaseView {

    /** 评价详情: the user's review, read-only */
    void showEvaluation(EvaluationDetails details);

    /** 评价已提交 */
    void evaluationSuccessful();
}
