package com.drarovik.main.chaosw.mvp.model;

import java.io.Serializable;

/**
 * 订单: one order of the list; handed to the confirm-order screen to pay it.
 */
public class Order implements Serializable {

    private String sn;
    /**
     * "tiku" for a question-bank order, otherwise a course.
     */
    private String target_type;
    private String goods_name;
    private String goods_img;
    private String goods_subject;
    private String goods_price;
    /**
     * "0.00", "0" or "" when no coupon was used.
     */
    private String coupon_amount;
    /**
     * All amounts are text, so parse them before adding or comparing.
     */
    private String price;
    private String deadline;
    private String create_time;

    public String getSn() {
        return sn;
    }

    public String getTarget_type() {
        return target_type;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public String getGoods_subject() {
        return goods_subject;
    }

    public String getGoods_price() {
        return goods_price;
    }

    /**
     * A check for no coupon must treat "0.00", "0" and "" alike, since matching only one of them
     * misses the others.
     */
    public String getCoupon_amount() {
        return coupon_amount;
    }

    public String getPrice() {
        return price;
    }

    public String getDeadline() {
        return deadline;
    }

    public String getCreate_time() {
        return create_time;
    }
}
