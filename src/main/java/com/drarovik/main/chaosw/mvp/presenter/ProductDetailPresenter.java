package com.drarovik.main.chaosw.mvp.presenter;

import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.mvp.view.activity.ProductDetailActivity;

/**
 * 题库产品详情: the screen's pages load their own lists, so nothing is asked for here.
 */
public class ProductDetailPresenter extends BasePresenter<ProductDetailActivity> {

    /**
     * Only hands the screen to the base presenter. No request is made here.
     */
    public ProductDetailPresenter(ProductDetailActivity mvpView) {
        super(mvpView);
    }
}
