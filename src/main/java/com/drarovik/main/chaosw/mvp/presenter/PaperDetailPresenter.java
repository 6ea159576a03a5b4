/*
 * Loads one exam paper's details and hands the result to the view through returnPaperDetail. When
 * the request fails it passes null instead, so the view is called back on both success and
 * failure.
 */
package com.drarovik.main.chaosw.mvp.presenter;

import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.mvp.model.PaperBean;
import com.drarovik.main.chaosw.mvp.view.iview.PaperDetailView;
import com.drarovik.main.chaosw.net.BaseObserver;
import com.drarovik.main.chaosw.util.ObjectUtil;

import java.util.HashMap;
import java.util.Map;

public class PaperDetailPresenter extends BasePresenter<PaperDetailView> {
    public PaperDetailPresenter(PaperDetailView mvpView) {
        super(mvpView);
    }

    /**
     * 获取试卷详情
     */
    public void getPaperDetail(String paper_id,String jiexivip) {
        Map<String,Object> objectMap = new HashMap<>();
        objectMap.put("paper_id",paper_id);
        // "is_org" is added only when jiexivip is non-null and non-empty. "paper_id" is put in
        // every time, even when null.
        if(!ObjectUtil.isNullOrEmpty(jiexivip))objectMap.put("is_org",jiexivip);
        addSubscribe(api.getPaperDetail(objectMap), new BaseObserver<PaperBean>(mvpView,true) {
            @Override
            protected void onSuccees(PaperBean data) {
                showPaperDetail(data);
            }

            @Override
            protected void onFailure(String msg) {
                mvpView.returnPaperDetail(null);
            }

            @Override
            protected void onFinish() {

            }
            private void showPaperDetail(PaperBean data) {
                mvpView.returnPaperDetail(data);
            }
        });
    }

}
