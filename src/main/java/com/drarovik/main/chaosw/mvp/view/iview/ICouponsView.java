package com.drarovik.main.chaosw.mvp.view.iview;

import com.drarovik.main.chaosw.base.BaseView;
import com.drarovik.main.chaosw.mvp.model.Coupons;

import java.util.ArrayList;

/**
 * 我的优惠券: one type's page of the coupon list. The presenter hands over the list it fills, the
 * number of coupons listed, and calls refreshAdapter after each load.
 */
public interface ICouponsView extends BaseView {

    /**
     * This is the list the presenter goes on filling, so the adapter must be built on this same
     * list.
     */
    void createAdapter(ArrayList<Coupons> data);

    /** Shows (View.VISIBLE) or hides (View.GONE) the number line. */
    void llNberGone(int visibility);

    void setNuber(String number);
}
