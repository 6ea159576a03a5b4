package com.drarovik.main.chaosw.mvp.presenter;

import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.mvp.model.PageBean;
import com.drarovik.main.chaosw.mvp.view.activity.TopicListActivity;
import com.drarovik.main.chaosw.net.BaseObserver;
import com.drarovik.main.chaosw.topic.TopicBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 试题列表: the wrong questions of one kind, or the collected questions, page by page.
 */
public class TopicListPresenter extends BasePresenter<TopicListActivity> {

    /** Pages start at 1; a refresh resets it. */
    private int page = 1;

    public TopicListPresenter(TopicListActivity mvpView) {
        super(mvpView);
    }

    /**
     * @param type      4 错题, 5 收藏
     * @param wrongType the kind of wrong question (type 4)
     * @param refresh   true: first page again, false: the next page
     */
    public void request(int type, int wrongType, final boolean refresh) {
        // next becomes page only on success, so a failed load-more retries the same page.
        final int next = refresh ? 1 : page + 1;
        // Every type other than TYPE_COLLECT asks for the wrong questions, so wrongType only
        // matters then.
        addSubscribe(type == TopicListActivity.TYPE_COLLECT ? api.getCollect(next) : api.getErrorTypeList(wrongType, next),
                new BaseObserver<PageBean<List<TopicBean>>>(mvpView) {
                    @Override
                    protected void onSuccees(PageBean<List<TopicBean>> data) {
                        page = next;
                        SmartRefreshLayout refreshLayout = mvpView.getSmartRefreshLayout();
                        if (refresh) {
                            refreshLayout.resetNoMoreData();
                        }
                        // The view gets null when the body is null. refresh tells it whether to
                        // replace or append.
                        mvpView.returnTopics(data == null ? null : data.getList(), refresh);
                        refreshLayout.finishRefresh();
                        // 最后一页: no more load-more
                        if (data == null || page >= data.getPage_total()) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        mvpView.Toast(msg);
                        // Both are finished because this code does not record which gesture
                        // started the request. Load-more stays open for a retry.
                        mvpView.getSmartRefreshLayout().finishRefresh();
                        mvpView.getSmartRefreshLayout().finishLoadMore();
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }
}
