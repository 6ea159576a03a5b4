package server;

import static server.CourseApi.course;
import static server.CourseApi.objects;
import static server.CourseApi.page;
import static server.CourseApi.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the backend stand-in: the lesson player of a bought class. Its directory in one teacher
 * version with the lesson to go on with (play/videoVersion), live lessons (state, room address and
 * the room page), notes, questions with pictures and their answers, ask types, the user's classes
 * with their lessons, and reviews. A class is the user's when a paid order holds it or a package
 * holding it; anything else is refused. The play address and progress (play/get_video,
 * play/playLog, play/get_down_url) are CourseApi's and DownloadApi's, which use lesson() and
 * mayPlay() from here. Live lessons are the seed's "live_lessons" (seed-player.json): a start in
 * minutes from when the stand-in started, a length in minutes, a channel, and a replay address
 * once it is over.
 */
final class PlayerApi {

    private static final int PAGE_SIZE = 10;
    private static final String CLASS = "class";
    private static final String PACKAGE = "package";
    static final String NOT_BOUGHT = "您还未购买该课程";

    /** Lesson states, as the app reads them. */
    static final int RECORDED = 0;
    static final int ON_AIR = 1;
    static final int NOT_STARTED = 2;
    static final int ENDED = 3;

    static void register(StubServer s) {
        s.on("play/videoVersion", PlayerApi::videoVersion);
        s.on("play/get_live_lesson", PlayerApi::liveLesson);
        s.on("play/get_live_url", PlayerApi::liveUrl);
        s.on("note/write", PlayerApi::writeNote);
        s.on("note/edit", PlayerApi::editNote);
        s.on("note/get_list", PlayerApi::notes);
        s.on("askanswer/askType", call -> {
            JsonObject types = call.state().object("ask_types");
            JsonElement list = types == null ? null : types.get(call.opt("name", ""));
            return list == null ? new JsonArray() : list;
        });
        s.on("mycourse/getUserClassLesson", PlayerApi::classLessons);
        s.on("askanswer/add", PlayerApi::ask);
        s.on("askanswer/get_list", PlayerApi::questions);
        s.on("mycourse/review", PlayerApi::review);
        s.on("mycourse/getClassReview", PlayerApi::classReview);
        s.onRaw("askanswer/img/", (path, query) -> image(s.state, path.substring("askanswer/img/".length())));
        s.onRaw("live/", (path, query) -> liveRoom(s.state, path.substring("live/".length())));
    }

    // ---- the player

    /**
     * 课程播放: the class's directory in one teacher version (lesson_version; else the version of
     * lesson_id; else of the lesson last watched in the class; else the first) and the lesson to
     * play: lesson_id, else the lesson last watched in the class, or the next one when that was
     * watched to the end, else the first. It starts where the user stopped, or at 0 after the end.
     */
    private static Object videoVersion(StubServer.Call call) throws StubServer.ApiError {
        State state = call.state();
        State.User user = call.user();
        JsonObject course = course(state, call.param("id"));
        if (course == null || !CLASS.equals(str(course, "type", CLASS))) {
            throw new StubServer.ApiError(400, "课程不存在");
        }
        int classId = Integer.parseInt(str(course, "id", "0"));
        if (!bought(state, user, classId)) {
            throw new StubServer.ApiError(400, NOT_BOUGHT);
        }
        List<JsonObject> versions = objects(course.getAsJsonArray("versions"));
        List<JsonObject> all = lessonsOf(state, classId);
        String askedLesson = call.opt("lesson_id", null);
        PlayLogState.Entry last = lastWatched(state, user.id, all);
        String version = call.opt("lesson_version", null);
        if (!hasVersion(versions, version)) {
            JsonObject asked = askedLesson == null ? null : find(all, askedLesson);
            JsonObject watched = last == null ? null : find(all, last.lessonId);
            version = asked != null ? str(asked, "version", "")
                    : watched != null ? str(watched, "version", "")
                    : versions.isEmpty() ? "" : str(versions.get(0), "lesson_version", "");
        }
        List<JsonObject> catalog = new ArrayList<>();
        for (JsonObject l : all) {
            if (versions.isEmpty() || version.equals(str(l, "version", ""))) {
                catalog.add(l);
            }
        }
        JsonObject current = askedLesson == null ? null : find(catalog, askedLesson);
        if (current == null && last != null && find(catalog, last.lessonId) != null) {
            current = find(catalog, last.lessonId);
            if (last.finished) {
                JsonObject next = nextRecorded(catalog, current);
                current = next != null ? next : current;
            }
        }
        if (current == null && !catalog.isEmpty()) {
            current = catalog.get(0);
        }

        JsonArray items = new JsonArray();
        for (JsonObject l : catalog) {
            items.add(lessonItem(state, user.id, l));
        }
        int year = Calendar.getInstance().get(Calendar.YEAR);
        JsonObject yearBean = new JsonObject();
        yearBean.addProperty("year", year);
        JsonArray versionList = new JsonArray();
        versions.forEach(versionList::add);
        yearBean.add("version", versionList);
        JsonArray years = new JsonArray();
        years.add(yearBean);

        JsonObject r = new JsonObject();
        r.addProperty("class_id", String.valueOf(classId));
        r.addProperty("class_name", str(course, "name", ""));
        r.addProperty("current_year", year);
        r.addProperty("current_lesson_version", version);
        r.add("year", years);
        r.add("catalog", items);
        r.addProperty("lesson_review_type", PlayerState.of(state).review(user.id, classId) == null ? 0 : 1);
        if (current != null) {
            int lessonState = state(current);
            r.addProperty("current_lesson_id", current.get("id").getAsInt());
            r.addProperty("current_lesson_name", str(current, "name", ""));
            r.addProperty("current_already_time", resumeAt(state, user.id, current));
            r.addProperty("video_url", playUrl(current));
            r.addProperty("liveStatus", lessonState == ON_AIR);
            r.addProperty("live_channel_id", str(current, "channel_id", ""));
        }
        return r;
    }

    /** 直播课时: the live lesson with its state now (0 once its replay can be watched). */
    private static Object liveLesson(StubServer.Call call) throws StubServer.ApiError {
        State state = call.state();
        State.User user = call.user();
        JsonObject lesson = playable(state, user, call.param("lesson_id"));
        return lessonItem(state, user.id, lesson);
    }

    /** 直播间地址 of a lesson on air. */
    private static Object liveUrl(StubServer.Call call) throws StubServer.ApiError {
        State state = call.state();
        JsonObject lesson = playable(state, call.user(), call.param("lesson_id"));
        int lessonState = state(lesson);
        if (lessonState == NOT_STARTED) {
            throw new StubServer.ApiError(400, "直播尚未开始");
        }
        if (lessonState != ON_AIR) {
            throw new StubServer.ApiError(400, "直播已结束");
        }
        JsonObject r = new JsonObject();
        r.addProperty("video_url", "{base}live/" + str(lesson, "channel_id", ""));
        return r;
    }

    /** The live room's page. */
    private static StubServer.Raw liveRoom(State state, String channel) {
        for (JsonObject l : objects(state.array("live_lessons"))) {
            if (channel.equals(str(l, "channel_id", null)) && state(l) == ON_AIR) {
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/><title>直播间</title></head><body><h3>"
                        + str(l, "name", "") + "</h3><p>" + str(l, "teacher_name", "") + " 正在直播</p></body></html>";
                return new StubServer.Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new StubServer.Raw(404, "text/plain", new byte[0]);
    }

    // ---- notes

    /** 写笔记 at a position (seconds) of a lesson of the user's class. */
    private static Object writeNote(StubServer.Call call) throws StubServer.ApiError {
        State state = call.state();
        State.User user = call.user();
        JsonObject lesson = playable(state, user, call.param("lessonId"));
        PlayerState ps = PlayerState.of(state);
        PlayerState.Note note = new PlayerState.Note();
        note.id = ps.newId();
        note.userId = user.id;
        note.classId = lesson.get("class_id").getAsInt();
        note.lessonId = lesson.get("id").getAsInt();
        note.content = call.param("content");
        note.pos = Math.max(0, call.intParam("pos", 0));
        note.createTime = now();
        synchronized (ps) {
            ps.notes.add(note);
        }
        return new JsonObject();
    }

    /** 修改笔记: the user's own note gets the new text. */
    private static Object editNote(StubServer.Call call) throws StubServer.ApiError {
        State.User user = call.user();
        PlayerState.Note note = PlayerState.of(call.state()).note(user.id, call.intParam("id", 0));
        if (note == null) {
            throw new StubServer.ApiError(400, "笔记不存在");
        }
        note.content = call.param("content");
        return new JsonObject();
    }

    /** 我的笔记, newest first, of one class when classId is given, PAGE_SIZE a page. */
    private static Object notes(StubServer.Call call) throws StubServer.ApiError {
        State state = call.state();
        State.User user = call.user();
        int classId = call.intParam("classId", 0);
        List<PlayerState.Note> mine = new ArrayList<>();
        PlayerState ps = PlayerState.of(state);
        synchronized (ps) {
            for (PlayerState.Note n : ps.notes) {
                if (n.userId.equals(user.id) && (classId == 0 || n.classId == classId)) {
                    mine.add(0, n);
                }
            }
        }
        JsonArray list = new JsonArray();
        for (PlayerState.Note n : mine) {
            JsonObject item = new JsonObject();
            item.addProperty("id", n.id);
            item.addProperty("lesson_id", n.lessonId);
            item.addProperty("content", n.content);
            item.addProperty("duration", n.pos);
            item.addProperty("create_time", n.createTime);
            item.add("lesson", named(lessonName(state, n.lessonId)));
            list.add(item);
        }
        return page(list, call.intParam("page", 1), PAGE_SIZE);
    }

    // ---- questions

    /** The user's classes (bought, or in a bought package) with their lessons, for asking. */
    private static Object classLessons(StubServer.Call call) throws StubServer.ApiError {
        State state = call.state();
        State.User user = call.user();
        JsonArray list = new JsonArray();
        for (JsonObject c : objects(state.array("courses"))) {
            if (!CLASS.equals(str(c, "type", CLASS))) {
                continue;
            }
            int classId = Integer.parseInt(str(c, "id", "0"));
            if (!bought(state, user, classId)) {
                continue;
            }
            JsonArray lessons = new JsonArray();
            for (JsonObject l : lessonsOf(state, classId)) {
                JsonObject item = new JsonObject();
                item.addProperty("id", String.valueOf(l.get("id").getAsInt()));
                item.addProperty("name", str(l, "name", ""));
                lessons.add(item);
            }
            JsonObject item = new JsonObject();
            item.addProperty("class_id", classId);
            item.addProperty("class_name", str(c, "name", ""));
            item.add("lesson", lessons);
            list.add(item);
        }
        return list;
    }

    /**
     * 提问 (multipart): a lesson of the user's class, the text, an ask type of the course questions
     * when one was chosen, and the pictures ("file[]"), kept and served with the question.
     */
    private static Object ask(StubServer.Call call) throws StubServer.ApiError {
        State state = call.state();
        State.User user = call.user();
        String lessonId = call.opt("lessonId", "");
        if (lessonId.isEmpty() || lesson(state, lessonId) == null) {
            throw new StubServer.ApiError(400, "请选择章节");
        }
        JsonObject lesson = playable(state, user, lessonId);
        String type = call.opt("type", "");
        if (!type.isEmpty() && !isAskType(state, type)) {
            throw new StubServer.ApiError(400, "提问类型错误");
        }
        PlayerState ps = PlayerState.of(state);
        PlayerState.Question q = new PlayerState.Question();
        q.id = ps.newId();
        q.userId = user.id;
        q.classId = lesson.get("class_id").getAsInt();
        q.lessonId = lesson.get("id").getAsInt();
        q.type = type;
        q.content = call.param("content");
        q.createTime = now();
        for (Map.Entry<String, byte[]> f : call.files.entrySet()) {
            if (f.getKey().startsWith("file[]")) {
                PlayerState.Image image = new PlayerState.Image();
                image.name = q.id + "-" + q.images.size() + (isPng(f.getValue()) ? ".png" : ".jpg");
                image.bytes = f.getValue();
                q.images.add(image);
            }
        }
        synchronized (ps) {
            ps.questions.add(q);
        }
        return new JsonObject();
    }

    /**
     * 我的提问, newest first, of one class when classId is given; is_reply "1" the answered ones,
     * "0" the waiting ones, else all; PAGE_SIZE a page.
     */
    private static Object questions(StubServer.Call call) throws StubServer.ApiError {
        State state = call.state();
        State.User user = call.user();
        int classId = call.intParam("classId", 0);
        String reply = call.opt("is_reply", "");
        List<PlayerState.Question> mine = new ArrayList<>();
        PlayerState ps = PlayerState.of(state);
        synchronized (ps) {
            for (PlayerState.Question q : ps.questions) {
                boolean answered = !q.answers.isEmpty();
                if (q.userId.equals(user.id) && (classId == 0 || q.classId == classId)
                        && (!"1".equals(reply) || answered) && (!"0".equals(reply) || !answered)) {
                    mine.add(0, q);
                }
            }
            JsonArray list = new JsonArray();
            for (PlayerState.Question q : mine) {
                JsonObject item = new JsonObject();
                item.addProperty("id", q.id);
                item.addProperty("content", q.content);
                item.addProperty("create_time", q.createTime);
                item.add("lesson", named(lessonName(state, q.lessonId)));
                JsonArray images = new JsonArray();
                for (PlayerState.Image i : q.images) {
                    JsonObject image = new JsonObject();
                    image.addProperty("path", "{base}askanswer/img/" + i.name);
                    images.add(image);
                }
                item.add("images", images);
                JsonArray answers = new JsonArray();
                for (PlayerState.Answer a : q.answers) {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("sub_content", a.content);
                    answer.addProperty("create_time", a.createTime);
                    answers.add(answer);
                }
                item.add("answers", answers);
                list.add(item);
            }
            return page(list, call.intParam("page", 1), PAGE_SIZE);
        }
    }

    private static StubServer.Raw image(State state, String name) {
        PlayerState.Image image = PlayerState.of(state).image(name);
        if (image == null) {
            return new StubServer.Raw(404, "text/plain", new byte[0]);
        }
        return new StubServer.Raw(200, isPng(image.bytes) ? "image/png" : "image/jpeg", image.bytes);
    }

    // ---- reviews

    /** 评价课程: whole stars 1..5 for the course and the teacher and a text, once per class. */
    private static Object review(StubServer.Call call) throws StubServer.ApiError {
        State state = call.state();
        State.User user = call.user();
        int classId = call.intParam("class_id", 0);
        if (!bought(state, user, classId)) {
            throw new StubServer.ApiError(400, NOT_BOUGHT);
        }
        int courseRating = call.intParam("course_rating", 0);
        int teacherRating = call.intParam("teacher_rating", 0);
        if (courseRating < 1 || courseRating > 5 || teacherRating < 1 || teacherRating > 5) {
            throw new StubServer.ApiError(400, "请为课程和老师评分");
        }
        PlayerState ps = PlayerState.of(state);
        synchronized (ps) {
            if (ps.review(user.id, classId) != null) {
                throw new StubServer.ApiError(400, "您已评价过该课程");
            }
            PlayerState.Review r = new PlayerState.Review();
            r.userId = user.id;
            r.classId = classId;
            r.lessonId = call.intParam("lesson_id", 0);
            r.courseRating = courseRating;
            r.teacherRating = teacherRating;
            r.content = call.param("content");
            r.createTime = now();
            ps.reviews.add(r);
        }
        return new JsonObject();
    }

    /** 我的评价 of a class. */
    private static Object classReview(StubServer.Call call) throws StubServer.ApiError {
        State.User user = call.user();
        PlayerState.Review r = PlayerState.of(call.state()).review(user.id, call.intParam("classId", 0));
        if (r == null) {
            throw new StubServer.ApiError(400, "暂无评价");
        }
        JsonObject o = new JsonObject();
        o.addProperty("content", r.content);
        o.addProperty("course_rating", r.courseRating);
        o.addProperty("teacher_rating", r.teacherRating);
        o.addProperty("create_time", r.createTime);
        return o;
    }

    // ---- shared with the other areas

    /** The lesson of that id: a recorded one ("lessons") or a live one ("live_lessons"); null if none. */
    static JsonObject lesson(State state, String id) {
        for (String key : new String[]{"lessons", "live_lessons"}) {
            for (JsonObject l : objects(state.array(key))) {
                if (l.has("id") && l.get("id").getAsString().equals(id)) {
                    return l;
                }
            }
        }
        return null;
    }

    /** Whether the user holds the class: a paid order of it, or of a package holding it. */
    static boolean bought(State state, State.User user, int classId) {
        if (user == null) {
            return false;
        }
        OrderState os = OrderState.of(state);
        String id = String.valueOf(classId);
        if (os.hasPaid(user.id, CLASS, id)) {
            return true;
        }
        for (JsonObject c : objects(state.array("courses"))) {
            JsonArray classes = c.getAsJsonArray("classes");
            if (PACKAGE.equals(str(c, "type", CLASS)) && classes != null
                    && classes.contains(new com.google.gson.JsonPrimitive(id))
                    && os.hasPaid(user.id, PACKAGE, str(c, "id", ""))) {
                return true;
            }
        }
        return false;
    }

    /** A lesson anyone may watch (a free lesson, or one of a free class), or one of the user's class. */
    static boolean mayPlay(State state, State.User user, JsonObject lesson) {
        JsonObject course = course(state, str(lesson, "class_id", ""));
        return "1".equals(str(lesson, "is_free", "0")) || (course != null && isFree(course))
                || bought(state, user, Integer.parseInt(str(lesson, "class_id", "0")));
    }

    /** Where the user goes on in the lesson: where they stopped, or 0 once it was watched to the end. */
    static int resumeAt(State state, String userId, JsonObject lesson) {
        if (userId == null) {
            return 0;
        }
        PlayLogState log = PlayLogState.of(state);
        synchronized (log) {
            for (PlayLogState.Entry e : log.entries) {
                if (e.userId.equals(userId) && e.lessonId.equals(lesson.get("id").getAsString())) {
                    return e.finished ? 0 : e.pos;
                }
            }
        }
        return 0;
    }

    /** The address a lesson plays from: its video, or a live lesson's replay; "" for none yet. */
    static String playUrl(JsonObject lesson) {
        return str(lesson, "video_url", str(lesson, "replay_url", ""));
    }

    /** A lesson's state now: recorded (or a replay), on air, not started, ended without a replay. */
    static int state(JsonObject lesson) {
        if (!lesson.has("start_minutes")) {
            return RECORDED;
        }
        long now = System.currentTimeMillis();
        long start = start(lesson);
        long end = start + lesson.get("minutes").getAsLong() * 60_000L;
        if (now < start) {
            return NOT_STARTED;
        }
        if (now < end) {
            return ON_AIR;
        }
        return str(lesson, "replay_url", "").isEmpty() ? ENDED : RECORDED;
    }

    static String now() {
        return format(new Date());
    }

    // ---- helpers

    /** The lesson, refused when unknown or not the user's to watch. */
    private static JsonObject playable(State state, State.User user, String lessonId) throws StubServer.ApiError {
        JsonObject lesson = lesson(state, lessonId);
        if (lesson == null) {
            throw new StubServer.ApiError(400, "课时不存在");
        }
        if (!bought(state, user, Integer.parseInt(str(lesson, "class_id", "0")))) {
            throw new StubServer.ApiError(400, NOT_BOUGHT);
        }
        return lesson;
    }

    static JsonObject lessonItem(State state, String userId, JsonObject lesson) {
        JsonObject item = new JsonObject();
        item.addProperty("id", lesson.get("id").getAsInt());
        item.addProperty("class_id", Integer.parseInt(str(lesson, "class_id", "0")));
        item.addProperty("name", str(lesson, "name", ""));
        item.addProperty("teacher_name", str(lesson, "teacher_name", ""));
        item.addProperty("all_time", lesson.get("all_time").getAsInt());
        item.addProperty("already_time", resumeAt(state, userId, lesson));
        // the class is the user's: every lesson may be played
        item.addProperty("is_free", 1);
        item.addProperty("state", state(lesson));
        if (lesson.has("start_minutes")) {
            long start = start(lesson);
            item.addProperty("channel_id", str(lesson, "channel_id", ""));
            item.addProperty("zb_stime", format(new Date(start)));
            item.addProperty("zb_etime", format(new Date(start + lesson.get("minutes").getAsLong() * 60_000L)));
        }
        return item;
    }

    /** The start of a live lesson: start_minutes from when the stand-in started. */
    private static long start(JsonObject lesson) {
        return STARTED + lesson.get("start_minutes").getAsLong() * 60_000L;
    }

    /** when the stand-in started: live lessons are placed relative to it */
    private static final long STARTED = System.currentTimeMillis();

    /** The recorded and live lessons of a class, recorded ones first, each in seed order. */
    private static List<JsonObject> lessonsOf(State state, int classId) {
        List<JsonObject> list = new ArrayList<>();
        for (String key : new String[]{"lessons", "live_lessons"}) {
            for (JsonObject l : objects(state.array(key))) {
                if (String.valueOf(classId).equals(str(l, "class_id", ""))) {
                    list.add(l);
                }
            }
        }
        return list;
    }

    /** The user's latest progress report on any of these lessons. */
    private static PlayLogState.Entry lastWatched(State state, String userId, List<JsonObject> lessons) {
        PlayLogState log = PlayLogState.of(state);
        synchronized (log) {
            for (int i = log.entries.size() - 1; i >= 0; i--) {
                PlayLogState.Entry e = log.entries.get(i);
                if (e.userId.equals(userId) && find(lessons, e.lessonId) != null) {
                    return e;
                }
            }
        }
        return null;
    }

    /** The next lesson after this one that plays as a video (not a live lesson on air or to come). */
    private static JsonObject nextRecorded(List<JsonObject> catalog, JsonObject lesson) {
        for (int i = catalog.indexOf(lesson) + 1; i < catalog.size(); i++) {
            if (state(catalog.get(i)) == RECORDED) {
                return catalog.get(i);
            }
        }
        return null;
    }

    private static JsonObject find(List<JsonObject> lessons, String id) {
        for (JsonObject l : lessons) {
            if (l.get("id").getAsString().equals(id)) {
                return l;
            }
        }
        return null;
    }

    private static boolean hasVersion(List<JsonObject> versions, String version) {
        for (JsonObject v : versions) {
            if (str(v, "lesson_version", "").equals(version)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isAskType(State state, String value) {
        JsonObject types = state.object("ask_types");
        if (types != null) {
            for (Map.Entry<String, JsonElement> e : types.entrySet()) {
                for (JsonElement t : e.getValue().getAsJsonArray()) {
                    if (value.equals(str(t.getAsJsonObject(), "actual_value", null))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static String lessonName(State state, int lessonId) {
        JsonObject lesson = lesson(state, String.valueOf(lessonId));
        return lesson == null ? "" : str(lesson, "name", "");
    }

    private static JsonObject named(String name) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        return o;
    }

    private static boolean isPng(byte[] b) {
        return b.length > 4 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
    }

    private static boolean isFree(JsonObject course) {
        try {
            return Double.parseDouble(str(course, "price", "0")) < 0.005;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static String format(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(d);
    }
}
