package com.drarovik.main.chaosw.mvp.view.iview;

import com.drarovik.main.chaosw.base.BaseView;
import com.drarovik.main.chaosw.mvp.model.WrongRecordBean;

import java.util.List;

/**
 * 错题记录: the kinds of wrong questions with their counts. The presenter answers every request
 * through returnErrorList, null when it failed.
 */
public interface IWrongRecordView extends BaseView {

    /**
     * A null list means the request failed, not that there are no records.
     */
    void returnErrorList(List<WrongRecordBean> recordList);
}
