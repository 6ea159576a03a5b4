package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the backend stand-in: the learning tab's summary (personal/learning), computed from what
 * the user bought, watched and answered: "course", the bought courses they watched, the course
 * watched last first, each with its last lesson, where they stopped in it and the share of its
 * lessons watched to the end; "tiku", their latest question-bank practice.
 */
final class LearningApi {

    /** records of each kind the tab shows; the rest are behind its "more" buttons */
    static final int RECENT = 3;

    static void register(StubServer s) {
        s.on("personal/learning", call -> {
            State.User user = call.user();
            JsonObject data = new JsonObject();
            data.add("course", courses(call.state(), user));
            data.add("tiku", new JsonArray());
            return data;
        });
    }

    /** The user's watched courses that they own, the latest watched first. */
    static JsonArray courses(State state, State.User user) {
        PlayLogState plays = PlayLogState.of(state);
        List<PlayLogState.Entry> entries;
        synchronized (plays) {
            entries = new ArrayList<>(plays.entries);
        }
        JsonArray out = new JsonArray();
        List<Integer> seen = new ArrayList<>();
        for (int i = entries.size() - 1; i >= 0 && out.size() < RECENT; i--) {
            PlayLogState.Entry e = entries.get(i);
            if (!e.userId.equals(user.id) || seen.contains(e.classId)) {
                continue;
            }
            seen.add(e.classId);
            JsonObject course = course(state, String.valueOf(e.classId));
            if (course == null || !owns(state, user, course.get("id").getAsString())) {
                continue;
            }
            JsonObject lesson = lesson(state, e.lessonId);
            JsonObject r = new JsonObject();
            r.addProperty("class_id", e.classId);
            r.addProperty("product_name", course.get("name").getAsString());
            r.addProperty("product_img", course.get("img").getAsString());
            r.addProperty("type", e.type.isEmpty() ? course.get("type").getAsString() : e.type);
            r.addProperty("last_learn_lesson", Integer.parseInt(e.lessonId));
            r.addProperty("last_learn_time", e.pos);
            r.addProperty("last_lesson_name", lesson == null ? "" : lesson.get("name").getAsString());
            r.addProperty("rate", rate(state, user, entries, course.get("id").getAsString()));
            out.add(r);
        }
        return out;
    }

    /** Bought on its own, or in a package that holds it. */
    static boolean owns(State state, State.User user, String classId) {
        OrderState orders = OrderState.of(state);
        if (orders.hasPaid(user.id, "class", classId)) {
            return true;
        }
        for (JsonElement e : state.array("courses")) {
            JsonObject c = e.getAsJsonObject();
            if ("package".equals(c.get("type").getAsString()) && c.has("classes")
                    && c.getAsJsonArray("classes").contains(new com.google.gson.JsonPrimitive(classId))
                    && orders.hasPaid(user.id, "package", c.get("id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** Lessons of the course watched to the end, of all its lessons, as a percentage. */
    private static String rate(State state, State.User user, List<PlayLogState.Entry> entries, String classId) {
        int all = 0;
        int done = 0;
        for (JsonElement e : state.array("lessons")) {
            JsonObject lesson = e.getAsJsonObject();
            if (!classId.equals(lesson.get("class_id").getAsString())) {
                continue;
            }
            all++;
            for (PlayLogState.Entry p : entries) {
                if (p.finished && p.userId.equals(user.id) && p.lessonId.equals(lesson.get("id").getAsString())) {
                    done++;
                    break;
                }
            }
        }
        return (all == 0 ? 0 : done * 100 / all) + "%";
    }

    private static JsonObject course(State state, String id) {
        for (JsonElement e : state.array("courses")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject lesson(State state, String id) {
        for (JsonElement e : state.array("lessons")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
