package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Part of the backend stand-in: what the server knows, seeded from seed.json. */
public class State {

    /** An account. */
    public static class User {
        public String id;
        public String mobile;
        public String password;
        public String user_name;
        public String real_name;
        public String email;
        public String head_pic;
        public String token;
        /** not yet through the first smart evaluation */
        public boolean first_evaluation = true;
    }

    public final JsonObject seed;
    public final List<User> users = new ArrayList<>();
    /** The SMS code last sent, per scene and phone ("register:138..."). */
    public final Map<String, String> smsCodes = new HashMap<>();
    private int nextUserId = 1000;

    State(JsonObject seed) {
        this.seed = seed;
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            addUser(a.get("mobile").getAsString(), a.get("password").getAsString(), a.get("real_name").getAsString());
        }
    }

    public JsonArray array(String name) {
        return seed.getAsJsonArray(name);
    }

    public JsonObject object(String name) {
        return seed.getAsJsonObject(name);
    }

    public synchronized User addUser(String mobile, String password, String realName) {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.mobile = mobile;
        u.password = password;
        u.user_name = mobile;
        u.real_name = realName;
        u.email = "";
        u.head_pic = "";
        users.add(u);
        return u;
    }

    public synchronized User userByMobile(String mobile) {
        for (User u : users) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userByToken(String token) {
        for (User u : users) {
            if (token.equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    /** A new token for the user; the old one stops working. */
    public synchronized String login(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        return u.token;
    }
}
