package server;

import static server.CourseApi.objects;
import static server.CourseApi.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Part of the backend stand-in: answering. A paper's details and questions, the questions of a
 * knowledge point (chapter practice), submitting answers (scored here against the seed's keys and
 * recorded in AnswerState with the wrong answers), collecting questions, removing a wrong answer,
 * error reports, and the audio of audio questions. EvalApi adds the smart evaluation and the
 * results of the records.
 */
final class AnswerApi {

    static final String PAPER = "paper";
    static final String KNOWLEDGE = "knowledge";
    static final String ASSESS = "assess";

    static void register(StubServer s) {
        s.on("paper/detail", AnswerApi::paperDetail);
        s.on("paper/getInfo", AnswerApi::paperItems);
        s.on("chapter/get_list", AnswerApi::chapterItems);
        s.on("paper/submit", call -> submit(call, PAPER));
        s.on("chapter/submit", call -> submit(call, KNOWLEDGE));
        s.on("favorite/add", AnswerApi::collect);
        s.on("favorite/cancel", AnswerApi::cancelCollect);
        s.on("wrong_item/remove", AnswerApi::removeWrong);
        s.on("user/recovery", AnswerApi::report);
        s.onRaw("audio/", (path, query) -> audio(s.state, path));
    }

    /** 试卷详情: PaperBean, with the user's last submitted record of it. */
    private static Object paperDetail(StubServer.Call call) throws StubServer.ApiError {
        JsonObject paper = paper(call.state(), call.param("paper_id"));
        List<JsonObject> items = questions(call.state(), paper.getAsJsonArray("items"));
        JsonObject bean = new JsonObject();
        for (String key : Arrays.asList("id", "name", "year", "type", "type_name", "time", "free", "type_introduction")) {
            bean.add(key, paper.get(key));
        }
        bean.addProperty("num", items.size());
        bean.addProperty("score", (int) fullScore(items));
        AnswerState.Record last = call.user == null ? null
                : lastRecord(call.state(), call.user.id, PAPER, str(paper, "id", ""));
        bean.addProperty("record_id", last == null ? "" : String.valueOf(last.id));
        bean.addProperty("user_score", last == null ? "" : fmt(last.score));
        return bean;
    }

    /**
     * 试卷试题: the questions of a paper, each with the paper's name, score, type and time; a paper
     * that isn't free only for a user who holds a product of its subject.
     */
    private static Object paperItems(StubServer.Call call) throws StubServer.ApiError {
        JsonObject paper = paper(call.state(), call.param("paperId"));
        if (!(paper.has("free") && paper.get("free").getAsBoolean())
                && !BankApi.holds(call.state(), call.user, str(paper, "subject_id", ""))) {
            throw new StubServer.ApiError(400, "该试卷需购买题库后练习");
        }
        List<JsonObject> items = questions(call.state(), paper.getAsJsonArray("items"));
        return served(call, items, paper, str(paper, "name", ""), paper.get("type").getAsInt(), paper.get("time").getAsInt());
    }

    /**
     * 章节练习: the questions of a knowledge point. A practice saved to be continued comes back
     * with its answers (u_answer ...) and record_id, unless isRedo asks to start again. A point
     * that isn't free only for a user who holds a product of its chapter's subject.
     */
    private static Object chapterItems(StubServer.Call call) throws StubServer.ApiError {
        String knowId = call.param("id");
        for (JsonObject c : objects(call.state().array("chapters"))) {
            for (JsonObject k : objects(c.getAsJsonArray("knowledge"))) {
                if (knowId.equals(str(k, "id", "")) && !(k.has("is_free") && k.get("is_free").getAsInt() == 1)
                        && !BankApi.holds(call.state(), call.user, str(c, "subject_id", ""))) {
                    throw new StubServer.ApiError(400, "该知识点需购买题库后练习");
                }
            }
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject q : objects(call.state().array("questions"))) {
            if (knowId.equals(str(q, "knowledge_id", ""))) {
                items.add(q);
            }
        }
        JsonArray list = served(call, items, null, "", 0, 0);
        AnswerState.Record saved = call.user == null || call.intParam("isRedo", 0) == 1 ? null
                : lastRecord(call.state(), call.user.id, KNOWLEDGE, knowId);
        if (saved != null && saved.status == 0) {
            for (JsonElement e : list) {
                JsonObject item = e.getAsJsonObject();
                item.addProperty("record_id", String.valueOf(saved.id));
                for (AnswerState.Answer a : saved.answers) {
                    if (a.answered() && a.itemId.equals(str(item, "id", ""))) {
                        item.addProperty("u_answer", a.answer);
                        item.addProperty("u_score", fmt(a.score));
                        item.addProperty("u_correct", a.correct ? 1 : 0);
                    }
                }
            }
        }
        return list;
    }

    /**
     * 交卷: scores the answers of the JSON body ("data") against the seed's keys, records the
     * practice (status 0 keeps it to be continued) and, once submitted, the wrong answers. Answers
     * the result (TopicResultBean) of the record.
     */
    static Object submit(StubServer.Call call, String kind) throws StubServer.ApiError {
        State state = call.state();
        State.User user = call.user();
        Map<String, JsonObject> sent = new HashMap<>();
        List<String> sentOrder = new ArrayList<>();
        boolean answered = false;
        for (JsonElement e : new JsonParser().parse(call.param("data")).getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject();
            String itemId = str(a, "item_id", "");
            sent.put(itemId, a);
            sentOrder.add(itemId);
            answered |= !str(a, "answer", "").trim().isEmpty();
        }
        if (!answered) {
            throw new StubServer.ApiError(400, "请至少完成一道题再交卷");
        }

        AnswerState as = AnswerState.of(state);
        AnswerState.Record r = null;
        int savedId = call.intParam("id", 0);
        if (savedId != 0) {
            AnswerState.Record saved = as.record(user.id, savedId);
            if (saved != null && saved.kind.equals(kind) && saved.status == 0) {
                r = saved;
            }
        }
        if (r == null) {
            r = new AnswerState.Record();
            r.id = as.nextId();
            r.userId = user.id;
            r.kind = kind;
        }
        List<JsonObject> items;
        if (PAPER.equals(kind)) {
            JsonObject paper = paper(state, call.param("paper_id"));
            items = questions(state, paper.getAsJsonArray("items"));
            r.paperId = str(paper, "id", "");
            r.paperType = paper.get("type").getAsInt();
            r.name = str(paper, "name", "");
        } else if (KNOWLEDGE.equals(kind)) {
            r.knowId = call.param("know_id");
            items = new ArrayList<>();
            for (JsonObject q : objects(state.array("questions"))) {
                if (r.knowId.equals(str(q, "knowledge_id", ""))) {
                    items.add(q);
                }
            }
            r.name = call.opt("lx_name", knowledgeTitle(state, r.knowId));
        } else {
            JsonObject paper = EvalApi.assessPaper(state, call.opt("paper_id", "0"));
            items = paper != null ? questions(state, paper.getAsJsonArray("items")) : questions(state, sentOrder);
            r.paperId = paper != null ? str(paper, "id", "0") : "0";
            r.paperType = EvalApi.ASSESS_TYPE;
            r.name = paper != null ? str(paper, "name", "") : EvalApi.PHASE_NAME;
            // the app takes true as "through the first evaluation"
            user.first_evaluation = true;
        }
        if (items.isEmpty()) {
            throw new StubServer.ApiError(400, "没有可提交的试题");
        }
        r.subjectId = call.opt("subject_id", str(items.get(0), "subject_id", ""));
        r.examId = call.opt("exam_id", "");
        r.isOrg = call.opt("is_org", "");
        r.status = call.intParam("status", 1);
        r.useTime = call.intParam("use_time", 0);
        r.createTime = now();
        r.answers.clear();
        r.score = 0;
        r.totalScore = fullScore(items);
        r.rightNum = 0;
        r.doneNum = 0;
        r.num = items.size();
        for (JsonObject q : items) {
            AnswerState.Answer a = new AnswerState.Answer();
            a.itemId = str(q, "id", "");
            JsonObject given = sent.get(a.itemId);
            if (given != null) {
                a.answer = str(given, "answer", "").trim();
                score(q, a, parse(str(given, "score", "0")));
            }
            r.answers.add(a);
            if (a.answered()) {
                r.doneNum++;
                r.score += a.score;
                if (a.correct) {
                    r.rightNum++;
                }
            }
        }
        r.errorNum = r.doneNum - r.rightNum;
        synchronized (as) {
            if (!as.records.contains(r)) {
                as.records.add(r);
            }
            if (r.status == 1) {
                for (int i = 0; i < items.size(); i++) {
                    AnswerState.Answer a = r.answers.get(i);
                    if (a.answered() && !a.correct) {
                        addWrong(as, user.id, items.get(i), a);
                    }
                }
            }
        }
        return EvalApi.result(call, r);
    }

    /**
     * Scores one answer. Choice questions (single 1, multiple 2, true/false 4): all the keyed
     * options and no other is the full score; some of them and no other the question's "min"; any
     * other choice nothing. Fill-in and essay (5): the keyed text is the full score; another text
     * keeps the user's own grade (as the app lets them grade it), right at the full score.
     */
    static void score(JsonObject q, AnswerState.Answer a, double userGrade) {
        double full = parse(str(q, "score", "1"));
        if (!a.answered()) {
            a.score = 0;
            a.correct = false;
            return;
        }
        String key = str(q, "answer", "");
        if (q.get("type").getAsInt() == 5) {
            if (a.answer.replaceAll("\\s+", "").equalsIgnoreCase(key.replaceAll("\\s+", ""))) {
                a.score = full;
            } else {
                a.score = Math.max(0, Math.min(full, userGrade));
            }
            a.correct = a.score >= full;
            return;
        }
        Set<String> keys = new HashSet<>(Arrays.asList(key.split(",")));
        Set<String> chosen = new HashSet<>(Arrays.asList(a.answer.split(",")));
        if (chosen.equals(keys)) {
            a.score = full;
            a.correct = true;
        } else if (keys.containsAll(chosen)) {
            a.score = parse(str(q, "min", "0"));
            a.correct = false;
        } else {
            a.score = 0;
            a.correct = false;
        }
    }

    private static void addWrong(AnswerState as, String userId, JsonObject q, AnswerState.Answer a) {
        AnswerState.WrongItem w = as.wrong(userId, a.itemId);
        if (w == null) {
            w = new AnswerState.WrongItem();
            w.id = as.nextId();
            w.userId = userId;
            w.itemId = a.itemId;
            w.subjectId = str(q, "subject_id", "");
            w.type = q.get("type").getAsInt();
            as.wrongItems.add(w);
        }
        w.times++;
        w.lastAnswer = a.answer;
        w.time = now();
    }

    /** 收藏: the question goes into the user's collection (once). */
    private static Object collect(StubServer.Call call) throws StubServer.ApiError {
        State.User user = call.user();
        JsonObject q = question(call.state(), call.param("item_id"));
        AnswerState as = AnswerState.of(call.state());
        synchronized (as) {
            if (as.isFavorite(user.id, str(q, "id", ""))) {
                throw new StubServer.ApiError(400, "已收藏");
            }
            AnswerState.Favorite f = new AnswerState.Favorite();
            f.userId = user.id;
            f.itemId = str(q, "id", "");
            f.subjectId = call.opt("subject_id", str(q, "subject_id", ""));
            f.type = call.intParam("type", q.get("type").getAsInt());
            f.itemPid = call.intParam("item_pid", 0);
            f.sourceType = call.intParam("source_type", 0);
            f.sourceId = call.opt("source_id", "");
            f.examId = call.opt("exam_id", "");
            f.isOrg = call.opt("is_org", "");
            f.time = now();
            as.favorites.add(f);
        }
        return null;
    }

    /** 取消收藏 */
    private static Object cancelCollect(StubServer.Call call) throws StubServer.ApiError {
        State.User user = call.user();
        String itemId = call.param("item_id");
        AnswerState as = AnswerState.of(call.state());
        synchronized (as) {
            if (!as.favorites.removeIf(f -> f.userId.equals(user.id) && f.itemId.equals(itemId))) {
                throw new StubServer.ApiError(400, "未收藏该题");
            }
        }
        return null;
    }

    /** 移除错题, by the error_id the question lists carry. */
    private static Object removeWrong(StubServer.Call call) throws StubServer.ApiError {
        State.User user = call.user();
        int id = call.intParam("id", 0);
        AnswerState as = AnswerState.of(call.state());
        synchronized (as) {
            if (!as.wrongItems.removeIf(w -> w.id == id && w.userId.equals(user.id))) {
                throw new StubServer.ApiError(400, "错题不存在");
            }
        }
        return null;
    }

    /** 试题纠错: the report of an error in a question, with its pictures. */
    private static Object report(StubServer.Call call) throws StubServer.ApiError {
        State.User user = call.user();
        JsonObject q = question(call.state(), call.param("item_id"));
        AnswerState as = AnswerState.of(call.state());
        AnswerState.Report r = new AnswerState.Report();
        r.id = as.nextId();
        r.userId = user.id;
        r.itemId = str(q, "id", "");
        r.errorType = call.intParam("error_type", 0);
        r.content = call.opt("content", "");
        for (Map.Entry<String, byte[]> f : call.files.entrySet()) {
            r.images.add(f.getKey() + " " + f.getValue().length + " bytes");
        }
        r.time = now();
        synchronized (as) {
            as.reports.add(r);
        }
        return null;
    }

    /**
     * The audio of an audio question ("{base}audio/<name>.wav" in its audio_address): a WAV tone as
     * long as the question's audio_duration.
     */
    private static StubServer.Raw audio(State state, String path) {
        for (JsonObject q : objects(state.array("questions"))) {
            String address = str(q, "audio_address", "");
            if (!address.isEmpty() && address.endsWith(path)) {
                return new StubServer.Raw(200, "audio/wav", tone(q.get("audio_duration").getAsInt()));
            }
        }
        return new StubServer.Raw(404, "text/plain", "no such audio".getBytes());
    }

    /** seconds of a 440 Hz tone, 8 kHz 8-bit mono PCM in a WAV file */
    private static byte[] tone(int seconds) {
        int rate = 8000;
        int n = rate * seconds;
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + n);
        out.writeBytes("RIFF".getBytes());
        le(out, 36 + n, 4);
        out.writeBytes("WAVEfmt ".getBytes());
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, rate, 4);
        le(out, rate, 4);
        le(out, 1, 2);
        le(out, 8, 2);
        out.writeBytes("data".getBytes());
        le(out, n, 4);
        for (int i = 0; i < n; i++) {
            out.write(128 + (int) (60 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((v >> (8 * i)) & 0xff);
        }
    }

    /**
     * The questions as the app reads them (TopicBean): with subject_Id, the user's favourite and
     * wrong-answer marks, and the paper's name, score, type and time when served as a paper.
     */
    static JsonArray served(StubServer.Call call, List<JsonObject> items, JsonObject paper, String paperName,
                            int paperType, int paperTime) {
        AnswerState as = AnswerState.of(call.state());
        String userId = call.user == null ? null : call.user.id;
        JsonArray list = new JsonArray();
        for (JsonObject q : items) {
            JsonObject item = q.deepCopy();
            String id = str(q, "id", "");
            item.addProperty("subject_Id", str(q, "subject_id", ""));
            item.addProperty("favorite", userId != null && as.isFavorite(userId, id));
            AnswerState.WrongItem w = userId == null ? null : as.wrong(userId, id);
            item.addProperty("error_id", w == null ? 0 : w.id);
            item.addProperty("paper_id", paper == null ? 0 : Integer.parseInt(str(paper, "id", "0")));
            item.addProperty("paper_name", paperName);
            item.addProperty("paper_score", fmt(fullScore(items)));
            item.addProperty("paper_type", paperType);
            item.addProperty("paper_time", paperTime);
            list.add(item);
        }
        return list;
    }

    static JsonObject paper(State state, String id) throws StubServer.ApiError {
        for (JsonObject p : objects(state.array("papers"))) {
            if (id.equals(str(p, "id", ""))) {
                return p;
            }
        }
        throw new StubServer.ApiError(400, "试卷不存在");
    }

    static JsonObject question(State state, String id) throws StubServer.ApiError {
        for (JsonObject q : objects(state.array("questions"))) {
            if (id.equals(str(q, "id", ""))) {
                return q;
            }
        }
        throw new StubServer.ApiError(400, "试题不存在");
    }

    /** The seed's questions of these ids, in this order. */
    static List<JsonObject> questions(State state, JsonArray ids) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : ids) {
            list.add(e.getAsString());
        }
        return questions(state, list);
    }

    static List<JsonObject> questions(State state, List<String> ids) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids) {
            for (JsonObject q : objects(state.array("questions"))) {
                if (id.equals(str(q, "id", ""))) {
                    out.add(q);
                }
            }
        }
        return out;
    }

    static double fullScore(List<JsonObject> items) {
        double sum = 0;
        for (JsonObject q : items) {
            sum += parse(str(q, "score", "1"));
        }
        return sum;
    }

    static String knowledgeTitle(State state, String id) {
        for (JsonObject k : objects(state.array("knowledge"))) {
            if (id.equals(str(k, "id", ""))) {
                return str(k, "title", "");
            }
        }
        return "";
    }

    /** The user's newest record of that paper (or knowledge point), submitted or saved. */
    static AnswerState.Record lastRecord(State state, String userId, String kind, String of) {
        AnswerState as = AnswerState.of(state);
        synchronized (as) {
            for (int i = as.records.size() - 1; i >= 0; i--) {
                AnswerState.Record r = as.records.get(i);
                if (r.userId.equals(userId) && r.kind.equals(kind)
                        && of.equals(KNOWLEDGE.equals(kind) ? r.knowId : r.paperId)) {
                    return r;
                }
            }
        }
        return null;
    }

    static double parse(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 7.0 -> "7", 7.5 -> "7.5" */
    static String fmt(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(Math.round(v * 100) / 100.0);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
