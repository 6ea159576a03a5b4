/*
 * Loads the course packages page by page into the public list comboCouser and drives the
 * activity's refresh layout. getCombo works out which page to ask for. Only a successful reply
 * moves the page counter, clears the list on a refresh and appends the new items. A failure leaves
 * both counter and list as they were, so the next load-more asks for the same page again.
 */
package com.drarovik.main.chaosw.mvp.presenter;

import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.custom.CustomParamController;
import com.drarovik.main.chaosw.mvp.model.Combor;
import com.drarovik.main.chaosw.mvp.model.PackageCoursBean;
import com.drarovik.main.chaosw.mvp.view.activity.ComboActivity;
import com.drarovik.main.chaosw.net.BaseObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 套餐列表: the course packages of the chosen exam, page by page.
 */
public class ComborPresenter extends BasePresenter<ComboActivity> {

    public List<PackageCoursBean> comboCouser = new ArrayList<>();
    private int page = 1;

    public ComborPresenter(ComboActivity mvpView) {
        super(mvpView);
    }

    /** 刷新 (first page, replacing the list) or 加载更多 (the next page, appended). */
    public void getCombo(boolean refresh) {
        // The page counter changes only in onSuccees. For example, with page at 2 a load-more asks
        // for 3, and page becomes 3 only once that reply arrives.
        final int next = refresh ? 1 : page + 1;
        Map<String, Object> map = CustomParamController.getCommonMap();
        map.put("page", next);
        addSubscribe(api.getCombor(true, map), new BaseObserver<Combor>(mvpView) {
            @Override
            protected void onSuccees(Combor combor) {
                page = next;
                if (refresh) {
                    comboCouser.clear();
                    mvpView.getSmartRefreshLayout().resetNoMoreData();
                }
                if (combor != null && combor.getList() != null) {
                    comboCouser.addAll(combor.getList());
                }
                mvpView.refreshAdapter();
                // Compares the page now held with page_total: page 3 of 3 ends load-more, and so
                // does a null reply.
                if (combor == null || page >= combor.getPage_total()) {
                    mvpView.getSmartRefreshLayout().finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            protected void onFailure(String msg) {
                mvpView.Toast(msg);
                mvpView.refreshAdapter();
            }

            @Override
            protected void onFinish() {
            }
        });
    }
}
