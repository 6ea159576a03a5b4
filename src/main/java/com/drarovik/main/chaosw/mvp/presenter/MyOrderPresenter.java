package com.drarovik.main.chaosw.mvp.presenter;

import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.mvp.model.HttpData;
import com.drarovik.main.chaosw.mvp.model.Order;
import com.drarovik.main.chaosw.mvp.model.PageBean;
import com.drarovik.main.chaosw.mvp.view.iview.IMyOrderView;
import com.drarovik.main.chaosw.net.BaseObserver;
import com.drarovik.main.chaosw.util.AppToast;
import com.drarovik.main.chaosw.util.ObjectUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单: the orders of one status ("待付款", "已付款", "已取消", the page's title), page by page.
 */
public class MyOrderPresenter extends BasePresenter<IMyOrderView> {

    /** Backing list of the page's adapter. */
    public ArrayList<Order> orders = new ArrayList<>();
    /** Pages start at 1; a refresh resets it. */
    private int page = 1;
    private String status;

    public MyOrderPresenter(IMyOrderView mvpView) {
        super(mvpView);
    }

    /**
     * 创建列表适配器
     */
    public void intAdapter(String status) {
        // Kept so cancelOrder reloads the status last shown.
        this.status = status;
        // The adapter gets this list object, so orders is only changed in place.
        mvpView.createAdapter2(orders);
    }

    /**
     * 订单列表
     *
     * @param refresh true: first page again, false: the next page
     */
    public void request(String status, final boolean refresh) {
        // previous restores the page if this one fails, so the next load-more asks for it again.
        final int previous = page;
        this.status = status;
        if (refresh) {
            page = 1;
        } else {
            page++;
        }
        // Captured so the last-page test uses the page this response answers.
        final int requested = page;
        addSubscribe(api.order(status, String.valueOf(requested)), new BaseObserver<PageBean<List<Order>>>(mvpView) {
            @Override
            protected void onSuccees(PageBean<List<Order>> data) {
                // null once the page's view is gone
                SmartRefreshLayout refreshLayout = mvpView.getSmartRefreshLayout();
                if (refresh) {
                    // Cleared only when the first page arrives, so the old orders stay visible
                    // during a refresh.
                    orders.clear();
                    if (refreshLayout != null) {
                        refreshLayout.resetNoMoreData();
                    }
                }
                if (data != null && !ObjectUtil.isNullOrEmpty(data.getList())) {
                    orders.addAll(data.getList());
                }
                // 最后一页: no more load-more
                if (refreshLayout != null && (data == null || requested >= data.getPage_total())) {
                    // With page_total 2, page 2 ends load-more. A null body ends it too.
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
                mvpView.refreshAdapter();
            }
        });
    }

    /**
     * 取消订单, then the list again from its first page
     */
    public void cancelOrder(String sn) {
        addSubscribe(api.cancelOrder(sn), new BaseObserver<HttpData>(mvpView, true) {
            @Override
            protected void onSuccees(HttpData data) {
                AppToast.showToast("订单已取消");
                // Reloads the same status from page 1, since the list changed under the current
                // paging.
                request(status, true);
            }

            @Override
            protected void onFailure(String msg) {
                AppToast.showToast(msg);
            }

            @Override
            protected void onFinish() {

            }
        });
    }
}
