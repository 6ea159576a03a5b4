package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the backend stand-in: the learning tab's summary (personal/learning), from what the user
 * watched and answered. "course": the first of their class records (MyCoursesApi's 听课记录, the
 * class watched last first, with its progress, last lesson and where they stopped in it); "tiku":
 * their latest practice of papers and knowledge points (AnswerState), the newest first, as the
 * records screen lists them.
 */
final class LearningApi {

    /** records of each kind the tab shows; the rest are behind its "more" entries */
    static final int RECENT = 3;

    static void register(StubServer s) {
        s.on("personal/learning", call -> {
            State.User user = call.user();
            JsonObject data = new JsonObject();
            data.add("course", first(((JsonObject) MyCoursesApi.records(call)).getAsJsonArray("list")));
            data.add("tiku", practice(call.state(), user));
            return data;
        });
    }

    private static JsonArray first(JsonArray list) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            if (out.size() == RECENT) {
                break;
            }
            out.add(e);
        }
        return out;
    }

    /** The user's latest paper and knowledge-point practice (not evaluations). */
    private static JsonArray practice(State state, State.User user) {
        JsonArray out = new JsonArray();
        AnswerState as = AnswerState.of(state);
        synchronized (as) {
            for (int i = as.records.size() - 1; i >= 0 && out.size() < RECENT; i--) {
                AnswerState.Record r = as.records.get(i);
                boolean paper = AnswerApi.PAPER.equals(r.kind);
                if (!r.userId.equals(user.id) || !(paper || AnswerApi.KNOWLEDGE.equals(r.kind))) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("record_id", r.id);
                item.addProperty("id", Integer.parseInt(paper ? r.paperId : r.knowId));
                item.addProperty("type", paper ? r.paperType : RecordsApi.KNOWLEDGE_TYPE);
                item.addProperty("name", r.name);
                item.addProperty("item_num", r.num);
                item.addProperty("score", AnswerApi.fmt(r.score));
                item.addProperty("right_num", r.rightNum);
                item.addProperty("create_time", r.createTime);
                item.addProperty("subject_id", r.subjectId.isEmpty() ? 0 : Integer.parseInt(r.subjectId));
                item.addProperty("source_name", r.kind);
                if (!r.isOrg.isEmpty()) {
                    item.addProperty("is_org", r.isOrg);
                }
                out.add(item);
            }
        }
        return out;
    }
}
