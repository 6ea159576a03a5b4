package server;

import static server.CourseApi.page;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the backend stand-in: the home page of the chosen exam (banners, exam specials, subjects,
 * courses by subject, packages), paged. Its subject list begins with "全部", whose id asks for all
 * of the exam's courses.
 */
final class HomeApi {

    static final int PAGE_SIZE = 4;
    static final int ALL = 0;

    static void register(StubServer s) {
        s.on("course/getCourseList", call -> {
            String exam = call.opt("exam_id", "");
            String subject = call.opt("subject_id", "");
            JsonArray classes = new JsonArray();
            for (JsonElement e : ofType(call, "class", exam)) {
                if (subject.isEmpty() || subject.equals(String.valueOf(ALL)) || subject.equals(e.getAsJsonObject().get("subject_id").getAsString())) {
                    classes.add(e);
                }
            }
            Map<String, Object> home = new LinkedHashMap<>();
            home.put("banner", ofExam(call.state().array("banners"), exam));
            home.put("package", page(ofType(call, "package", exam), 1, PAGE_SIZE).get("list"));
            JsonObject all = new JsonObject();
            all.addProperty("id", ALL);
            all.addProperty("name", "全部");
            JsonArray subjects = new JsonArray();
            subjects.add(all);
            subjects.addAll(ofExam(call.state().array("subjects"), exam));
            home.put("subject", subjects);
            home.put("class", page(classes, call.intParam("page", 1), PAGE_SIZE));
            return home;
        });
        s.on("exam/getExamSpecial", call -> ofExam(call.state().array("exam_specials"), call.opt("exam_id", "")));
        s.on("course/getPackageList", call ->
                page(ofType(call, "package", call.opt("exam_id", "")), call.intParam("page", 1), PAGE_SIZE));
    }

    /** The courses (type "class") or packages (type "package") of the exam. */
    static JsonArray ofType(StubServer.Call call, String type, String exam) {
        JsonArray out = new JsonArray();
        for (JsonElement e : ofExam(call.state().array("courses"), exam)) {
            if (type.equals(e.getAsJsonObject().get("type").getAsString())) {
                out.add(e);
            }
        }
        return out;
    }

    /** The items of the exam; all of them while no exam is chosen. */
    static JsonArray ofExam(JsonArray items, String exam) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            if (exam.isEmpty() || exam.equals(e.getAsJsonObject().get("exam_id").getAsString())) {
                out.add(e);
            }
        }
        return out;
    }
}
