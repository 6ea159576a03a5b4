package com.drarovik.main.chaosw.mvp.presenter;

import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.base.BaseView;
import com.drarovik.main.chaosw.mvp.model.FeedBackResultBean;
import com.drarovik.main.chaosw.mvp.model.PageBean;
import com.drarovik.main.chaosw.net.BaseObserver;
import com.drarovik.main.chaosw.util.AppToast;
import com.drarovik.main.chaosw.util.ObjectUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈结果: the user's error reports with how far each is handled, page by page.
 */
public class FeedBackResultPresenter extends BasePresenter<BaseView> {

    /**
     * The page size sent with every request.
     */
    private static final int LIMIT = 10;

    /** Backing list of the screen's adapter. */
    public final List<FeedBackResultBean> data = new ArrayList<>();
    /** Pages start at 1; a refresh resets it. */
    private int page = 1;

    public FeedBackResultPresenter(BaseView mvpView) {
        super(mvpView);
    }

    /**
     * @param refresh true: first page again, false: the next page
     */
    public void request(final boolean refresh) {
        // Saved before the counter moves so onFailure can put it back. If page 3 fails, page
        // returns to 2 and the next load-more asks for 3 again.
        final int previous = page;
        if (refresh) {
            page = 1;
        } else {
            page++;
        }
        // The page this call asked for, fixed now; the last-page check uses this, not the field.
        final int requested = page;
        addSubscribe(api.getFeedBackResult(requested, LIMIT), new BaseObserver<PageBean<List<FeedBackResultBean>>>(mvpView) {
            @Override
            protected void onSuccees(PageBean<List<FeedBackResultBean>> result) {
                SmartRefreshLayout refreshLayout = mvpView.getSmartRefreshLayout();
                // The list is cleared only once the first page arrives, so a failed refresh keeps
                // the reports shown.
                if (refresh) {
                    data.clear();
                    if (refreshLayout != null) {
                        refreshLayout.resetNoMoreData();
                    }
                }
                if (result != null && !ObjectUtil.isNullOrEmpty(result.getList())) {
                    data.addAll(result.getList());
                }
                // 最后一页: no more load-more
                if (refreshLayout != null && (result == null || requested >= result.getPage_total())) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            protected void onFailure(String msg) {
                // the failed page is asked for again on the next load-more
                page = previous;
                AppToast.showToast(msg);
            }

            @Override
            protected void onFinish() {
                // Runs after success and failure alike, so the list is redrawn either way.
                mvpView.refreshAdapter();
            }
        });
    }
}
