package com.drarovik.main.chaosw.mvp.view.iview;

import com.drarovik.main.chaosw.base.BaseView;
import com.drarovik.main.chaosw.mvp.model.PaperBean;

/**
 * 试卷详情: the paper the presenter loaded (null when loading failed).
 */
public interface PaperDetailView extends BaseView {

    /**
     * Check for null first, since null is passed when loading failed.
     */
    void returnPaperDetail(PaperBean bean);
}
