package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Part of the backend stand-in: the orders made in this session and the coupons they hold, one set
 * per State (a reset of the server starts with none). Public for the tests, which read it.
 */
public final class OrderState {

    /** Order status, also the status values the app's order pages ask for. */
    public static final String PENDING = "待付款";
    public static final String PAID = "已付款";
    public static final String CANCELLED = "已取消";

    /** One order. */
    public static final class Order {
        public String sn;
        public String userId;
        /** "tiku" for a question-bank product, else the course type ("class", "package") */
        public String targetType;
        public String targetId;
        public String goodsName;
        public String goodsImg;
        public String goodsSubject;
        public String goodsPrice;
        /** "0.00" without a coupon */
        public String couponAmount;
        public int couponId;
        /** what is paid; "0" for a free order */
        public String price;
        public String status;
        /** the channel buy/pay started ("alipay", "wechat"), the one its notice must come from */
        public String payChannel;
        /** how it was paid: "alipay", "wechat", "free" */
        public String payType;
        public String deadline;
        public String createTime;
        public String payTime;
    }

    private static final Map<State, OrderState> BY_STATE = new WeakHashMap<>();

    public final List<Order> orders = new ArrayList<>();
    /** Coupons held by an order: "userId#couponId" -> sn, while the order is pending or paid. */
    final Map<String, String> usedCoupons = new HashMap<>();
    private int nextSn = 1;

    public static OrderState of(State state) {
        synchronized (BY_STATE) {
            OrderState os = BY_STATE.get(state);
            if (os == null) {
                os = new OrderState();
                BY_STATE.put(state, os);
            }
            return os;
        }
    }

    /** Order numbers: the date and a running number. */
    synchronized String newSn(String date) {
        return date + String.format("%06d", nextSn++);
    }

    public synchronized Order bySn(String sn) {
        for (Order o : orders) {
            if (o.sn.equals(sn)) {
                return o;
            }
        }
        return null;
    }

    /** The user's order of that sn, or null. */
    synchronized Order ofUser(String userId, String sn) {
        Order o = bySn(sn);
        return o != null && o.userId.equals(userId) ? o : null;
    }

    synchronized boolean hasPaid(String userId, String targetType, String targetId) {
        for (Order o : orders) {
            if (o.userId.equals(userId) && PAID.equals(o.status)
                    && o.targetType.equals(targetType) && o.targetId.equals(targetId)) {
                return true;
            }
        }
        return false;
    }

    public synchronized boolean couponUsed(String userId, int couponId) {
        return usedCoupons.containsKey(userId + "#" + couponId);
    }

    synchronized void holdCoupon(Order o) {
        if (o.couponId != 0) {
            usedCoupons.put(o.userId + "#" + o.couponId, o.sn);
        }
    }

    synchronized void releaseCoupon(Order o) {
        if (o.couponId != 0) {
            usedCoupons.remove(o.userId + "#" + o.couponId);
        }
    }

    /** The user's orders of one status, newest first. */
    synchronized List<Order> list(String userId, String status) {
        List<Order> list = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.userId.equals(userId) && o.status.equals(status)) {
                list.add(o);
            }
        }
        return list;
    }
}
