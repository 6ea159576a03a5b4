package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the backend stand-in: the mine tab. Logout, the user's messages (read, deleted), the
 * avatar, profile changes, deleting the account, about us and help, the user's coupons by type,
 * the user's error reports (AnswerApi's user/recovery) with their state. The version check and SMS
 * codes are StartApi's and AccountApi's.
 */
final class MineApi {

    /** Coupons per page of order/coupon_list. */
    static final int COUPON_PAGE = 10;

    static void register(StubServer s) {
        s.on("personal/logout", call -> {
            call.user().token = null;
            return null;
        });
        s.on("user/getInfo", MineApi::messages);
        s.on("user/setRead", call -> {
            State.User user = call.user();
            JsonObject m = message(call.state(), user, call.param("type"), call.intParam("id", 0));
            if (m == null) {
                throw new StubServer.ApiError(400, "消息不存在");
            }
            MineState.of(call.state()).markRead(user.id, m.get("type").getAsString(), m.get("id").getAsInt());
            return null;
        });
        // param: [{"id":3,"type":"system"}, ...]
        s.on("user/noticeDel", call -> {
            State.User user = call.user();
            JsonArray picked;
            try {
                picked = new JsonParser().parse(call.param("param")).getAsJsonArray();
            } catch (RuntimeException e) {
                throw new StubServer.ApiError(400, "参数错误param");
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : picked) {
                JsonObject p = e.getAsJsonObject();
                JsonObject m = message(call.state(), user, p.get("type").getAsString(), p.get("id").getAsInt());
                if (m == null) {
                    throw new StubServer.ApiError(400, "消息不存在");
                }
                found.add(m);
            }
            for (JsonObject m : found) {
                MineState.of(call.state()).delete(user.id, m.get("type").getAsString(), m.get("id").getAsInt());
            }
            return null;
        });
        s.on("personal/upload", MineApi::upload);
        s.onRaw("avatar/", (path, query) -> {
            byte[] data = MineState.of(s.state).avatars.get(path.substring("avatar/".length()));
            return data == null ? new StubServer.Raw(404, "text/plain", new byte[0])
                    : new StubServer.Raw(200, path.endsWith(".png") ? "image/png" : "image/jpeg", data);
        });
        s.on("v2.0/cancel_txt", call -> call.state().object("account_cancel").get("text").getAsString()
                .replace("{mobile}", masked(call.user().mobile)));
        s.on("v2.0/cancel", call -> {
            State.User user = call.user();
            synchronized (call.state()) {
                call.state().users.remove(user);
            }
            user.token = null;
            return null;
        });
        s.on("personal/reviseInfo", call -> {
            State.User user = call.user();
            String name = call.opt("real_name", null);
            String email = call.opt("email", null);
            if (name == null && email == null) {
                throw new StubServer.ApiError(400, "缺少参数real_name");
            }
            if (email != null && !email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
                throw new StubServer.ApiError(400, "邮箱格式不正确");
            }
            if (name != null) {
                user.real_name = name;
            }
            if (email != null) {
                user.email = email;
            }
            return null;
        });
        s.on("personal/updatePass", call -> {
            State.User user = call.user();
            if (!user.password.equals(call.param("old_password"))) {
                throw new StubServer.ApiError(400, "原密码错误");
            }
            String password = call.param("password");
            if (password.length() < 6) {
                throw new StubServer.ApiError(400, "密码长度不能少于6位");
            }
            user.password = password;
            return null;
        });
        s.on("personal/updateMobile", MineApi::updateMobile);
        s.on("personal/about_us", call -> content(call.state(), "about_us"));
        s.on("personal/help_centre", call -> content(call.state(), "help_centre"));
        s.on("order/coupon_list", MineApi::coupons);
        s.on("user/getCorrectItemList", MineApi::feedbackResults);
    }

    /** The user's messages, newest first, each with whether the user has read it. */
    private static Object messages(StubServer.Call call) throws StubServer.ApiError {
        State.User user = call.user();
        MineState ms = MineState.of(call.state());
        JsonArray list = new JsonArray();
        for (JsonObject m : messagesOf(call.state(), user)) {
            String type = m.get("type").getAsString();
            int id = m.get("id").getAsInt();
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.addProperty("type", type);
            item.addProperty("type_name", m.get("type_name").getAsString());
            item.addProperty("title", m.get("title").getAsString());
            item.addProperty("content", m.has("content") ? m.get("content").getAsString() : "");
            item.addProperty("publish_time", m.get("publish_time").getAsString());
            boolean read = (m.has("is_read") && m.get("is_read").getAsInt() == 1) || ms.isRead(user.id, type, id);
            item.addProperty("is_read", read ? 1 : 0);
            list.add(item);
        }
        return list;
    }

    /** The seed's messages for this user (those naming its mobile and those naming none), not deleted. */
    private static List<JsonObject> messagesOf(State state, State.User user) {
        MineState ms = MineState.of(state);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : state.array("messages")) {
            JsonObject m = e.getAsJsonObject();
            String mobile = m.has("mobile") ? m.get("mobile").getAsString() : "";
            if ((mobile.isEmpty() || mobile.equals(user.mobile))
                    && !ms.isDeleted(user.id, m.get("type").getAsString(), m.get("id").getAsInt())) {
                list.add(m);
            }
        }
        list.sort((a, b) -> b.get("publish_time").getAsString().compareTo(a.get("publish_time").getAsString()));
        return list;
    }

    private static JsonObject message(State state, State.User user, String type, int id) {
        for (JsonObject m : messagesOf(state, user)) {
            if (type.equals(m.get("type").getAsString()) && id == m.get("id").getAsInt()) {
                return m;
            }
        }
        return null;
    }

    /** 上传头像: the picture becomes the user's head_pic, served back from avatar/. */
    private static Object upload(StubServer.Call call) throws StubServer.ApiError {
        State.User user = call.user();
        byte[] data = call.files.get("file");
        if (data == null || data.length == 0) {
            throw new StubServer.ApiError(400, "缺少参数file");
        }
        String extension = isPng(data) ? ".png" : isJpeg(data) ? ".jpg" : null;
        if (extension == null) {
            throw new StubServer.ApiError(400, "请上传图片");
        }
        String name = MineState.of(call.state()).addAvatar(user.id, extension, data);
        user.head_pic = "{base}avatar/" + name;
        JsonObject r = new JsonObject();
        r.addProperty("fileUrl", user.head_pic);
        return r;
    }

    private static boolean isPng(byte[] d) {
        return d.length > 4 && (d[0] & 0xFF) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G';
    }

    private static boolean isJpeg(byte[] d) {
        return d.length > 2 && (d[0] & 0xFF) == 0xFF && (d[1] & 0xFF) == 0xD8;
    }

    /**
     * 修改手机号: a user with a number proves it by the code sent to it ("change_old"); the new
     * number, not another account's, by its own ("change_new"). Both codes are used up.
     */
    private static Object updateMobile(StubServer.Call call) throws StubServer.ApiError {
        State.User user = call.user();
        String mobile = call.param("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new StubServer.ApiError(400, "手机号格式不正确");
        }
        State.User other = call.state().userByMobile(mobile);
        if (other != null && other != user) {
            throw new StubServer.ApiError(400, "该手机号已注册");
        }
        boolean hasMobile = user.mobile != null && !user.mobile.isEmpty();
        String oldKey = "change_old:" + user.mobile;
        String newKey = "change_new:" + mobile;
        synchronized (call.state().smsCodes) {
            if (hasMobile && (!user.mobile.equals(call.opt("old_mobile", ""))
                    || !call.opt("old_code", "").equals(call.state().smsCodes.get(oldKey)))) {
                throw new StubServer.ApiError(400, "原手机号验证码错误");
            }
            if (!call.param("code").equals(call.state().smsCodes.get(newKey))) {
                throw new StubServer.ApiError(400, "验证码错误");
            }
            call.state().smsCodes.remove(oldKey);
            call.state().smsCodes.remove(newKey);
        }
        user.mobile = mobile;
        return null;
    }

    private static JsonObject content(State state, String name) {
        JsonObject r = new JsonObject();
        r.addProperty("content", state.object(name).get("content").getAsString());
        return r;
    }

    /**
     * 我的优惠券 by type: "已使用" those an order holds, "已过期" the others past their last day (the
     * end of time_text "start至end"), "待使用" the rest; COUPON_PAGE a page.
     */
    private static Object coupons(StubServer.Call call) throws StubServer.ApiError {
        State.User user = call.user();
        String type = call.param("type");
        int page = Math.max(1, call.intParam("page", 1));
        OrderState os = OrderState.of(call.state());
        LocalDate today = LocalDate.now();
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject c : OrderApi.couponsOf(call.state(), user)) {
            String status = os.couponUsed(user.id, c.get("id").getAsInt()) ? "已使用"
                    : expired(c, today) ? "已过期" : "待使用";
            if (status.equals(type)) {
                matching.add(c);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * COUPON_PAGE; i < Math.min(matching.size(), page * COUPON_PAGE); i++) {
            JsonObject c = matching.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("amount", c.get("amount").getAsString());
            item.addProperty("min_use_price", c.has("min_use_price") ? c.get("min_use_price").getAsString() : "0");
            item.addProperty("type_name", c.has("type_name") ? c.get("type_name").getAsString() : "");
            item.addProperty("time_text", c.has("time_text") ? c.get("time_text").getAsString() : "");
            list.add(item);
        }
        JsonObject r = new JsonObject();
        r.add("list", list);
        r.addProperty("page_total", (matching.size() + COUPON_PAGE - 1) / COUPON_PAGE);
        return r;
    }

    static boolean expired(JsonObject coupon, LocalDate today) {
        String time = coupon.has("time_text") ? coupon.get("time_text").getAsString() : "";
        int to = time.indexOf('至');
        if (to < 0) {
            return false;
        }
        try {
            return LocalDate.parse(time.substring(to + 1).trim()).isBefore(today);
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    /**
     * 反馈结果: the user's error reports, newest first, each with its question as the answering
     * screen reads it; error_type n is the n-th of the seed's error_types.
     */
    private static Object feedbackResults(StubServer.Call call) throws StubServer.ApiError {
        State.User user = call.user();
        int page = Math.max(1, call.intParam("page", 1));
        int limit = Math.max(1, call.intParam("limit", 10));
        AnswerState as = AnswerState.of(call.state());
        List<AnswerState.Report> reports = new ArrayList<>();
        synchronized (as) {
            for (AnswerState.Report r : as.reports) {
                if (r.userId.equals(user.id)) {
                    reports.add(0, r);
                }
            }
        }
        JsonArray types = call.state().array("error_types");
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(reports.size(), page * limit); i++) {
            AnswerState.Report r = reports.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("feedbackcontent", r.content);
            item.addProperty("date", r.time);
            item.addProperty("isprocess", r.processed);
            item.addProperty("feedbacktypename", r.errorType >= 1 && r.errorType <= types.size()
                    ? types.get(r.errorType - 1).getAsString() : "");
            List<JsonObject> question = new ArrayList<>();
            question.add(AnswerApi.question(call.state(), r.itemId));
            item.add("item", AnswerApi.served(call, question, null, "", 0, 0).get(0));
            list.add(item);
        }
        JsonObject r = new JsonObject();
        r.add("list", list);
        r.addProperty("page_total", (reports.size() + limit - 1) / limit);
        return r;
    }

    /** 138****0001 */
    private static String masked(String mobile) {
        return mobile != null && mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : "";
    }
}
