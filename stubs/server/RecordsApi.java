package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

import static server.AnswerApi.fmt;
import static server.CourseApi.objects;
import static server.CourseApi.page;
import static server.CourseApi.str;

/**
 * Part of the backend stand-in: what answering recorded (AnswerState), listed for its user. The
 * practice records of papers and of knowledge points a page at a time, deleting them, the wrong
 * questions counted per kind of practice they were answered wrong in (章节练习, the paper's type,
 * 智能测评) and listed per kind, and the collected questions. Submitting, record/statistics,
 * wrong_item/remove and favorite/cancel are AnswerApi's and EvalApi's.
 */
final class RecordsApi {

    private static final int PAGE_SIZE = 10;
    /** the kind of wrong question answered in chapter practice (a record of type 0 to the app) */
    static final int KNOWLEDGE_TYPE = 0;

    static void register(StubServer s) {
        s.on("record/get_paper", call -> records(call, AnswerApi.PAPER));
        s.on("record/get_knowledge", call -> records(call, AnswerApi.KNOWLEDGE));
        s.on("record/delete", RecordsApi::delete);
        s.on("wrong_item/countInfo", RecordsApi::wrongCounts);
        s.on("wrong_item/get_list", RecordsApi::wrongList);
        s.on("favorite/get_list", RecordsApi::favorites);
    }

    /** 答题记录 (TopicRecordBean) of papers or of knowledge points, newest first. */
    private static Object records(StubServer.Call call, String kind) throws StubServer.ApiError {
        State.User user = call.user();
        List<JsonObject> mine = new ArrayList<>();
        AnswerState as = AnswerState.of(call.state());
        synchronized (as) {
            for (int i = as.records.size() - 1; i >= 0; i--) {
                AnswerState.Record r = as.records.get(i);
                if (r.userId.equals(user.id) && r.kind.equals(kind)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("record_id", r.id);
                    boolean paper = AnswerApi.PAPER.equals(kind);
                    item.addProperty("id", Integer.parseInt(paper ? r.paperId : r.knowId));
                    item.addProperty("type", paper ? r.paperType : 0);
                    item.addProperty("name", r.name);
                    item.addProperty("score", fmt(r.score));
                    item.addProperty("right_num", r.rightNum);
                    item.addProperty("done_num", r.doneNum);
                    item.addProperty("item_num", r.num);
                    item.addProperty("create_time", r.createTime);
                    item.addProperty("subject_id", r.subjectId.isEmpty() ? 0 : Integer.parseInt(r.subjectId));
                    item.addProperty("status", r.status);
                    if (!r.isOrg.isEmpty()) {
                        item.addProperty("is_org", r.isOrg);
                    }
                    mine.add(item);
                }
            }
        }
        return page(mine, call.intParam("page", 1), PAGE_SIZE);
    }

    /** 删除答题记录: the user's records of the ids ("1,2") and type ("paper" or "knowledge"). */
    private static Object delete(StubServer.Call call) throws StubServer.ApiError {
        State.User user = call.user();
        String kind = call.param("type");
        List<String> ids = Arrays.asList(call.param("ids").split(","));
        AnswerState as = AnswerState.of(call.state());
        synchronized (as) {
            // the wrong questions keep the kind of practice they came from
            sources(call.state(), user.id);
            if (!as.records.removeIf(r -> r.userId.equals(user.id) && r.kind.equals(kind)
                    && ids.contains(String.valueOf(r.id)))) {
                throw new StubServer.ApiError(400, "记录不存在");
            }
        }
        return null;
    }

    /** 错题分类: the kinds the user has wrong questions of, with how many, by type. */
    private static Object wrongCounts(StubServer.Call call) throws StubServer.ApiError {
        State.User user = call.user();
        Map<Integer, JsonObject> kinds = new TreeMap<>();
        AnswerState as = AnswerState.of(call.state());
        synchronized (as) {
            Map<Integer, Source> sources = sources(call.state(), user.id);
            for (AnswerState.WrongItem w : as.wrongItems) {
                Source src = sources.get(w.id);
                if (w.userId.equals(user.id) && src != null) {
                    JsonObject kind = kinds.get(src.type);
                    if (kind == null) {
                        kind = new JsonObject();
                        kind.addProperty("type", src.type);
                        kind.addProperty("name", src.kindName);
                        kind.addProperty("error_count", 0);
                        kinds.put(src.type, kind);
                    }
                    kind.addProperty("error_count", kind.get("error_count").getAsInt() + 1);
                }
            }
        }
        JsonArray list = new JsonArray();
        kinds.values().forEach(list::add);
        return list;
    }

    /**
     * 错题列表: the user's wrong questions of a kind ("type"), last answered wrong first, each with
     * its error_id, the practice it came from and the wrong answer given (u_answer).
     */
    private static Object wrongList(StubServer.Call call) throws StubServer.ApiError {
        State.User user = call.user();
        int type = call.intParam("type", KNOWLEDGE_TYPE);
        List<AnswerState.WrongItem> mine = new ArrayList<>();
        Map<Integer, Source> sources;
        AnswerState as = AnswerState.of(call.state());
        synchronized (as) {
            sources = sources(call.state(), user.id);
            for (AnswerState.WrongItem w : as.wrongItems) {
                Source src = sources.get(w.id);
                if (w.userId.equals(user.id) && src != null && src.type == type) {
                    mine.add(w);
                }
            }
        }
        mine.sort((a, b) -> a.time.equals(b.time) ? b.id - a.id : b.time.compareTo(a.time));
        List<JsonObject> items = new ArrayList<>();
        for (AnswerState.WrongItem w : mine) {
            Source src = sources.get(w.id);
            JsonObject item = served(call, w.itemId, src.sourceId, src.sourceName, src.type);
            item.addProperty("time", w.time);
            item.addProperty("u_answer", w.lastAnswer);
            item.addProperty("u_correct", 0);
            items.add(item);
        }
        return page(items, call.intParam("page", 1), PAGE_SIZE);
    }

    /** 收藏列表: the user's collected questions, newest first, each with the practice it came from. */
    private static Object favorites(StubServer.Call call) throws StubServer.ApiError {
        State.User user = call.user();
        State state = call.state();
        List<AnswerState.Favorite> mine = new ArrayList<>();
        AnswerState as = AnswerState.of(state);
        synchronized (as) {
            for (int i = as.favorites.size() - 1; i >= 0; i--) {
                if (as.favorites.get(i).userId.equals(user.id)) {
                    mine.add(as.favorites.get(i));
                }
            }
        }
        List<JsonObject> items = new ArrayList<>();
        for (AnswerState.Favorite f : mine) {
            JsonObject item = served(call, f.itemId, f.sourceId, sourceName(state, f.sourceId), 0);
            item.addProperty("time", f.time);
            items.add(item);
        }
        return page(items, call.intParam("page", 1), PAGE_SIZE);
    }

    /** One question as the app reads it (TopicBean), from the practice ("paper_id", its name). */
    private static JsonObject served(StubServer.Call call, String itemId, String sourceId, String sourceName, int type)
            throws StubServer.ApiError {
        JsonObject q = AnswerApi.question(call.state(), itemId);
        JsonObject item = AnswerApi.served(call, List.of(q), null, sourceName, type, 0).get(0).getAsJsonObject();
        item.addProperty("paper_id", sourceId.matches("\\d+") ? Integer.parseInt(sourceId) : 0);
        return item;
    }

    /** The practice a wrong question was last answered wrong in. */
    static final class Source {
        /** the kind of wrong question: 0 chapter practice, else the paper type */
        int type;
        String kindName;
        /** the paper, or the knowledge point */
        String sourceId;
        String sourceName;
    }

    private static final Map<State, Map<Integer, Source>> SOURCES = new WeakHashMap<>();

    /**
     * The practice each of the user's wrong questions (by error_id) was last answered wrong in,
     * read from the submitted records; remembered, so a deleted record leaves its wrong questions
     * where they were.
     */
    private static Map<Integer, Source> sources(State state, String userId) {
        Map<Integer, Source> known;
        synchronized (SOURCES) {
            known = SOURCES.computeIfAbsent(state, k -> new HashMap<>());
        }
        AnswerState as = AnswerState.of(state);
        synchronized (as) {
            for (AnswerState.WrongItem w : as.wrongItems) {
                if (!w.userId.equals(userId)) {
                    continue;
                }
                for (int i = as.records.size() - 1; i >= 0; i--) {
                    AnswerState.Record r = as.records.get(i);
                    if (r.userId.equals(userId) && r.status == 1 && answeredWrong(r, w.itemId)) {
                        known.put(w.id, source(state, r));
                        break;
                    }
                }
            }
        }
        return known;
    }

    private static boolean answeredWrong(AnswerState.Record r, String itemId) {
        for (AnswerState.Answer a : r.answers) {
            if (a.itemId.equals(itemId) && a.answered() && !a.correct) {
                return true;
            }
        }
        return false;
    }

    private static Source source(State state, AnswerState.Record r) {
        Source src = new Source();
        src.sourceName = r.name;
        if (AnswerApi.KNOWLEDGE.equals(r.kind)) {
            src.type = KNOWLEDGE_TYPE;
            src.kindName = "章节练习";
            src.sourceId = r.knowId;
        } else if (AnswerApi.ASSESS.equals(r.kind)) {
            src.type = r.paperType;
            src.kindName = "智能测评";
            src.sourceId = r.paperId;
        } else {
            src.type = r.paperType;
            src.kindName = "试卷";
            src.sourceId = r.paperId;
            for (JsonObject p : objects(state.array("papers"))) {
                if (r.paperId.equals(str(p, "id", ""))) {
                    src.kindName = str(p, "type_name", src.kindName);
                }
            }
        }
        return src;
    }

    /** The name of the paper, evaluation paper or knowledge point a question was collected in. */
    private static String sourceName(State state, String id) {
        for (String list : new String[]{"papers", "assess_papers"}) {
            for (JsonObject p : objects(state.array(list))) {
                if (id.equals(str(p, "id", ""))) {
                    return str(p, "name", "");
                }
            }
        }
        return AnswerApi.knowledgeTitle(state, id);
    }
}
