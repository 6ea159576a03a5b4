/*
 * The presenter hands the loaded question-bank data to the view through returnMyQuestionList.
 */
package com.drarovik.main.chaosw.mvp.view.iview;

import com.drarovik.main.chaosw.base.BaseView;
import com.drarovik.main.chaosw.mvp.model.MyQuestionBankBean;

public interface MyQuestionBankView extends BaseView {

    /** 我的题库 */
    void returnMyQuestionList(MyQuestionBankBean myQuestionBankBean);
}
