/*
 * A Robolectric test of the result screen after a practice paper. It answers two questions of a
 * paper that Screens opens, submits the paper, and reads the blocks of the result list. It then
 * re-checks the wrong answers and all answers and opens a recommended course. Screens keeps the
 * opened screens and closes them in tearDown. The expected course names are derived from the stub
 * server's seeded courses array, so the assertion follows the seed.
 */
package com.drarovik.main.chaosw.eval;

import static com.drarovik.main.chaosw.Views.text;
import static com.drarovik.main.chaosw.Views.texts;
import static com.drarovik.main.chaosw.answer.Screens.choose;
import static com.drarovik.main.chaosw.answer.Screens.page;
import static com.drarovik.main.chaosw.answer.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.TestServer;
import com.drarovik.main.chaosw.answer.Screens;
import com.drarovik.main.chaosw.mvp.view.activity.CourseDetailsActivity;
import com.drarovik.main.chaosw.topic.TopicActivity;
import com.drarovik.main.chaosw.topic.TopicResultActivity;
import com.drarovik.main.chaosw.widget.CircleProgress;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopicResultTest {

    private final Screens screens = new Screens();
    private server.StubServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
        // The paper is answered as a logged-in user.
        TestServer.login();
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    @Test
    public void aPracticeResultShowsItsSectionsRechecksAnswersAndOpensACourse() {
        TopicActivity topics = screens.answerPaper(false);
        // the first right, the second wrong, the rest left open
        choose(topics, 1);
        // The main looper runs for 300 ms between the two answers, so work posted by the first
        // choice is done before the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        choose(topics, 2);
        tap(topics.findViewById(R.id.ll_submit));
        // Submitting asks for confirmation, and Screens.confirm accepts it, after which the paper
        // screen finishes.
        Screens.confirm();
        TestServer.waitFor(topics::isFinishing);

        TopicResultActivity result = screens.next(topics, TopicResultActivity.class);
        RecyclerView blocks = result.findViewById(R.id.rv_content);
        // practice: the share right, the knowledge points, no ranking, the sheet, the courses of the subject
        assertEquals(List.of("考点掌握情况", "答题卡", "课程推荐"), texts(blocks, R.id.tv_title));
        // One right out of the two answered questions gives 50%, while the total below still
        // counts all 5 questions.
        assertEquals("50% 正确率", ((CircleProgress) blocks.findViewById(R.id.progress)).getContentDescription());
        assertEquals("总计5题", text(blocks, R.id.tv_total));
        assertEquals(View.GONE, blocks.findViewById(R.id.tv_time).getVisibility());
        // The ranking view is not among the blocks at all, so the lookup returns null.
        assertNull(blocks.findViewById(R.id.tv_ranking_list));
        assertEquals(List.of("资金时间价值", "技术方案经济效果评价", "工程财务"), namesOfPoints(blocks));
        assertEquals(coursesOfSubject1(), courseNames(blocks));

        // re-check the wrong answers, with their analysis
        tap(result.findViewById(R.id.sbt_check_error));
        TopicActivity wrong = screens.next(result, TopicActivity.class);
        // Only the one wrong answer is listed, so the counter reads 1 / 1, with its analysis
        // shown.
        TestServer.waitFor(() -> "1 / 1".equals(text(wrong, R.id.tv_number)));
        assertEquals(View.VISIBLE, page(wrong).findViewById(R.id.ll_analysis).getVisibility());
        // back on the result, all of them
        screens.back(wrong, result);
        tap(result.findViewById(R.id.sbt_check_all));
        TopicActivity all = screens.next(result, TopicActivity.class);
        // Checking all answers lists all five questions, so the counter reads 1 / 5.
        TestServer.waitFor(() -> "1 / 5".equals(text(all, R.id.tv_number)));

        // a recommended course opens its details
        courseRow(blocks, 0).findViewById(R.id.btn_buy).performClick();
        Intent course = shadowOf(result).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), course.getComponent().getClassName());
        // The course opens with its id "101" as a string and with type "0".
        assertEquals("101", course.getStringExtra("ID"));
        assertEquals("0", course.getStringExtra("type"));
    }

    /** The seed's classes of the paper's subject, then the packages holding one of them. */
    private List<String> coursesOfSubject1() {
        List<String> names = new java.util.ArrayList<>();
        List<String> packages = new java.util.ArrayList<>();
        List<com.google.gson.JsonElement> classes = new java.util.ArrayList<>();
        // The first pass collects the subject-1 classes and keeps their ids as JSON elements for
        // the containment test below.
        for (com.google.gson.JsonElement e : server.state.array("courses")) {
            com.google.gson.JsonObject c = e.getAsJsonObject();
            if ("class".equals(c.get("type").getAsString()) && "1".equals(c.get("subject_id").getAsString())) {
                names.add(c.get("name").getAsString());
                classes.add(c.get("id"));
            }
        }
        for (com.google.gson.JsonElement e : server.state.array("courses")) {
            com.google.gson.JsonObject c = e.getAsJsonObject();
            // A package is added once if any of its classes arrays contains one of those ids, as
            // matched by JsonArray.contains.
            if (c.has("classes") && classes.stream().anyMatch(id -> c.getAsJsonArray("classes").contains(id))) {
                packages.add(c.get("name").getAsString());
            }
        }
        // Classes come first and packages after them, the order in which the result rows must
        // appear.
        names.addAll(packages);
        return names;
    }

    private static List<String> namesOfPoints(RecyclerView blocks) {
        List<String> names = new java.util.ArrayList<>();
        for (View row : Screens.rows(blocks)) {
            // A row counts as a knowledge point only when it holds a tv_grasp view.
            if (row.findViewById(R.id.tv_grasp) != null) {
                names.add(text(row, R.id.tv_name));
            }
        }
        return names;
    }

    private static List<String> courseNames(RecyclerView blocks) {
        List<String> names = new java.util.ArrayList<>();
        for (View row : Screens.rows(blocks)) {
            // Rows that hold btn_buy are the course rows.
            if (row.findViewById(R.id.btn_buy) != null) {
                names.add(text(row, R.id.tv_name));
            }
        }
        return names;
    }

    private static View courseRow(RecyclerView blocks, int index) {
        int i = 0;
        for (View row : Screens.rows(blocks)) {
            // i counts only course rows, and i++ compares before it increments, so index 0 is the
            // first course row.
            if (row.findViewById(R.id.btn_buy) != null && i++ == index) {
                return row;
            }
        }
        throw new AssertionError("no course " + index);
    }
}
