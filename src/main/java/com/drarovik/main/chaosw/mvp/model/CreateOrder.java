/*
 * Read-only result of creating an order, with no setters; every value except none is kept as text,
 * exactly as the server sends it.
 */
package com.drarovik.main.chaosw.mvp.model;

/**
 * 创建订单结果: the new order; a price of "0" needs no payment.
 */
public class CreateOrder {

    private String sn;
    private String title;
    private String img;
    /**
     * Price is a string, not a number.
     */
    private String price;
    private String create_time;

    public String getSn() {
        return sn;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getPrice() {
        return price;
    }

    public String getCreate_time() {
        return create_time;
    }
}
