package com.drarovik.main.chaosw.mvp.model;

import java.util.List;

/**
 * 确认订单: the product summary with the coupons that can and cannot be used on it.
 */
public class MakeSureOrder {

    private String productName;
    private String productImg;
    private String deadline;
    /**
     * Price as text, e.g. "99.00"; parsed when a coupon is subtracted.
     */
    private String price;
    /**
     * Neither list has a default, so either one is null rather than empty when unset.
     */
    private List<CouponsBean> coupons;
    private List<UncouponsBean> uncoupons;

    public String getProductName() {
        return productName;
    }

    public String getProductImg() {
        return productImg;
    }

    public String getDeadline() {
        return deadline;
    }

    public String getPrice() {
        return price;
    }

    public List<CouponsBean> getCoupons() {
        return coupons;
    }

    public List<UncouponsBean> getUncoupons() {
        return uncoupons;
    }

    /**
     * A coupon that can be used on this product.
     */
    public static class CouponsBean {

        private int id;
        /**
         * The amount is a double while price is text, so subtracting a coupon means parsing first,
         * e.g. "99.00" less 20.0 gives 79.0.
         */
        private double amount;
        /**
         * This is text like price, so parse it before comparing it with the price.
         */
        private String min_use_price;
        private String type_name;
        private String time_text;

        public int getId() {
            return id;
        }

        public double getAmount() {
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

    /**
     * A coupon of the user that cannot be used on this product.
     */
    public static class UncouponsBean {

        /**
         * Unlike CouponsBean this has no id, so an item here cannot name a coupon to use.
         */
        private double amount;
        private String min_use_price;
        private String type_name;
        private String time_text;

        public double getAmount() {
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
}
