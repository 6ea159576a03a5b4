/*
 * Loads the exam's banners and products page by page into lists this presenter owns. The product
 * list is public for the adapter, and the banner list feeds the banner widget and setbanner. The
 * page counter moves only when a request succeeds, so a failed load-more asks for the same page
 * again.
 */
package com.drarovik.main.chaosw.mvp.presenter;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.custom.CustomParamController;
import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.mvp.model.BannerBean;
import com.drarovik.main.chaosw.mvp.model.ProductInfoBean;
import com.drarovik.main.chaosw.mvp.model.QuestionHome;
import com.drarovik.main.chaosw.mvp.view.activity.WebActivity;
import com.drarovik.main.chaosw.mvp.view.iview.IQuestionView;
import com.drarovik.main.chaosw.net.BaseObserver;
import com.drarovik.main.chaosw.util.ObjectUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 题库: the banners and the question-bank products of the chosen exam, page by page.
 */
public class QuestionPresenter extends BasePresenter<IQuestionView> {

    /** The products the list shows. */
    public List<ProductInfoBean> question = new ArrayList<>();
    private final List<BannerBean> banner = new ArrayList<>();
    /**
     * Last page loaded successfully; starts at 1.
     */
    private int page = 1;

    public QuestionPresenter(IQuestionView mvpView) {
        // The exam name is set as soon as the presenter is built.
        super(mvpView);
        //初始化考试名称
        mvpView.setTvTest(UserDaoHelper.getExamName());
    }

    /** 刷新 (first page: banners and products anew) or 加载更多 (the next page, appended). */
    public void gettiku(boolean refresh) {
        // The page to ask for. For example, with page 2, a load-more asks for 3, and a refresh
        // asks for 1.
        final int next = refresh ? 1 : page + 1;
        // The common request parameters with this page added.
        Map<String, Object> map = CustomParamController.getCommonMap();
        map.put("page", next);
        addSubscribe(api.gettiku(true, map), new BaseObserver<QuestionHome>(mvpView) {
            @Override
            protected void onSuccees(QuestionHome home) {
                page = next;
                if (refresh) {
                    question.clear();
                    // A refresh re-enables load-more, which an earlier last page may have turned
                    // off.
                    mvpView.getSmartRefreshLayout().resetNoMoreData();
                    banner.clear();
                    if (home.getBanner() != null) {
                        banner.addAll(home.getBanner());
                    }
                    showBanner();
                }
                if (home.getList() != null) {
                    question.addAll(home.getList());
                }
                mvpView.refreshAdapter();
                // With page_total 3, loading page 3 gives 3 >= 3, so load-more is turned off.
                if (page >= home.getPage_total()) {
                    mvpView.getSmartRefreshLayout().finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            protected void onFailure(String msg) {
                mvpView.Toast(msg);
                // The banner list is not cleared on failure, so a failed refresh shows the
                // previous banners, or the placeholder if there were none.
                if (refresh) {
                    showBanner();
                }
                mvpView.refreshAdapter();
            }

            @Override
            protected void onFinish() {
            }
        });
    }

    /** 轮播图; the placeholder while there are none. */
    private void showBanner() {
        // The one-item placeholder list keeps the widget showing an image while there are no
        // banners.
        mvpView.getBanner().setImages(banner.isEmpty() ? Collections.singletonList(R.drawable.placeholder_figure) : banner);
        mvpView.getBanner().start();
    }

    /** A banner with a link opens it. */
    public void setbanner(int position) {
        // A position beyond the banner list gives an empty link and nothing opens. For example,
        // the placeholder is shown at position 0 while the list is empty.
        String url = position < banner.size() ? banner.get(position).getLink() : "";
        if (!ObjectUtil.isNullOrEmpty(url)) {
            WebActivity.startAction(mvpView.getActivity(), url, "");
        }
    }
}
