/*
 * The full record of one order, kept as text throughout: goods, price before and after coupon,
 * payment method and times. Unlike Order it does not implement Serializable, so it cannot travel
 * as a Serializable extra.
 */
package com.drarovik.main.chaosw.mvp.model;

/**
 * 订单详细: one order with its payment.
 */
public class OrderDetail {

    private String sn;
    private String target_type;
    private String goods_name;
    private String goods_img;
    private String goods_price;
    /**
     * Amounts are text, like Order's; parse them before arithmetic, as with price and goods_price.
     */
    private String coupon_amount;
    private String price;
    private String pay_type;
    private String deadline;
    private String create_time;
    private String pay_time;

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

    public String getGoods_price() {
        return goods_price;
    }

    public String getCoupon_amount() {
        return coupon_amount;
    }

    public String getPrice() {
        return price;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getDeadline() {
        return deadline;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getPay_time() {
        return pay_time;
    }
}
