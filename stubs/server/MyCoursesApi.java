package server;

import static server.CourseApi.classesOf;
import static server.CourseApi.course;
import static server.CourseApi.name;
import static server.CourseApi.objects;
import static server.CourseApi.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Part of the backend stand-in: what the user bought (classes and packages, with their progress,
 * last lesson and agreement), the classes of a bought package, the agreements (read, sign, apply
 * to relearn), the live lessons of the bought classes, the class records made from the play log
 * (list, delete), and deleting the notes written in the player (PlayerState). The seed's
 * "agreements" (seed-mycourses.json) name the courses that ask for a signed agreement, and the
 * exam after which its signers may apply to learn the course again; the live lessons are the
 * player's ("live_lessons", seed-player.json, PlayerApi).
 */
final class MyCoursesApi {

    private static final int PAGE_SIZE = 10;
    private static final String PACKAGE = "package";
    private static final String CLASS = "class";
    private static final Pattern ID_CARD = Pattern.compile("\\d{17}[\\dXx]|\\d{15}");

    static void register(StubServer s) {
        s.on("mycourse/getCourse", MyCoursesApi::courses);
        s.on("mycourse/getPackageClass", MyCoursesApi::packageClasses);
        s.on("mycourse/detail", MyCoursesApi::detail);
        s.on("mycourse/agreement_list", MyCoursesApi::agreements);
        s.on("mycourse/agreement", MyCoursesApi::agreement);
        s.on("mycourse/sign_agreement", MyCoursesApi::sign);
        s.on("mycourse/relearn", MyCoursesApi::relearn);
        s.on("mycourse/live_lesson", MyCoursesApi::liveLessons);
        s.on("mycourse/classes", MyCoursesApi::records);
        s.on("mycourse/delete", MyCoursesApi::deleteRecords);
        s.on("note/remove", MyCoursesApi::removeNotes);
    }

    /** 我的课程: the classes and packages the user paid for, the latest first. */
    private static Object courses(StubServer.Call call) throws StubServer.ApiError {
        State state = call.state();
        State.User user = call.user();
        JsonArray list = new JsonArray();
        for (OrderState.Order o : bought(state, user.id)) {
            JsonObject course = course(state, o.targetId);
            if (course == null) {
                continue;
            }
            List<JsonObject> classes = PACKAGE.equals(o.targetType) ? classesOf(state, course) : List.of(course);
            JsonObject item = progress(state, user.id, classes);
            item.addProperty("id", Integer.parseInt(o.targetId));
            item.addProperty("name", name(course));
            item.addProperty("img", str(course, "img", ""));
            item.addProperty("type", o.targetType);
            item.addProperty("deadline", o.deadline);
            JsonObject agreement = agreementOf(state, course);
            if (agreement == null) {
                item.add("agreement", null);
            } else {
                MyCoursesState.AgreementLog log = MyCoursesState.of(state).agreementFor(user.id, o.targetId);
                JsonObject a = new JsonObject();
                a.addProperty("agreement_log_id", log.id);
                a.addProperty("title", str(agreement, "title", ""));
                a.addProperty("is_sign", log.signed ? 1 : 0);
                a.addProperty("is_relearn_qualification", relearnQualified(agreement) ? 1 : 0);
                a.addProperty("is_relearn", log.relearn);
                item.add("agreement", a);
            }
            list.add(item);
        }
        return list;
    }

    /** 套餐课程: the classes of a package the user bought, by subject. */
    private static Object packageClasses(StubServer.Call call) throws StubServer.ApiError {
        State state = call.state();
        State.User user = call.user();
        String id = call.param("package_id");
        if (!PACKAGE.equals(call.param("type")) || !OrderState.of(state).hasPaid(user.id, PACKAGE, id)) {
            throw new StubServer.ApiError(400, "您尚未购买该套餐");
        }
        Map<String, JsonArray> bySubject = new LinkedHashMap<>();
        for (JsonObject c : classesOf(state, course(state, id))) {
            JsonObject item = progress(state, user.id, List.of(c));
            item.addProperty("id", Integer.parseInt(str(c, "id", "0")));
            item.addProperty("name", name(c));
            item.addProperty("img", str(c, "img", ""));
            item.addProperty("type", CLASS);
            // the app reads this one as text
            item.addProperty("lesson_id", item.get("lesson_id").getAsString());
            bySubject.computeIfAbsent(str(c, "subject", ""), k -> new JsonArray()).add(item);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonArray> e : bySubject.entrySet()) {
            JsonObject subject = new JsonObject();
            subject.addProperty("subjectName", e.getKey());
            subject.add("classList", e.getValue());
            list.add(subject);
        }
        return list;
    }

    /** 课程介绍 of a course the user bought. */
    private static Object detail(StubServer.Call call) throws StubServer.ApiError {
        State state = call.state();
        State.User user = call.user();
        String id = call.param("id");
        for (OrderState.Order o : bought(state, user.id)) {
            if (o.targetId.equals(id)) {
                return str(course(state, id), "intro", "");
            }
        }
        throw new StubServer.ApiError(400, "您尚未购买该课程");
    }

    /** 我的协议: the agreements of the courses the user bought, signed or not. */
    private static Object agreements(StubServer.Call call) throws StubServer.ApiError {
        State state = call.state();
        State.User user = call.user();
        JsonArray list = new JsonArray();
        for (OrderState.Order o : bought(state, user.id)) {
            JsonObject course = course(state, o.targetId);
            JsonObject agreement = course == null ? null : agreementOf(state, course);
            if (agreement == null) {
                continue;
            }
            MyCoursesState.AgreementLog log = MyCoursesState.of(state).agreementFor(user.id, o.targetId);
            JsonObject item = new JsonObject();
            item.addProperty("id", log.id);
            item.addProperty("title", str(agreement, "title", ""));
            item.addProperty("img", str(course, "img", ""));
            item.addProperty("deadline", o.deadline);
            item.addProperty("is_sign", log.signed ? 1 : 0);
            item.addProperty("is_relearn_qualification", relearnQualified(agreement) ? 1 : 0);
            item.addProperty("is_relearn", log.relearn);
            list.add(item);
        }
        JsonObject r = new JsonObject();
        r.add("list", list);
        return r;
    }

    /** 协议详情: the text, and the signer once it is signed. */
    private static Object agreement(StubServer.Call call) throws StubServer.ApiError {
        State state = call.state();
        MyCoursesState.AgreementLog log = log(call);
        JsonObject agreement = agreementOf(state, course(state, log.courseId));
        JsonObject r = new JsonObject();
        r.addProperty("title", str(agreement, "title", ""));
        r.addProperty("content", str(agreement, "content", ""));
        r.addProperty("target_name", name(course(state, log.courseId)));
        r.addProperty("realname", log.signed ? log.realname : null);
        r.addProperty("id_card", log.signed ? log.idCard : null);
        r.addProperty("sign_time", log.signed ? String.valueOf(log.signTime) : null);
        return r;
    }

    /**
     * 签署协议 with the user's real name (the one of the account, when it has one) and a well-formed
     * ID card number; once only.
     */
    private static Object sign(StubServer.Call call) throws StubServer.ApiError {
        State.User user = call.user();
        MyCoursesState.AgreementLog log = log(call);
        String realName = call.param("realName");
        String idCard = call.param("idCard");
        if (log.signed) {
            throw new StubServer.ApiError(400, "该协议已签署");
        }
        if (user.real_name != null && !user.real_name.isEmpty() && !user.real_name.equals(realName)) {
            throw new StubServer.ApiError(400, "姓名与注册信息不一致");
        }
        if (!ID_CARD.matcher(idCard).matches()) {
            throw new StubServer.ApiError(400, "身份证号格式不正确");
        }
        synchronized (MyCoursesState.of(call.state())) {
            log.signed = true;
            log.realname = realName;
            log.idCard = idCard;
            log.signTime = System.currentTimeMillis() / 1000;
        }
        return new JsonObject();
    }

    /**
     * 申请重学: for a signed agreement that allows it, with no application under review or
     * approved; the exam date and the picture of the exam result go with it.
     */
    private static Object relearn(StubServer.Call call) throws StubServer.ApiError {
        State state = call.state();
        MyCoursesState.AgreementLog log = log(call);
        String examTime = call.param("exam_time");
        byte[] file = call.files.get("file");
        if (!log.signed || !relearnQualified(agreementOf(state, course(state, log.courseId)))) {
            throw new StubServer.ApiError(400, "该协议不能申请重学");
        }
        if (log.relearn == MyCoursesState.RELEARN_REVIEW || log.relearn == MyCoursesState.RELEARN_APPROVED) {
            throw new StubServer.ApiError(400, "已申请重学");
        }
        if (file == null || file.length == 0) {
            throw new StubServer.ApiError(400, "请上传考试结果");
        }
        synchronized (MyCoursesState.of(state)) {
            log.relearn = MyCoursesState.RELEARN_REVIEW;
            log.examTime = examTime;
            log.examResult = file;
        }
        return new JsonObject();
    }

    /** 我的直播课: the bought classes (also those of bought packages) that have live lessons. */
    private static Object liveLessons(StubServer.Call call) throws StubServer.ApiError {
        State state = call.state();
        State.User user = call.user();
        JsonArray list = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (OrderState.Order o : bought(state, user.id)) {
            JsonObject course = course(state, o.targetId);
            if (course == null) {
                continue;
            }
            for (JsonObject c : PACKAGE.equals(o.targetType) ? classesOf(state, course) : List.of(course)) {
                String classId = str(c, "id", "");
                JsonArray lessons = new JsonArray();
                for (JsonObject live : liveLessonsOf(state, classId)) {
                    lessons.add(PlayerApi.lessonItem(state, user.id, live));
                }
                if (lessons.size() > 0 && !seen.contains(classId)) {
                    seen.add(classId);
                    JsonObject item = new JsonObject();
                    item.addProperty("class_name", name(c));
                    item.addProperty("deadline", o.deadline);
                    item.add("lesson", lessons);
                    list.add(item);
                }
            }
        }
        return list;
    }

    /** 听课记录: the classes the user watched, the latest first, PAGE_SIZE a page. */
    static Object records(StubServer.Call call) throws StubServer.ApiError {
        State state = call.state();
        State.User user = call.user();
        int page = Math.max(1, call.intParam("page", 1));
        List<PlayLogState.Entry> latest = latestPerClass(state, user.id);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(latest.size(), page * PAGE_SIZE); i++) {
            PlayLogState.Entry e = latest.get(i);
            JsonObject c = course(state, String.valueOf(e.classId));
            JsonObject lesson = PlayerApi.lesson(state, e.lessonId);
            JsonObject item = new JsonObject();
            item.addProperty("class_id", e.classId);
            item.addProperty("type", CLASS);
            item.addProperty("product_name", c == null ? "" : name(c));
            item.addProperty("product_img", c == null ? "" : str(c, "img", ""));
            item.addProperty("rate", c == null ? "0%" : progress(state, user.id, List.of(c)).get("rate").getAsString());
            item.addProperty("last_learn_lesson", Integer.parseInt(e.lessonId));
            item.addProperty("last_learn_time", e.pos);
            item.addProperty("last_lesson_name", lesson == null ? "" : str(lesson, "name", ""));
            list.add(item);
        }
        JsonObject r = new JsonObject();
        r.add("list", list);
        r.addProperty("page_total", (latest.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return r;
    }

    /** 删除听课记录 of the classes named ("ids", comma-separated); watching again brings one back. */
    private static Object deleteRecords(StubServer.Call call) throws StubServer.ApiError {
        State state = call.state();
        State.User user = call.user();
        List<PlayLogState.Entry> latest = latestPerClass(state, user.id);
        MyCoursesState ms = MyCoursesState.of(state);
        for (String id : call.param("ids").split(",")) {
            for (PlayLogState.Entry e : latest) {
                if (String.valueOf(e.classId).equals(id.trim())) {
                    synchronized (ms) {
                        ms.deletedRecords.computeIfAbsent(user.id, k -> new LinkedHashMap<>()).put(e.classId, e);
                    }
                }
            }
        }
        return new JsonObject();
    }

    /** 删除笔记: the user's notes of those ids ("ids", comma-separated), all or none. */
    private static Object removeNotes(StubServer.Call call) throws StubServer.ApiError {
        State.User user = call.user();
        PlayerState ps = PlayerState.of(call.state());
        List<PlayerState.Note> notes = new ArrayList<>();
        for (String id : call.param("ids").split(",")) {
            PlayerState.Note note = id.trim().matches("\\d+") ? ps.note(user.id, Integer.parseInt(id.trim())) : null;
            if (note == null) {
                throw new StubServer.ApiError(400, "笔记不存在");
            }
            notes.add(note);
        }
        synchronized (ps) {
            ps.notes.removeAll(notes);
        }
        return new JsonObject();
    }

    // ---- helpers

    /** The user's agreement named by "agreement_log_id". */
    private static MyCoursesState.AgreementLog log(StubServer.Call call) throws StubServer.ApiError {
        State.User user = call.user();
        MyCoursesState.AgreementLog log = MyCoursesState.of(call.state())
                .agreement(user.id, call.intParam("agreement_log_id", 0));
        if (log == null) {
            throw new StubServer.ApiError(400, "协议不存在");
        }
        return log;
    }

    /** The user's paid orders of classes and packages, the latest first. */
    private static List<OrderState.Order> bought(State state, String userId) {
        OrderState os = OrderState.of(state);
        List<OrderState.Order> list = new ArrayList<>();
        synchronized (os) {
            for (int i = os.orders.size() - 1; i >= 0; i--) {
                OrderState.Order o = os.orders.get(i);
                if (o.userId.equals(userId) && OrderState.PAID.equals(o.status)
                        && (CLASS.equals(o.targetType) || PACKAGE.equals(o.targetType))) {
                    list.add(o);
                }
            }
        }
        return list;
    }

    /**
     * Progress in the classes: "rate" (the share of the lesson time watched, in the teacher version
     * last watched, else the first), the last lesson watched ("lesson_name", "lesson_id" 0 when
     * none, "duration" its position) and whether one of the classes is live now ("liveStatus").
     */
    private static JsonObject progress(State state, String userId, List<JsonObject> classes) {
        List<String> ids = new ArrayList<>();
        for (JsonObject c : classes) {
            ids.add(str(c, "id", ""));
        }
        PlayLogState.Entry last = null;
        PlayLogState ps = PlayLogState.of(state);
        synchronized (ps) {
            for (PlayLogState.Entry e : ps.entries) {
                if (e.userId.equals(userId) && ids.contains(String.valueOf(e.classId))) {
                    last = e;
                }
            }
        }
        long watched = 0;
        long total = 0;
        boolean live = false;
        for (JsonObject c : classes) {
            String classId = str(c, "id", "");
            String version = null;
            for (JsonObject l : objects(state.array("lessons"))) {
                if (classId.equals(str(l, "class_id", ""))
                        && (version == null || (last != null && str(l, "id", "").equals(last.lessonId)))) {
                    version = str(l, "version", "");
                }
            }
            for (JsonObject l : objects(state.array("lessons"))) {
                if (classId.equals(str(l, "class_id", "")) && str(l, "version", "").equals(version)) {
                    int all = l.get("all_time").getAsInt();
                    total += all;
                    watched += Math.min(all, ps.position(userId, str(l, "id", "")));
                }
            }
            for (JsonObject liveLesson : liveLessonsOf(state, classId)) {
                live |= PlayerApi.state(liveLesson) == PlayerApi.ON_AIR;
            }
        }
        JsonObject lesson = last == null ? null : PlayerApi.lesson(state, last.lessonId);
        JsonObject r = new JsonObject();
        r.addProperty("rate", (total == 0 ? 0 : watched * 100 / total) + "%");
        r.addProperty("lesson_name", lesson == null ? "" : str(lesson, "name", ""));
        r.addProperty("lesson_id", last == null ? 0 : Integer.parseInt(last.lessonId));
        r.addProperty("duration", last == null ? 0 : last.pos);
        r.addProperty("liveStatus", live);
        return r;
    }

    /** The newest play-log entry of each class the user watched, the newest first, less the deleted. */
    private static List<PlayLogState.Entry> latestPerClass(State state, String userId) {
        Map<Integer, PlayLogState.Entry> deleted;
        MyCoursesState ms = MyCoursesState.of(state);
        synchronized (ms) {
            deleted = new LinkedHashMap<>(ms.deletedRecords.getOrDefault(userId, Map.of()));
        }
        List<PlayLogState.Entry> list = new ArrayList<>();
        List<Integer> classes = new ArrayList<>();
        PlayLogState ps = PlayLogState.of(state);
        synchronized (ps) {
            for (int i = ps.entries.size() - 1; i >= 0; i--) {
                PlayLogState.Entry e = ps.entries.get(i);
                if (e.userId.equals(userId) && !classes.contains(e.classId)) {
                    classes.add(e.classId);
                    if (deleted.get(e.classId) != e) {
                        list.add(e);
                    }
                }
            }
        }
        return list;
    }

    private static List<JsonObject> liveLessonsOf(State state, String classId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject l : objects(state.array("live_lessons"))) {
            if (classId.equals(str(l, "class_id", ""))) {
                list.add(l);
            }
        }
        return list;
    }

    /** The agreement the course asks to be signed, or null. */
    private static JsonObject agreementOf(State state, JsonObject course) {
        for (JsonObject a : objects(state.array("agreements"))) {
            if (str(a, "course_id", "").equals(str(course, "id", null))) {
                return a;
            }
        }
        return null;
    }

    /**
     * 重学资格: the agreement promises a relearn to those who fail the exam on its "exam_date"
     * (yyyy-MM-dd); the day after it, its signers may apply.
     */
    private static boolean relearnQualified(JsonObject agreement) {
        String examDate = str(agreement, "exam_date", "");
        return !examDate.isEmpty()
                && new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()).compareTo(examDate) > 0;
    }

}
