package com.drarovik.main.chaosw.mvp.view.iview;

import com.drarovik.main.chaosw.base.BaseView;
import com.drarovik.main.chaosw.mvp.model.PaperBean;

/**
 * 试卷列表: a view that is handed a paper's details.
 */
public interface PaperTableView extends BaseView {

    /**
     * Takes the same callback as PaperDetailView's returnPaperDetail.
     */
    void returnPaperDetail(PaperBean bean);
}
