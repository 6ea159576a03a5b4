package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.AnswerApi.fmt;
import static server.CourseApi.objects;
import static server.CourseApi.str;

/**
 * Part of the backend stand-in: the smart evaluation (the exams and subjects it is open in, an
 * evaluation paper of a subject, the knowledge points of a phase evaluation, submitting it, giving
 * up the first one, its history) and the result of a record (score, time, counts, ranking among the
 * users who did the same paper, knowledge-point stats, recommended courses), as submit answers it
 * and as record/statistics and assess/statistics read it again.
 */
final class EvalApi {

    /** paper_type of evaluation papers, the type assess/history is asked for */
    static final int ASSESS_TYPE = 6;
    static final String PHASE_NAME = "阶段测评";
    private static final int PAGE_SIZE = 10;

    static void register(StubServer s) {
        s.on("exam/getExamsSubject", EvalApi::examsWithSubjects);
        s.on("exam/assess", EvalApi::giveUp);
        s.on("assess/test", EvalApi::test);
        s.on("assess/knowledge", EvalApi::knowledge);
        s.on("assess/knowledge_items", EvalApi::knowledgeItems);
        s.on("assess/submit", call -> AnswerApi.submit(call, AnswerApi.ASSESS));
        s.on("assess/history", EvalApi::history);
        s.on("assess/statistics", call -> result(call, record(call, AnswerApi.ASSESS, call.intParam("id", 0))));
        s.on("record/statistics", call -> result(call,
                record(call, call.opt("type", AnswerApi.PAPER), call.intParam("id", 0))));
    }

    /**
     * 考试及科目: every exam (the seed's second level, 一级建造师 ...) with its subjects as children,
     * for a user who holds a question bank (a paid question-bank order); none for anyone else.
     */
    private static Object examsWithSubjects(StubServer.Call call) throws StubServer.ApiError {
        State state = call.state();
        JsonArray exams = new JsonArray();
        if (!holdsQuestionBank(state, call.user())) {
            return exams;
        }
        for (JsonObject group : objects(state.array("exams"))) {
            for (JsonObject exam : objects(group.getAsJsonArray("children"))) {
                JsonArray subjects = new JsonArray();
                for (JsonObject s : objects(state.array("subjects"))) {
                    if (str(exam, "id", "").equals(str(s, "exam_id", ""))) {
                        JsonObject subject = new JsonObject();
                        subject.addProperty("id", str(s, "id", ""));
                        subject.addProperty("name", str(s, "name", ""));
                        subjects.add(subject);
                    }
                }
                JsonObject item = new JsonObject();
                item.addProperty("id", str(exam, "id", ""));
                item.addProperty("name", str(exam, "name", ""));
                item.add("children", subjects);
                exams.add(item);
            }
        }
        return exams;
    }

    /** 放弃首次测评: the user counts as through the first evaluation (the app reads true so). */
    private static Object giveUp(StubServer.Call call) throws StubServer.ApiError {
        call.user().first_evaluation = true;
        return null;
    }

    /** 测评试卷: the evaluation paper of the subject ("id"). */
    private static Object test(StubServer.Call call) throws StubServer.ApiError {
        String subjectId = call.param("id");
        for (JsonObject p : objects(call.state().array("assess_papers"))) {
            if (subjectId.equals(str(p, "subject_id", ""))) {
                List<JsonObject> items = AnswerApi.questions(call.state(), p.getAsJsonArray("items"));
                return AnswerApi.served(call, items, p, str(p, "name", ""), ASSESS_TYPE, p.get("time").getAsInt());
            }
        }
        throw new StubServer.ApiError(400, "该科目暂无测评试题");
    }

    /** 知识点评测: the subjects with their knowledge points, for a user who holds a question bank. */
    private static Object knowledge(StubServer.Call call) throws StubServer.ApiError {
        State state = call.state();
        JsonArray list = new JsonArray();
        if (!holdsQuestionBank(state, call.user())) {
            return list;
        }
        for (JsonObject s : objects(state.array("subjects"))) {
            JsonArray points = new JsonArray();
            for (JsonObject k : objects(state.array("knowledge"))) {
                if (str(s, "id", "").equals(str(k, "subject_id", ""))) {
                    JsonObject point = new JsonObject();
                    point.addProperty("id", k.get("id").getAsInt());
                    point.addProperty("title", str(k, "title", ""));
                    point.addProperty("is_org", 0);
                    points.add(point);
                }
            }
            if (points.size() > 0) {
                JsonObject subject = new JsonObject();
                subject.addProperty("subject_id", s.get("id").getAsInt());
                subject.addProperty("title", str(s, "name", ""));
                subject.add("knowledge", points);
                list.add(subject);
            }
        }
        return list;
    }

    /** 阶段测评试题: the questions of the knowledge points "ids" (comma-separated), untimed. */
    private static Object knowledgeItems(StubServer.Call call) throws StubServer.ApiError {
        List<String> ids = List.of(call.param("ids").split(","));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject q : objects(call.state().array("questions"))) {
            if (ids.contains(str(q, "knowledge_id", ""))) {
                items.add(q);
            }
        }
        return AnswerApi.served(call, items, null, PHASE_NAME, ASSESS_TYPE, 0);
    }

    /** 测评历史: the user's submitted evaluations of the type, newest first, a page at a time. */
    private static Object history(StubServer.Call call) throws StubServer.ApiError {
        State.User user = call.user();
        int type = call.intParam("type", ASSESS_TYPE);
        int page = call.intParam("page", 1);
        List<AnswerState.Record> mine = new ArrayList<>();
        AnswerState as = AnswerState.of(call.state());
        synchronized (as) {
            for (int i = as.records.size() - 1; i >= 0; i--) {
                AnswerState.Record r = as.records.get(i);
                if (r.userId.equals(user.id) && AnswerApi.ASSESS.equals(r.kind) && r.paperType == type && r.status == 1) {
                    mine.add(r);
                }
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
            AnswerState.Record r = mine.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("id", r.id);
            item.addProperty("paper_id", Integer.parseInt(r.paperId));
            item.addProperty("paper_type", r.paperType);
            item.addProperty("name", r.name);
            item.addProperty("create_time", r.createTime);
            item.addProperty("error_num", r.errorNum);
            item.addProperty("score", fmt(r.score));
            item.addProperty("right_rate", (r.num == 0 ? 0 : Math.round(r.rightNum * 100f / r.num)) + "%");
            list.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.addProperty("page_total", (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return result;
    }

    private static AnswerState.Record record(StubServer.Call call, String kind, int id) throws StubServer.ApiError {
        AnswerState.Record r = AnswerState.of(call.state()).record(call.user().id, id);
        if (r == null || !r.kind.equals(kind)) {
            throw new StubServer.ApiError(400, "记录不存在");
        }
        return r;
    }

    /**
     * 答题结果 (TopicResultBean) of a record: its questions with the answers (u_answer, u_score,
     * u_correct), the counts and score (complete), the ranking of the user's score among everyone's
     * best submitted score of the same paper (info; none for chapter practice), the knowledge-point
     * stats (site) and the courses of its subject (recommend).
     */
    static Object result(StubServer.Call call, AnswerState.Record r) {
        State state = call.state();
        List<String> ids = new ArrayList<>();
        for (AnswerState.Answer a : r.answers) {
            ids.add(a.itemId);
        }
        List<JsonObject> questions = AnswerApi.questions(state, ids);
        JsonArray items = AnswerApi.served(call, questions, null, r.name, r.paperType, 0);
        JsonArray site = new JsonArray();
        Map<String, JsonObject> sites = new HashMap<>();
        for (int i = 0; i < items.size(); i++) {
            JsonObject item = items.get(i).getAsJsonObject();
            AnswerState.Answer a = r.answers.get(i);
            item.addProperty("record_id", String.valueOf(r.id));
            item.addProperty("u_answer", a.answer);
            item.addProperty("u_score", fmt(a.score));
            item.addProperty("u_correct", a.correct ? 1 : 0);
            String point = str(item, "knowledge_name", "");
            if (!point.isEmpty()) {
                JsonObject s = sites.get(point);
                if (s == null) {
                    s = new JsonObject();
                    s.addProperty("name", point);
                    s.addProperty("item_num", 0);
                    s.addProperty("correct", 0);
                    sites.put(point, s);
                    site.add(s);
                }
                s.addProperty("item_num", s.get("item_num").getAsInt() + 1);
                s.addProperty("correct", s.get("correct").getAsInt() + (a.correct ? 1 : 0));
            }
        }
        JsonObject complete = new JsonObject();
        complete.addProperty("error_num", r.errorNum);
        complete.addProperty("right_num", r.rightNum);
        complete.addProperty("time", r.useTime);
        complete.addProperty("u_score", r.score);
        complete.addProperty("score", (int) r.totalScore);

        JsonObject result = new JsonObject();
        result.add("items", items);
        result.add("complete", complete);
        result.add("info", AnswerApi.KNOWLEDGE.equals(r.kind) ? null : ranking(state, r));
        result.add("site", site);
        result.add("recommend", recommend(state, r.subjectId));
        return result;
    }

    /** top score, the user's place and the number of users, by each user's best submitted score */
    private static JsonObject ranking(State state, AnswerState.Record r) {
        Map<String, Double> best = new HashMap<>();
        AnswerState as = AnswerState.of(state);
        synchronized (as) {
            for (AnswerState.Record o : as.records) {
                if (o.status == 1 && o.kind.equals(r.kind) && o.paperId.equals(r.paperId)) {
                    best.merge(o.userId, o.score, Math::max);
                }
            }
        }
        double mine = best.getOrDefault(r.userId, r.score);
        double top = 0;
        int ahead = 0;
        for (double score : best.values()) {
            top = Math.max(top, score);
            if (score > mine) {
                ahead++;
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("top_score", fmt(top));
        info.addProperty("my_ranking", ahead + 1);
        info.addProperty("total_ranking", best.size());
        return info;
    }

    /** the classes of the subject and the packages holding one of them */
    private static JsonArray recommend(State state, String subjectId) {
        JsonArray list = new JsonArray();
        List<String> classes = new ArrayList<>();
        for (JsonObject c : objects(state.array("courses"))) {
            if ("class".equals(str(c, "type", "")) && subjectId.equals(str(c, "subject_id", ""))) {
                classes.add(str(c, "id", ""));
                list.add(course(c, false));
            }
        }
        for (JsonObject c : objects(state.array("courses"))) {
            if ("package".equals(str(c, "type", "")) && c.has("classes")) {
                for (String id : classes) {
                    if (c.getAsJsonArray("classes").contains(new com.google.gson.JsonPrimitive(id))) {
                        list.add(course(c, true));
                        break;
                    }
                }
            }
        }
        return list;
    }

    private static JsonObject course(JsonObject c, boolean isPackage) {
        JsonObject item = new JsonObject();
        item.addProperty("id", str(c, "id", ""));
        item.addProperty("name", str(c, "name", ""));
        item.addProperty("img", str(c, "img", ""));
        item.addProperty("price", str(c, "price", ""));
        item.addProperty("isPackage", isPackage);
        return item;
    }

    static JsonObject assessPaper(State state, String id) {
        for (JsonObject p : objects(state.array("assess_papers"))) {
            if (id.equals(str(p, "id", ""))) {
                return p;
            }
        }
        return null;
    }

    /** A paid question-bank order ("tiku") of the user. */
    private static boolean holdsQuestionBank(State state, State.User user) {
        OrderState os = OrderState.of(state);
        synchronized (os) {
            for (OrderState.Order o : os.orders) {
                if (o.userId.equals(user.id) && "tiku".equals(o.targetType) && OrderState.PAID.equals(o.status)) {
                    return true;
                }
            }
        }
        return false;
    }
}
