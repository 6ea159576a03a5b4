/*
 * Pages through evaluation history records into the public data list, with 6 records per page.
 * refresh restarts at page 1, and otherwise the next page is appended. The view is redrawn after
 * every request, whatever its outcome.
 */
package com.drarovik.main.chaosw.mvp.presenter;

import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.base.BaseView;
import com.drarovik.main.chaosw.mvp.model.EvaluationRecordBean;
import com.drarovik.main.chaosw.mvp.model.PageBean;
import com.drarovik.main.chaosw.net.BaseObserver;
import com.drarovik.main.chaosw.util.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

public class ReviewHistoryPresenter extends BasePresenter<BaseView> {
    public List<EvaluationRecordBean> data = new ArrayList<>();
    /**
     * 1-based number of the last page requested.
     */
    public int page = 1;
    public ReviewHistoryPresenter(BaseView mvpView) {
        super(mvpView);
    }
    /**
     * For example, on page 2 a load-more requests page 3. If that fails, page drops back to 2, so
     * the next load-more asks for page 3 again.
     */
    public void getEvaluationHistory(final boolean refresh) {
        if(refresh){
            page = 1;
        }else{
            // The page number is raised before the request and lowered again if the request fails.
            page++;
        }
        addSubscribe(api.getEvaluationHistory(6,page), new BaseObserver<PageBean<List<EvaluationRecordBean>>>(mvpView) {

            @Override
            protected void onSuccees(PageBean<List<EvaluationRecordBean>> data) {
                handleHistoryPage(data);
            }

            @Override
            protected void onFailure(String msg) {
                // A failed refresh empties the list; a failed load-more keeps what is already
                // loaded.
                if(refresh){
                    ReviewHistoryPresenter.this.data.clear();
                }else{
                    page--;
                }
            }


            @Override
            protected void onFinish() {
                mvpView.refreshAdapter();
            }

            private void handleHistoryPage(PageBean<List<EvaluationRecordBean>> data) {
                // A refresh also clears the no-more-data flag, so loading more works again.
                if(refresh){
                    ReviewHistoryPresenter.this.data.clear();
                    mvpView.getSmartRefreshLayout().resetNoMoreData();
                }
                // With page_total 3, reaching page 3 or beyond marks that there is no more data,
                // which stops further load-more requests.
                if(page >= data.getPage_total()){
                    mvpView.getSmartRefreshLayout().finishLoadMoreWithNoMoreData();
                }
                if(!ObjectUtil.isNullOrEmpty(data.getList())){
                    ReviewHistoryPresenter.this.data.addAll(data.getList());
                }
            }
        });
    }
}
