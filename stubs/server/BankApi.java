package server;

import static server.CourseApi.objects;
import static server.CourseApi.page;
import static server.CourseApi.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the backend stand-in: the question bank. The products of an exam (seed "products"; a
 * package lists its subjects), the chapter tree of a subject (seed "chapters", grouping the
 * knowledge points of [answer]'s seed), its papers ([answer]'s "papers") page by page, and the
 * products the user bought (paid orders of type "tiku"). Question counts come from the questions
 * of the seed, progress from what the user answered (AnswerState).
 */
final class BankApi {

    static final String TIKU = "tiku";
    private static final int PAGE_SIZE = 10;

    static void register(StubServer s) {
        s.on("tkproduct/gettiku", BankApi::home);
        s.on("tkproduct/getPackageSubject", BankApi::packageSubjects);
        s.on("tkproduct/knowledge", BankApi::chapters);
        s.on("tkproduct/getPaperList", BankApi::papers);
        s.on("Mytiku/get_list", BankApi::mine);
    }

    /** 题库首页: the exam's banners and one page of its products. */
    private static Object home(StubServer.Call call) throws StubServer.ApiError {
        State state = call.state();
        String exam = call.opt("exam_id", "");
        JsonArray products = new JsonArray();
        for (JsonObject p : objects(HomeApi.ofExam(state.array("products"), exam))) {
            products.add(product(state, p, null, new HashMap<>()));
        }
        JsonObject page = page(products, call.intParam("page", 1), PAGE_SIZE);
        JsonObject home = new JsonObject();
        home.add("banner", HomeApi.ofExam(state.array("banners"), exam));
        home.add("list", page.get("list"));
        home.add("page_total", page.get("page_total"));
        return home;
    }

    /** 套餐科目: the subjects of a product. */
    private static Object packageSubjects(StubServer.Call call) throws StubServer.ApiError {
        State state = call.state();
        JsonObject product = product(state, call.param("id"));
        JsonArray list = new JsonArray();
        for (String id : subjects(product)) {
            for (JsonObject s : objects(state.array("subjects"))) {
                if (id.equals(str(s, "id", ""))) {
                    JsonObject subject = new JsonObject();
                    subject.addProperty("id", id);
                    subject.addProperty("name", str(s, "name", ""));
                    list.add(subject);
                }
            }
        }
        return list;
    }

    /**
     * 章节: the chapters of a subject, each with its knowledge points (list); a point's questions
     * (item_num) and how many of them the user answered (done_num), right and wrong. A chapter adds
     * up its points.
     */
    private static Object chapters(StubServer.Call call) throws StubServer.ApiError {
        State state = call.state();
        String subject = call.param("subjectId");
        Map<String, AnswerState.Answer> answered = answered(state, call.user);
        JsonArray list = new JsonArray();
        for (JsonObject c : objects(state.array("chapters"))) {
            if (!subject.equals(str(c, "subject_id", ""))) {
                continue;
            }
            JsonObject chapter = new JsonObject();
            chapter.addProperty("id", c.get("id").getAsInt());
            chapter.addProperty("pid", 0);
            chapter.addProperty("title", str(c, "title", ""));
            chapter.addProperty("is_free", 0);
            int items = 0;
            int done = 0;
            int right = 0;
            JsonArray points = new JsonArray();
            for (JsonElement e : c.getAsJsonArray("knowledge")) {
                JsonObject k = e.getAsJsonObject();
                String id = str(k, "id", "");
                List<String> questions = questionsOf(state, "knowledge_id", id);
                int pointDone = 0;
                int pointRight = 0;
                for (String q : questions) {
                    AnswerState.Answer a = answered.get(q);
                    if (a != null) {
                        pointDone++;
                        pointRight += a.correct ? 1 : 0;
                    }
                }
                JsonObject point = new JsonObject();
                point.addProperty("id", Integer.parseInt(id));
                point.addProperty("pid", c.get("id").getAsInt());
                point.addProperty("title", AnswerApi.knowledgeTitle(state, id));
                point.addProperty("is_free", k.has("is_free") ? k.get("is_free").getAsInt() : 0);
                point.addProperty("item_num", questions.size());
                point.addProperty("done_num", pointDone);
                point.addProperty("right_num", pointRight);
                point.addProperty("error_num", pointDone - pointRight);
                points.add(point);
                items += questions.size();
                done += pointDone;
                right += pointRight;
            }
            chapter.addProperty("childnum", points.size());
            chapter.addProperty("item_num", items);
            chapter.addProperty("done_num", done);
            chapter.addProperty("right_num", right);
            chapter.addProperty("error_num", done - right);
            chapter.add("list", points);
            list.add(chapter);
        }
        return list;
    }

    /**
     * 试卷列表: the papers of a subject and type, limit to a page, with the user's last submitted
     * result (score, right answers, its record).
     */
    private static Object papers(StubServer.Call call) throws StubServer.ApiError {
        State state = call.state();
        String subject = call.param("subjectId");
        int type = call.intParam("typeId", 0);
        int limit = Math.max(1, call.intParam("limit", PAGE_SIZE));
        JsonArray list = new JsonArray();
        for (JsonObject p : objects(state.array("papers"))) {
            if (!subject.equals(str(p, "subject_id", "")) || type != p.get("type").getAsInt()) {
                continue;
            }
            List<JsonObject> items = AnswerApi.questions(state, p.getAsJsonArray("items"));
            AnswerState.Record last = call.user == null ? null : lastSubmitted(state, call.user.id, str(p, "id", ""));
            JsonObject paper = new JsonObject();
            paper.addProperty("id", str(p, "id", ""));
            paper.addProperty("name", str(p, "name", ""));
            paper.addProperty("year", str(p, "year", ""));
            paper.addProperty("type", type);
            paper.addProperty("type_name", str(p, "type_name", ""));
            paper.addProperty("num", items.size());
            paper.addProperty("score", (int) AnswerApi.fullScore(items));
            paper.addProperty("time", p.get("time").getAsInt());
            paper.addProperty("free", p.has("free") && p.get("free").getAsBoolean());
            paper.addProperty("user_score", last == null ? "0" : AnswerApi.fmt(last.score));
            paper.addProperty("record_id", last == null ? "" : String.valueOf(last.id));
            paper.addProperty("right_num", last == null ? 0 : last.rightNum);
            list.add(paper);
        }
        return page(list, call.intParam("page", 1), limit);
    }

    /**
     * 我的题库: the products the user bought, each until the end of its order, and over their
     * chapter questions how many there are, how many the user answered and how many rightly.
     */
    private static Object mine(StubServer.Call call) throws StubServer.ApiError {
        State state = call.state();
        State.User user = call.user();
        Map<String, AnswerState.Answer> answered = answered(state, user);
        JsonArray products = new JsonArray();
        Set<String> all = new LinkedHashSet<>();
        OrderState os = OrderState.of(state);
        List<OrderState.Order> paid;
        synchronized (os) {
            paid = os.list(user.id, OrderState.PAID);
        }
        for (OrderState.Order o : paid) {
            if (!TIKU.equals(o.targetType)) {
                continue;
            }
            JsonObject p = product(state, o.targetId);
            products.add(product(state, p, o.deadline, answered));
            all.addAll(chapterQuestions(state, p));
        }
        int done = 0;
        int right = 0;
        for (String q : all) {
            AnswerState.Answer a = answered.get(q);
            if (a != null) {
                done++;
                right += a.correct ? 1 : 0;
            }
        }
        JsonObject mine = new JsonObject();
        mine.addProperty("rightNumber", right);
        mine.addProperty("doneNumber", done);
        mine.addProperty("totalNumber", all.size());
        mine.add("products", products);
        return mine;
    }

    // ---- helpers

    /**
     * A product as the app reads it (ProductInfoBean): its papers and chapter questions; once
     * bought, until when and how many of those questions the user answered rightly.
     */
    private static JsonObject product(State state, JsonObject p, String endTime, Map<String, AnswerState.Answer> answered) {
        int papers = 0;
        for (JsonObject paper : objects(state.array("papers"))) {
            if (subjects(p).contains(str(paper, "subject_id", ""))) {
                papers++;
            }
        }
        List<String> questions = chapterQuestions(state, p);
        int right = 0;
        for (String q : questions) {
            AnswerState.Answer a = answered.get(q);
            right += a != null && a.correct ? 1 : 0;
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", str(p, "id", ""));
        r.addProperty("exam_id", str(p, "exam_id", ""));
        r.addProperty("subject_id", str(p, "subject_id", ""));
        r.addProperty("name", str(p, "name", ""));
        r.addProperty("price", str(p, "price", "0"));
        r.addProperty("validity", p.has("validity") ? p.get("validity").getAsInt() : 0);
        r.addProperty("general", p.has("general") && p.get("general").getAsBoolean());
        r.addProperty("paper_num", papers);
        r.addProperty("section_num", questions.size());
        r.addProperty("end_time", endTime == null ? "" : endTime);
        r.addProperty("right_number", right);
        return r;
    }

    /** Whether the user holds a bought product (a paid order of type "tiku") of that subject. */
    static boolean holds(State state, State.User user, String subject) throws StubServer.ApiError {
        if (user == null) {
            return false;
        }
        OrderState os = OrderState.of(state);
        List<OrderState.Order> paid;
        synchronized (os) {
            paid = os.list(user.id, OrderState.PAID);
        }
        for (OrderState.Order o : paid) {
            if (TIKU.equals(o.targetType) && subjects(product(state, o.targetId)).contains(subject)) {
                return true;
            }
        }
        return false;
    }

    static JsonObject product(State state, String id) throws StubServer.ApiError {
        for (JsonObject p : objects(state.array("products"))) {
            if (id.equals(str(p, "id", ""))) {
                return p;
            }
        }
        throw new StubServer.ApiError(400, "题库不存在");
    }

    /** The subjects of a product: a package's list, else its one subject. */
    private static List<String> subjects(JsonObject product) {
        List<String> list = new ArrayList<>();
        if (product.has("subjects")) {
            for (JsonElement e : product.getAsJsonArray("subjects")) {
                list.add(e.getAsString());
            }
        } else {
            list.add(str(product, "subject_id", ""));
        }
        return list;
    }

    /** The questions of the knowledge points in the chapters of the product's subjects. */
    private static List<String> chapterQuestions(State state, JsonObject product) {
        List<String> ids = new ArrayList<>();
        for (JsonObject c : objects(state.array("chapters"))) {
            if (subjects(product).contains(str(c, "subject_id", ""))) {
                for (JsonElement k : c.getAsJsonArray("knowledge")) {
                    ids.addAll(questionsOf(state, "knowledge_id", str(k.getAsJsonObject(), "id", "")));
                }
            }
        }
        return ids;
    }

    /** The ids of the questions whose field has that value. */
    private static List<String> questionsOf(State state, String field, String value) {
        List<String> ids = new ArrayList<>();
        for (JsonObject q : objects(state.array("questions"))) {
            if (value.equals(str(q, field, ""))) {
                ids.add(str(q, "id", ""));
            }
        }
        return ids;
    }

    /** The user's latest answer to each question answered in any practice; none without a user. */
    private static Map<String, AnswerState.Answer> answered(State state, State.User user) {
        Map<String, AnswerState.Answer> map = new HashMap<>();
        if (user == null) {
            return map;
        }
        AnswerState as = AnswerState.of(state);
        synchronized (as) {
            for (AnswerState.Record r : as.records) {
                if (!r.userId.equals(user.id)) {
                    continue;
                }
                for (AnswerState.Answer a : r.answers) {
                    if (a.answered()) {
                        map.put(a.itemId, a);
                    }
                }
            }
        }
        return map;
    }

    /** The user's newest submitted record of the paper, or null. */
    private static AnswerState.Record lastSubmitted(State state, String userId, String paperId) {
        AnswerState as = AnswerState.of(state);
        synchronized (as) {
            for (int i = as.records.size() - 1; i >= 0; i--) {
                AnswerState.Record r = as.records.get(i);
                if (r.userId.equals(userId) && AnswerApi.PAPER.equals(r.kind) && paperId.equals(r.paperId)
                        && r.status == 1) {
                    return r;
                }
            }
        }
        return null;
    }
}
