package com.drarovik.main.chaosw.mvp.view.iview;

import com.drarovik.main.chaosw.base.BaseView;
import com.drarovik.main.chaosw.mvp.model.Order;

import java.util.ArrayList;

/**
 * 我的订单: one status page of the order list. The presenter hands over the list it fills, and
 * calls refreshAdapter after each load.
 */
public interface IMyOrderView extends BaseView {

    /**
     * The presenter goes on filling these lists, so the adapters must be built on them and not on
     * copies.
     */
    void createAdapter1(ArrayList<String> items);

    void createAdapter2(ArrayList<Order> items);
}
