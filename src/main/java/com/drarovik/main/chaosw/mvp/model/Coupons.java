package com.drarovik.main.chaosw.mvp.model;

/**
 * 优惠券: one coupon of the user, as listed by type.
 */
public class Coupons {

    /**
     * Amounts are text as sent; parse them before any arithmetic or comparison.
     */
    private String amount;
    private String min_use_price;
    private String type_name;
    private String time_text;

    public String getAmount() {
        return amount;
    }

    public String getMin_use_price() {
        return min_use_price;
    }

    public String getType_name() {
        return type_name;
    }

    public String getTime_text() {
        return time_text;
    }
}
