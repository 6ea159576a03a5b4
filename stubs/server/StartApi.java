package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the backend stand-in: what the app asks for at start (agreement text, exam list,
 * version check, notices).
 */
final class StartApi {

    static void register(StubServer s) {
        s.on("agreement/getSystemConfig", call -> call.state().object("system_config"));
        s.on("exam/getExams", call -> call.state().array("exams"));
        // The newest version is offered only to an older app.
        s.on("version/check", call -> {
            JsonObject latest = call.state().object("version");
            int current = call.intParam("version_code", 0);
            return current < latest.get("version").getAsInt() ? latest : null;
        });
        // Notices of the agency, for the platform that asks.
        s.on("user/bullet", call -> {
            String agent = call.param("agent");
            JsonArray list = new JsonArray();
            for (JsonElement e : call.state().array("bullets")) {
                if (agent.equals(e.getAsJsonObject().get("agent").getAsString())) {
                    list.add(e);
                }
            }
            return list;
        });
    }
}
