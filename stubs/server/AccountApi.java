package server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the backend stand-in: accounts. A code is sent to a phone (kept in the state, where the
 * phone would show it) and is good once, for that phone and that purpose.
 */
final class AccountApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer s) {
        s.on("user/getcode", call -> {
            String mobile = mobile(call);
            String scene = call.param("scene");
            State.User user = call.state().userByMobile(mobile);
            if ("register".equals(scene) && user != null) {
                throw new StubServer.ApiError(400, "该手机号已注册");
            }
            if ("forgot".equals(scene) && user == null) {
                throw new StubServer.ApiError(400, "该手机号未注册");
            }
            synchronized (call.state().smsCodes) {
                call.state().smsCodes.put(scene + ":" + mobile, String.format("%06d", RANDOM.nextInt(1_000_000)));
            }
            return null;
        });
        s.on("user/register", call -> {
            String mobile = mobile(call);
            String password = password(call);
            if (call.state().userByMobile(mobile) != null) {
                throw new StubServer.ApiError(400, "该手机号已注册");
            }
            useCode(call, "register", mobile, call.param("code"));
            State.User user = call.state().addUser(mobile, password, "");
            call.state().login(user);
            return loginBean(call, user);
        });
        s.on("user/login", call -> {
            State.User user = call.state().userByMobile(call.param("username"));
            if (user == null) {
                throw new StubServer.ApiError(400, "账号不存在");
            }
            if (!user.password.equals(call.param("password"))) {
                throw new StubServer.ApiError(400, "账号或密码错误");
            }
            call.state().login(user);
            return loginBean(call, user);
        });
        s.on("user/findpassword", call -> {
            String mobile = mobile(call);
            State.User user = call.state().userByMobile(mobile);
            if (user == null) {
                throw new StubServer.ApiError(400, "该手机号未注册");
            }
            String password = password(call);
            useCode(call, "forgot", mobile, call.param("sms_code"));
            user.password = password;
            user.token = null;
            return null;
        });
    }

    private static String mobile(StubServer.Call call) throws StubServer.ApiError {
        String mobile = call.param("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new StubServer.ApiError(400, "手机号格式不正确");
        }
        return mobile;
    }

    private static String password(StubServer.Call call) throws StubServer.ApiError {
        String password = call.param("password");
        if (password.length() < 6) {
            throw new StubServer.ApiError(400, "密码长度不能少于6位");
        }
        return password;
    }

    /** The code sent for this purpose to this phone; it is used up. */
    private static void useCode(StubServer.Call call, String scene, String mobile, String code) throws StubServer.ApiError {
        synchronized (call.state().smsCodes) {
            String sent = call.state().smsCodes.get(scene + ":" + mobile);
            if (sent == null || !sent.equals(code)) {
                throw new StubServer.ApiError(400, "验证码错误");
            }
            call.state().smsCodes.remove(scene + ":" + mobile);
        }
    }

    /** The user as LoginBean reads it, with the agency of this app. */
    static Map<String, Object> loginBean(StubServer.Call call, State.User user) {
        JsonObject agency = call.state().object("agency");
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", user.id);
        bean.put("token", user.token);
        bean.put("user_name", user.user_name);
        bean.put("real_name", user.real_name);
        bean.put("mobile", user.mobile);
        bean.put("email", user.email);
        bean.put("head_pic", user.head_pic);
        bean.put("first_evaluation", user.first_evaluation);
        bean.put("agency_id", StubServer.AGENCY_ID);
        bean.put("agency_name", agency.get("agency_name").getAsString());
        bean.put("agency_contact", agency.get("agency_contact").getAsString());
        bean.put("agency_icon", agency.get("agency_icon"));
        return bean;
    }
}
