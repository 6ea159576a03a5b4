package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the backend stand-in: course details (a class, or a package with its classes; teacher
 * versions; the lesson directory; the praise rates), the play address of a lesson, the share
 * content and page of a class, and course reviews with their likes.
 */
final class CourseApi {

    private static final int PAGE_SIZE = 10;
    private static final String PACKAGE = "package";
    private static final String CLASS = "class";

    static void register(StubServer s) {
        s.on("course/newDetail", CourseApi::detail);
        s.on("play/get_video", CourseApi::video);
        s.on("course/Share", CourseApi::share);
        s.on("course/get_review", CourseApi::reviews);
        s.on("course/upvote", CourseApi::upvote);
        s.onRaw("share/course/", (path, query) -> sharePage(s.state, s.baseUrl(), path.substring("share/course/".length())));
    }

    /**
     * 课程详情 of a class ("type" class) or a package ("type" package). A package shows one of its
     * classes: "classId", else its first. The class shows one teacher version: "lesson_version",
     * else its first; the directory holds the lessons of that version.
     */
    private static Object detail(StubServer.Call call) throws StubServer.ApiError {
        State state = call.state();
        String type = call.opt("type", CLASS);
        JsonObject course = course(state, call.param("id"));
        if (course == null || !type.equals(str(course, "type", CLASS))) {
            throw new StubServer.ApiError(400, "课程不存在");
        }
        JsonObject shown = course;
        JsonArray classes = new JsonArray();
        if (PACKAGE.equals(type)) {
            List<JsonObject> members = classesOf(state, course);
            if (members.isEmpty()) {
                throw new StubServer.ApiError(400, "该套餐暂无课程");
            }
            String classId = call.opt("classId", null);
            shown = classId == null ? members.get(0) : null;
            for (JsonObject c : members) {
                JsonObject item = new JsonObject();
                item.addProperty("id", Integer.parseInt(str(c, "id", "0")));
                item.addProperty("name", name(c));
                classes.add(item);
                if (str(c, "id", "").equals(classId)) {
                    shown = c;
                }
            }
            if (shown == null) {
                throw new StubServer.ApiError(400, "请选择科目");
            }
        }
        JsonArray versions = new JsonArray();
        String version = "";
        String asked = call.opt("lesson_version", null);
        for (JsonObject v : objects(shown.getAsJsonArray("versions"))) {
            versions.add(v);
            String id = str(v, "lesson_version", "");
            // the first version unless another one is asked for
            if (versions.size() == 1 || id.equals(asked)) {
                version = id;
            }
        }
        String shownId = str(shown, "id", "");
        boolean free = isFree(shown);
        JsonArray catalog = new JsonArray();
        for (JsonObject l : objects(state.array("lessons"))) {
            if (shownId.equals(str(l, "class_id", "")) && (versions.size() == 0 || version.equals(str(l, "version", "")))) {
                catalog.add(lessonItem(l, free));
            }
        }
        List<JsonObject> reviews = reviewsOf(state, course);
        JsonObject r = new JsonObject();
        r.addProperty("id", str(course, "id", ""));
        r.addProperty("type", type);
        r.addProperty("title", name(course));
        r.addProperty("price", str(course, "price", "0"));
        r.addProperty("video_url", str(course, "video_url", ""));
        r.addProperty("class_id", shownId);
        r.addProperty("class_name", name(shown));
        r.addProperty("current_lesson_version", version);
        r.add("classes", classes);
        r.add("version", versions);
        r.addProperty("content", str(course, "intro", ""));
        r.add("catalog", catalog);
        r.addProperty("course_praise", praise(reviews, "course_rating"));
        r.addProperty("teacher_praise", praise(reviews, "teacher_rating"));
        return r;
    }

    /**
     * 播放地址 of a lesson: a free lesson, or any lesson of a free class, for anyone; the other
     * lessons for the users who hold the class (PlayerApi.mayPlay). already_time: where the user
     * goes on in it (PlayerApi.resumeAt).
     */
    private static Object video(StubServer.Call call) throws StubServer.ApiError {
        State state = call.state();
        JsonObject lesson = PlayerApi.lesson(state, call.param("lesson_id"));
        if (lesson == null) {
            throw new StubServer.ApiError(400, "课时不存在");
        }
        if (!PlayerApi.mayPlay(state, call.user, lesson)) {
            throw new StubServer.ApiError(400, "该课时需购买课程后观看");
        }
        String url = PlayerApi.playUrl(lesson);
        if (url.isEmpty()) {
            throw new StubServer.ApiError(400, "该课时暂无视频");
        }
        JsonObject r = new JsonObject();
        r.addProperty("video_url", url);
        r.addProperty("already_time", PlayerApi.resumeAt(state, call.user == null ? null : call.user.id, lesson));
        return r;
    }

    /** 分享内容 of a class: its name, the start of its intro as text, its share page and cover. */
    private static Object share(StubServer.Call call) throws StubServer.ApiError {
        JsonObject course = course(call.state(), call.param("class_id"));
        if (course == null) {
            throw new StubServer.ApiError(400, "课程不存在");
        }
        String desc = text(str(course, "intro", ""));
        JsonObject r = new JsonObject();
        r.addProperty("title", name(course));
        r.addProperty("desc", desc.length() > 60 ? desc.substring(0, 60) + "…" : desc);
        r.addProperty("url", "{base}share/course/" + str(course, "id", ""));
        r.addProperty("img", str(course, "img", ""));
        return r;
    }

    /**
     * 课程评价, newest first, PAGE_SIZE a page (a package: the reviews of its classes). "digg"
     * counts the likes, "is_digg" says whether the caller likes it (0 without a login).
     */
    private static Object reviews(StubServer.Call call) throws StubServer.ApiError {
        State state = call.state();
        JsonObject course = course(state, call.param("id"));
        if (course == null || !call.opt("type", CLASS).equals(str(course, "type", CLASS))) {
            throw new StubServer.ApiError(400, "课程不存在");
        }
        int page = Math.max(1, call.intParam("page", 1));
        String userId = call.user == null ? null : call.user.id;
        CourseState cs = CourseState.of(state);
        List<JsonObject> all = reviewsOf(state, course);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            JsonObject review = all.get(i);
            int id = review.get("id").getAsInt();
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.addProperty("user_show_name", str(review, "user_show_name", ""));
            item.addProperty("user_avatar", str(review, "user_avatar", ""));
            item.addProperty("content", str(review, "content", ""));
            item.addProperty("create_time", str(review, "create_time", ""));
            item.addProperty("digg", review.get("digg").getAsInt() + cs.likeCount(id));
            item.addProperty("is_digg", cs.likes(id, userId) ? 1 : 0);
            list.add(item);
        }
        JsonObject r = new JsonObject();
        r.add("list", list);
        r.addProperty("page_total", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return r;
    }

    /** 点赞: the user's like of a review, or taking it back. */
    private static Object upvote(StubServer.Call call) throws StubServer.ApiError {
        State.User user = call.user();
        int id = call.intParam("id", 0);
        for (JsonObject review : objects(call.state().array("reviews"))) {
            if (review.get("id").getAsInt() == id) {
                CourseState.of(call.state()).toggleLike(id, user.id);
                return null;
            }
        }
        throw new StubServer.ApiError(400, "评价不存在");
    }

    /** The page a shared link opens: the class's name, price and intro. */
    private static StubServer.Raw sharePage(State state, String base, String id) {
        JsonObject course = course(state, id);
        if (course == null) {
            return new StubServer.Raw(404, "text/plain", new byte[0]);
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/><title>" + escape(name(course))
                + "</title></head><body><h3>" + escape(name(course)) + "</h3><p>¥" + escape(str(course, "price", "0"))
                + "</p>" + str(course, "intro", "").replace("{base}", base) + "</body></html>";
        return new StubServer.Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers

    private static JsonObject lessonItem(JsonObject lesson, boolean classFree) {
        JsonObject item = new JsonObject();
        item.addProperty("id", lesson.get("id").getAsInt());
        item.addProperty("class_id", Integer.parseInt(str(lesson, "class_id", "0")));
        item.addProperty("name", str(lesson, "name", ""));
        item.addProperty("teacher_name", str(lesson, "teacher_name", ""));
        item.addProperty("all_time", lesson.get("all_time").getAsInt());
        // every lesson of a free class can be played
        item.addProperty("is_free", classFree || "1".equals(str(lesson, "is_free", "0")) ? 1 : 0);
        item.addProperty("state", 0);
        return item;
    }

    /** The reviews of a class, or of all classes of a package, newest first. */
    private static List<JsonObject> reviewsOf(State state, JsonObject course) {
        List<String> ids = new ArrayList<>();
        if (PACKAGE.equals(str(course, "type", CLASS))) {
            for (JsonObject c : classesOf(state, course)) {
                ids.add(str(c, "id", ""));
            }
        } else {
            ids.add(str(course, "id", ""));
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject review : objects(state.array("reviews"))) {
            if (ids.contains(str(review, "course_id", ""))) {
                list.add(review);
            }
        }
        list.sort(Comparator.comparing((JsonObject o) -> str(o, "create_time", "")).reversed());
        return list;
    }

    /** 好评率: the share of ratings of 4 or 5 stars, e.g. "92%"; "暂无" without reviews. */
    private static String praise(List<JsonObject> reviews, String key) {
        if (reviews.isEmpty()) {
            return "暂无";
        }
        int good = 0;
        for (JsonObject review : reviews) {
            if (review.get(key).getAsInt() >= 4) {
                good++;
            }
        }
        return Math.round(good * 100f / reviews.size()) + "%";
    }

    static List<JsonObject> classesOf(State state, JsonObject pack) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray ids = pack.getAsJsonArray("classes");
        if (ids != null) {
            for (JsonElement id : ids) {
                JsonObject c = course(state, id.getAsString());
                if (c != null) {
                    list.add(c);
                }
            }
        }
        return list;
    }

    static JsonObject course(State state, String id) {
        for (JsonObject c : objects(state.array("courses"))) {
            if (id.equals(str(c, "id", null))) {
                return c;
            }
        }
        return null;
    }

    private static boolean isFree(JsonObject course) {
        try {
            return Double.parseDouble(str(course, "price", "0")) < 0.005;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    static String name(JsonObject o) {
        return str(o, "name", str(o, "title", ""));
    }

    /** HTML as plain text. */
    private static String text(String html) {
        return html.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Page page (from 1) of the items, size a page, and how many pages there are: the list the app pages through. */
    static JsonObject page(Iterable<? extends JsonElement> items, int page, int size) {
        JsonArray list = new JsonArray();
        int n = 0;
        for (JsonElement item : items) {
            if (n >= (page - 1) * size && n < page * size) {
                list.add(item);
            }
            n++;
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.addProperty("page_total", (n + size - 1) / size);
        return result;
    }

    static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    static String str(JsonObject o, String key, String def) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }
}
