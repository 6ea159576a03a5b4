package server;

import static server.CourseApi.name;
import static server.CourseApi.objects;
import static server.CourseApi.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the backend stand-in: buying (confirm order with the user's coupons, pay modes, create
 * an order, start a payment, ask whether it is paid), the order list, details and cancelling, the
 * payment services' notices that mark an order paid, the WeChat pay page and a shop page whose buy
 * links the app's WebActivity turns into orders.
 */
final class OrderApi {

    private static final int PAGE_SIZE = 10;
    /** Order links WebActivity recognises: http://m.portal.example/{type}/{id} */
    private static final String BUY_LINK = "http://m.portal.example/";
    private static final String TIKU = "tiku";

    static void register(StubServer s) {
        s.on("buy/order", OrderApi::makeSureOrder);
        s.on("order/checkPayMode", call -> call.state().array("pay_modes"));
        s.on("buy/createOrder", OrderApi::createOrder);
        s.on("buy/pay", OrderApi::pay);
        // Api.java's path is "buy/queryOrder " (trailing space); the server trims paths
        s.on("buy/queryOrder", OrderApi::queryOrder);
        s.on("order/get_list", OrderApi::list);
        s.on("order/detail", OrderApi::detail);
        s.on("order/cancelOrder", OrderApi::cancel);
        s.onRaw("pay/notify/", (path, query) -> notice(s.state, path, query));
        s.onRaw("pay/wechat", (path, query) -> wechatPage(s.state, query));
        s.onRaw("shop/", (path, query) -> shopPage(s.state, s.baseUrl()));
    }

    /**
     * 确认订单: the goods with the user's coupons, usable when the price reaches min_use_price and
     * the coupon's last day hasn't passed.
     */
    private static Object makeSureOrder(StubServer.Call call) throws StubServer.ApiError {
        State.User user = call.user();
        String type = call.param("type");
        JsonObject goods = goods(call.state(), type, call.param("id"));
        double price = money(goods, "price");
        OrderState os = OrderState.of(call.state());
        JsonArray coupons = new JsonArray();
        JsonArray uncoupons = new JsonArray();
        for (JsonObject c : couponsOf(call.state(), user)) {
            int id = c.get("id").getAsInt();
            if (os.couponUsed(user.id, id)) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("amount", money(c, "amount"));
            item.addProperty("min_use_price", str(c, "min_use_price", "0"));
            item.addProperty("type_name", str(c, "type_name", ""));
            item.addProperty("time_text", str(c, "time_text", ""));
            if (price >= money(c, "min_use_price") && !MineApi.expired(c, LocalDate.now())) {
                item.addProperty("id", id);
                coupons.add(item);
            } else {
                uncoupons.add(item);
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("productName", name(goods));
        r.addProperty("productImg", str(goods, "img", ""));
        r.addProperty("deadline", deadline(goods));
        r.addProperty("price", fmt(price));
        r.add("coupons", coupons);
        r.add("uncoupons", uncoupons);
        return r;
    }

    /**
     * 创建订单: a pending order of the user, priced after the coupon (never below 0). An order
     * with nothing to pay ("0") is paid at once.
     */
    private static Object createOrder(StubServer.Call call) throws StubServer.ApiError {
        State.User user = call.user();
        String type = call.param("type");
        String id = call.param("id");
        String couponId = call.opt("couponId", null);
        JsonObject goods = goods(call.state(), type, id);
        double goodsPrice = money(goods, "price");
        OrderState os = OrderState.of(call.state());
        OrderState.Order o = new OrderState.Order();
        synchronized (os) {
            if (os.hasPaid(user.id, type, id)) {
                throw new StubServer.ApiError(400, "您已购买过该商品");
            }
            double amount = 0;
            if (couponId != null) {
                JsonObject coupon = coupon(call.state(), user, couponId);
                if (coupon == null || os.couponUsed(user.id, coupon.get("id").getAsInt())
                        || goodsPrice < money(coupon, "min_use_price") || MineApi.expired(coupon, LocalDate.now())) {
                    throw new StubServer.ApiError(400, "该优惠券不可用");
                }
                amount = money(coupon, "amount");
                o.couponId = coupon.get("id").getAsInt();
            }
            double pay = Math.max(0, goodsPrice - amount);
            Date now = new Date();
            o.sn = os.newSn(new SimpleDateFormat("yyyyMMdd", Locale.US).format(now));
            o.userId = user.id;
            o.targetType = type;
            o.targetId = id;
            o.goodsName = name(goods);
            o.goodsImg = str(goods, "img", "");
            o.goodsSubject = str(goods, "subject", "");
            o.goodsPrice = fmt(goodsPrice);
            o.couponAmount = fmt(amount);
            o.deadline = deadline(goods);
            o.createTime = time(now);
            if (pay < 0.005) {
                // the app's free path reads exactly "0"
                o.price = "0";
                o.status = OrderState.PAID;
                o.payType = "free";
                o.payTime = o.createTime;
            } else {
                o.price = fmt(pay);
                o.status = OrderState.PENDING;
            }
            os.orders.add(o);
            os.holdCoupon(o);
        }
        JsonObject r = new JsonObject();
        r.addProperty("sn", o.sn);
        r.addProperty("title", o.goodsName);
        r.addProperty("img", o.goodsImg);
        r.addProperty("price", o.price);
        r.addProperty("create_time", o.createTime);
        return r;
    }

    /**
     * 支付: starts paying a pending order through a pay mode. Alipay gets the order string its SDK
     * takes (with the notify address), WeChat the address of the pay page and its Referer.
     */
    private static Object pay(StubServer.Call call) throws StubServer.ApiError {
        State.User user = call.user();
        String type = call.param("type");
        OrderState os = OrderState.of(call.state());
        OrderState.Order o = os.ofUser(user.id, call.param("sn"));
        if (o == null) {
            throw new StubServer.ApiError(400, "订单不存在");
        }
        if (!payModes(call.state()).contains(type)) {
            throw new StubServer.ApiError(400, "暂不支持该支付方式");
        }
        synchronized (os) {
            checkPending(o);
            o.payChannel = type;
        }
        JsonObject r = new JsonObject();
        r.addProperty("sn", o.sn);
        if ("alipay".equals(type)) {
            // This order string carries no sign or sign_type and a fixed app_id. Alipay's SDK
            // needs a signed string for a real payment, so the string shows the fields without
            // paying.
            r.addProperty("info", "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8"
                    + "&notify_url={base}pay/notify/alipay"
                    + "&out_trade_no=" + o.sn
                    + "&total_amount=" + o.price
                    + "&subject=" + URLEncoder.encode(o.goodsName, StandardCharsets.UTF_8)
                    + "&timestamp=" + URLEncoder.encode(time(new Date()), StandardCharsets.UTF_8));
        } else {
            r.addProperty("url", "{base}pay/wechat?sn=" + o.sn);
            r.addProperty("referer", "{base}");
        }
        return r;
    }

    /** 查询支付状态: success only for a paid order. */
    private static Object queryOrder(StubServer.Call call) throws StubServer.ApiError {
        State.User user = call.user();
        OrderState.Order o = OrderState.of(call.state()).ofUser(user.id, call.param("sn"));
        if (o == null) {
            throw new StubServer.ApiError(400, "订单不存在");
        }
        synchronized (OrderState.of(call.state())) {
            if (OrderState.CANCELLED.equals(o.status)) {
                throw new StubServer.ApiError(400, "订单已取消");
            }
            if (!OrderState.PAID.equals(o.status)) {
                throw new StubServer.ApiError(400, "订单未支付");
            }
        }
        return null;
    }

    /** 订单列表: the user's orders of one status ("待付款", "已付款", "已取消"), PAGE_SIZE a page. */
    private static Object list(StubServer.Call call) throws StubServer.ApiError {
        State.User user = call.user();
        String status = call.param("status");
        if (!OrderState.PENDING.equals(status) && !OrderState.PAID.equals(status) && !OrderState.CANCELLED.equals(status)) {
            throw new StubServer.ApiError(400, "订单状态错误");
        }
        int page = Math.max(1, call.intParam("page", 1));
        OrderState os = OrderState.of(call.state());
        JsonArray list = new JsonArray();
        int total;
        synchronized (os) {
            List<OrderState.Order> all = os.list(user.id, status);
            total = (all.size() + PAGE_SIZE - 1) / PAGE_SIZE;
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
                list.add(orderJson(all.get(i)));
            }
        }
        JsonObject r = new JsonObject();
        r.add("list", list);
        r.addProperty("page_total", total);
        return r;
    }

    /** 订单详细 */
    private static Object detail(StubServer.Call call) throws StubServer.ApiError {
        State.User user = call.user();
        OrderState os = OrderState.of(call.state());
        OrderState.Order o = os.ofUser(user.id, call.param("sn"));
        if (o == null) {
            throw new StubServer.ApiError(400, "订单不存在");
        }
        synchronized (os) {
            JsonObject r = orderJson(o);
            r.addProperty("pay_type", o.payType == null ? "" : o.payType);
            r.addProperty("pay_time", o.payTime == null ? "" : o.payTime);
            return r;
        }
    }

    /** 取消订单: only a pending order; its coupon can be used again. */
    private static Object cancel(StubServer.Call call) throws StubServer.ApiError {
        State.User user = call.user();
        OrderState os = OrderState.of(call.state());
        OrderState.Order o = os.ofUser(user.id, call.param("sn"));
        if (o == null) {
            throw new StubServer.ApiError(400, "订单不存在");
        }
        synchronized (os) {
            checkPending(o);
            o.status = OrderState.CANCELLED;
            os.releaseCoupon(o);
        }
        return null;
    }

    /**
     * The payment service's notice (pay/notify/alipay or pay/notify/wechat, fields out_trade_no and
     * total_amount): marks the order paid when it is pending, its payment was started through that
     * channel and the amount is its price. Answers "success" as the services expect, also to a
     * repeated notice of the same payment.
     */
    private static StubServer.Raw notice(State state, String path, Map<String, String> query) {
        String channel = path.substring("pay/notify/".length());
        if (!"alipay".equals(channel) && !"wechat".equals(channel)) {
            return text(404, "fail: no such channel");
        }
        if ("alipay".equals(channel)) {
            String tradeStatus = query.get("trade_status");
            if (!"TRADE_SUCCESS".equals(tradeStatus) && !"TRADE_FINISHED".equals(tradeStatus)) {
                return text(400, "fail: trade_status");
            }
        }
        String sn = query.get("out_trade_no");
        OrderState os = OrderState.of(state);
        OrderState.Order o = sn == null ? null : os.bySn(sn);
        if (o == null) {
            return text(400, "fail: no such order");
        }
        synchronized (os) {
            if (!channel.equals(o.payChannel)) {
                return text(400, "fail: payment not started through " + channel);
            }
            if (OrderState.PAID.equals(o.status)) {
                return text(200, "success");
            }
            if (!OrderState.PENDING.equals(o.status)) {
                return text(400, "fail: order " + o.status);
            }
            double amount;
            try {
                // Both channels read total_amount in yuan here, for example "12.50". WeChat Pay
                // itself gives amounts as whole fen (1250 for the same price), so a WeChat notice
                // sent to this stub must give the yuan form.
                amount = Double.parseDouble(query.get("total_amount"));
            } catch (RuntimeException e) {
                return text(400, "fail: total_amount");
            }
            if (Math.abs(amount - Double.parseDouble(o.price)) >= 0.005) {
                return text(400, "fail: total_amount");
            }
            o.status = OrderState.PAID;
            o.payType = channel;
            o.payTime = time(new Date());
        }
        return text(200, "success");
    }

    /** WeChat's H5 pay page for a pending order whose payment was started through WeChat. */
    private static StubServer.Raw wechatPage(State state, Map<String, String> query) {
        String sn = query.get("sn");
        OrderState os = OrderState.of(state);
        OrderState.Order o = sn == null ? null : os.bySn(sn);
        String body;
        int status = 200;
        synchronized (os) {
            if (o == null || !"wechat".equals(o.payChannel)) {
                status = 404;
                body = "<p>订单不存在</p>";
            } else if (OrderState.PAID.equals(o.status)) {
                body = "<p>订单已支付</p>";
            } else if (!OrderState.PENDING.equals(o.status)) {
                body = "<p>订单" + o.status + "</p>";
            } else {
                body = "<p>" + html(o.goodsName) + "</p>"
                        + "<p>订单编号：" + html(o.sn) + "</p>"
                        + "<p>应付金额：¥" + html(o.price) + "</p>"
                        + "<p><a href=\"weixin://wap/pay?out_trade_no=" + html(o.sn) + "\">打开微信支付</a></p>";
            }
        }
        return page(status, "微信支付", body);
    }

    /** A shop page: each course and question-bank product with its buy link. */
    private static StubServer.Raw shopPage(State state, String base) {
        StringBuilder body = new StringBuilder("<ul>");
        for (JsonObject c : objects(state.array("courses"))) {
            body.append(item(c, str(c, "type", "class"), base));
        }
        for (JsonObject p : objects(state.array("products"))) {
            body.append(item(p, TIKU, base));
        }
        body.append("</ul>");
        return page(200, "课程商城", body.toString());
    }

    private static String item(JsonObject goods, String type, String base) {
        return "<li><img src=\"" + html(str(goods, "img", "").replace("{base}", base)) + "\" width=\"80\"/>"
                + html(name(goods)) + " ¥" + html(fmt(money(goods, "price")))
                + " <a href=\"" + BUY_LINK + html(type) + "/" + html(str(goods, "id", "")) + "\">立即购买</a></li>";
    }

    // ---- helpers

    private static void checkPending(OrderState.Order o) throws StubServer.ApiError {
        if (OrderState.PAID.equals(o.status)) {
            throw new StubServer.ApiError(400, "订单已支付");
        }
        if (OrderState.CANCELLED.equals(o.status)) {
            throw new StubServer.ApiError(400, "订单已取消");
        }
    }

    /** A course (seed "courses") or, for "tiku", a question-bank product (seed "products"), by id. */
    private static JsonObject goods(State state, String type, String id) throws StubServer.ApiError {
        for (JsonObject o : objects(state.array(TIKU.equals(type) ? "products" : "courses"))) {
            if (id.equals(str(o, "id", null))) {
                return o;
            }
        }
        throw new StubServer.ApiError(400, "商品不存在");
    }

    /** The coupons of the seed for this user: those naming its mobile and those naming none. */
    static List<JsonObject> couponsOf(State state, State.User user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : objects(state.array("coupons"))) {
            String mobile = str(c, "mobile", "");
            if (mobile.isEmpty() || mobile.equals(user.mobile)) {
                list.add(c);
            }
        }
        return list;
    }

    private static JsonObject coupon(State state, State.User user, String id) {
        for (JsonObject c : couponsOf(state, user)) {
            if (id.equals(str(c, "id", null))) {
                return c;
            }
        }
        return null;
    }

    private static List<String> payModes(State state) {
        List<String> modes = new ArrayList<>();
        JsonArray array = state.array("pay_modes");
        if (array != null) {
            for (JsonElement e : array) {
                modes.add(e.getAsString());
            }
        }
        return modes;
    }

    private static JsonObject orderJson(OrderState.Order o) {
        JsonObject r = new JsonObject();
        r.addProperty("sn", o.sn);
        r.addProperty("target_type", o.targetType);
        r.addProperty("goods_name", o.goodsName);
        r.addProperty("goods_img", o.goodsImg);
        r.addProperty("goods_subject", o.goodsSubject);
        r.addProperty("goods_price", o.goodsPrice);
        r.addProperty("coupon_amount", o.couponAmount);
        r.addProperty("price", o.price);
        r.addProperty("deadline", o.deadline);
        r.addProperty("create_time", o.createTime);
        return r;
    }

    /**
     * The goods' own deadline or end time, else its validity in months from today (a question-bank
     * product), else a year from today.
     */
    private static String deadline(JsonObject goods) {
        String d = str(goods, "deadline", str(goods, "end_time", ""));
        if (!d.isEmpty()) {
            return d;
        }
        Calendar c = Calendar.getInstance();
        if (goods.has("validity")) {
            c.add(Calendar.MONTH, goods.get("validity").getAsInt());
        } else {
            c.add(Calendar.YEAR, 1);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    private static double money(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String fmt(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static String time(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(d);
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static StubServer.Raw text(int status, String text) {
        return new StubServer.Raw(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static StubServer.Raw page(int status, String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/>"
                + "<meta name=\"viewport\" content=\"width=device-width\"/><title>" + title + "</title></head>"
                + "<body><h3>" + title + "</h3>" + body + "</body></html>";
        return new StubServer.Raw(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
