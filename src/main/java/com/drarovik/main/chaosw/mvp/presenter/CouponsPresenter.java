package com.drarovik.main.chaosw.mvp.presenter;

import android.view.View;

import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.mvp.model.Coupons;
import com.drarovik.main.chaosw.mvp.model.PageBean;
import com.drarovik.main.chaosw.mvp.view.iview.ICouponsView;
import com.drarovik.main.chaosw.net.BaseObserver;
import com.drarovik.main.chaosw.util.AppToast;
import com.drarovik.main.chaosw.util.ObjectUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券: the coupons of one type ("待使用", "已使用", "已过期", the page's title), page by page.
 */
public class CouponsPresenter extends BasePresenter<ICouponsView> {

    /** Backing list of the page's adapter. */
    private final ArrayList<Coupons> coupons = new ArrayList<>();
    /** Pages start at 1; a refresh resets it. */
    private int page = 1;

    public CouponsPresenter(ICouponsView mvpView) {
        super(mvpView);
    }

    /**
     * 创建列表适配器
     */
    public void intAdapter(String type) {
        // The adapter is handed this same list object, and every request fills it in place.
        mvpView.createAdapter(coupons);
    }

    /**
     * 优惠券列表
     *
     * @param refresh true: first page again, false: the next page
     */
    public void request(String type, final boolean refresh) {
        // Saved before the counter moves so onFailure can restore it. If page 3 fails, page goes
        // back to 2.
        final int previous = page;
        if (refresh) {
            page = 1;
        } else {
            page++;
        }
        // The page this call asked for, fixed now, so a later call moving the field does not
        // change this call's last-page check.
        final int requested = page;
        addSubscribe(api.coupons(type, String.valueOf(requested)), new BaseObserver<PageBean<List<Coupons>>>(mvpView) {
            @Override
            protected void onSuccees(PageBean<List<Coupons>> data) {
                // null once the page's view is gone
                SmartRefreshLayout refreshLayout = mvpView.getSmartRefreshLayout();
                // The list is cleared only once the first page arrives, so a failed refresh keeps
                // the coupons shown.
                if (refresh) {
                    coupons.clear();
                    if (refreshLayout != null) {
                        refreshLayout.resetNoMoreData();
                    }
                }
                if (data != null && !ObjectUtil.isNullOrEmpty(data.getList())) {
                    coupons.addAll(data.getList());
                }
                // 最后一页: no more load-more
                if (refreshLayout != null && (data == null || requested >= data.getPage_total())) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                // The count covers every page loaded so far; two pages of 10 show 20. An empty
                // list hides the count row.
                mvpView.setNuber(String.valueOf(coupons.size()));
                mvpView.llNberGone(coupons.isEmpty() ? View.GONE : View.VISIBLE);
            }

            @Override
            protected void onFailure(String msg) {
                // the failed page is asked for again on the next load-more
                page = previous;
                AppToast.showToast(msg);
            }

            @Override
            protected void onFinish() {
                // Runs after success and failure alike.
                mvpView.refreshAdapter();
            }
        });
    }
}
