/*
 * Robolectric tests cover the learning tab of MainActivity against a stub server. In the first
 * test, the server first receives a purchase, a play record and answers through the app's own
 * HttpClient service and the Practice helpers. Only then does the tab open, so its first request
 * sees them. The tests then read the summary rows, tap them and check the screens started. Other
 * tests tap every shortcut in turn and check the logged-out state, which must make no learning
 * request. Screens starts each screen, and closeAll in tearDown closes every screen it started.
 */
package com.drarovik.main.chaosw.learning;

import static com.drarovik.main.chaosw.Views.text;
import static com.drarovik.main.chaosw.Views.texts;
import static com.drarovik.main.chaosw.answer.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.TestServer;
import com.drarovik.main.chaosw.answer.Screens;
import com.drarovik.main.chaosw.custom.CustomParamController;
import com.drarovik.main.chaosw.mvp.view.activity.ClassRecordcActivity;
import com.drarovik.main.chaosw.mvp.view.activity.LoginActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MainActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MeasurementActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MyCourseActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MyCoursePlayActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MyNotesActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MyQuestionBankActivity;
import com.drarovik.main.chaosw.mvp.view.activity.PaperDetailActivity;
import com.drarovik.main.chaosw.mvp.view.activity.SubmitActivity;
import com.drarovik.main.chaosw.mvp.view.activity.TopicListActivity;
import com.drarovik.main.chaosw.mvp.view.activity.TopicRecordActivity;
import com.drarovik.main.chaosw.mvp.view.activity.WrongRecordActivity;
import com.drarovik.main.chaosw.mvp.view.fragment.LearningFragment;
import com.drarovik.main.chaosw.mvp.view.fragment.OfflineCourseActivity;
import com.drarovik.main.chaosw.net.HttpClient;
import com.drarovik.main.chaosw.player.MyJZVideoPlayerStandard;
import com.drarovik.main.chaosw.records.Practice;
import com.drarovik.main.chaosw.topic.TopicActivity;
import com.drarovik.main.chaosw.topic.TopicResultActivity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LearningTest {

    private static final String COURSE = "一级建造师·建设工程经济 精讲班";
    /**
     * Title of the answered paper, shown second in the question list after the knowledge point
     * 工程财务.
     */
    private static final String PAPER = "2023年一级建造师《建设工程经济》模拟试卷";

    private StubServer server;
    private final Screens screens = new Screens();

    @Before
    public void setUp() {
        server = TestServer.get();
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    @Test
    public void theTabSummarisesWhatTheUserWatchedAndAnsweredAndOpensIt() {
        // Login comes first, because the purchases, the play record and the answers below are all
        // sent after it.
        TestServer.login();
        TestServer.buy("class", "101");
        // the player's report: 95 s into lesson 2
        Map<String, Object> log = new HashMap<>();
        log.put("lessonId", "10102");
        log.put("pos", 95);
        log.put("type", "class");
        log.put("class_id", "101");
        log.put("refresh", 0);
        // blockingFirst waits for the server's answer, so the record is stored before the tab asks
        // for it.
        HttpClient.getRxRestService().uploadPlayRecord(log).blockingFirst();
        // the paper: 90001 right, 90002 wrong; then a knowledge point: 90005 right, 90006 wrong
        Practice.paper(Map.of("90001", "900012", "90002", "900023"));
        // The question bank 301 is bought before its knowledge point is practised.
        TestServer.buy("tiku", "301");
        Practice.knowledge(Map.of("90005", "900053", "90006", "900062"));

        MainActivity main = openTab();
        RecyclerView courses = main.findViewById(R.id.rv_course);
        RecyclerView questions = main.findViewById(R.id.rv_question);
        // The test waits on the question list. The course list is read right after with no wait of
        // its own.
        TestServer.waitFor(() -> texts(questions, R.id.tv_title_ite1).equals(List.of("工程财务", PAPER)));
        assertEquals(List.of(COURSE), texts(courses, R.id.tv_title_ten4));
        // the agency's logo in the top bar, as on the discover tab
        ImageView logo = main.findViewById(R.id.iv_log);
        // The logo counts as loaded once its drawable no longer comes from the launcher icon
        // resource.
        TestServer.waitFor(() -> logo.getDrawable() != null && shadowOf(logo.getDrawable()).getCreatedFromResId() != R.mipmap.ic_launcher);
        View course = rows(courses).get(0);
        // 95 s of the version's 4718 s
        assertEquals("学习进度：2%", text(course, R.id.tv_plan_ten4));
        assertEquals("上次观看至：第2讲 技术方案经济效果评价", text(course, R.id.tv_watch_ten4));
        assertEquals(View.GONE, main.findViewById(R.id.ll_empty1).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_empty2).getVisibility());
        // Row 1 is the paper and row 0 the knowledge point. The paper shows 5 questions, one right
        // and 2 points.
        View paper = rows(questions).get(1);
        assertEquals("共5题", text(paper, R.id.tv_total_ite1));
        assertEquals("做对：1题", text(paper, R.id.tv_right_ite1));
        assertEquals("得分：2分", text(paper, R.id.tv_score_ite1));
        // The paper's first button retests it; the knowledge point's first button practises it.
        assertEquals("重测", text(paper, R.id.bt1_ite1));
        assertEquals("练习", text(rows(questions).get(0), R.id.bt1_ite1));

        // the course goes on in the player where it was left
        tap(course);
        // screens.next builds the screen the tap asked for and returns the activity, not just its
        // intent.
        MyCoursePlayActivity player = screens.next(main, MyCoursePlayActivity.class);
        MyJZVideoPlayerStandard video = player.findViewById(R.id.videoplayer);
        // String.valueOf turns a missing data source into "null", so the wait keeps polling
        // instead of throwing.
        TestServer.waitFor(() -> String.valueOf(video.jzDataSource == null ? null : video.jzDataSource.getCurrentUrl())
                .endsWith("media/10102/index.m3u8"));
        // The player seeks in milliseconds: 95 s × 1000 = 95_000.
        assertEquals(95_000, video.seekToInAdvance);

        // the paper: its details again, or its result as the server recorded it
        tap(paper.findViewById(R.id.bt1_ite1));
        assertEquals("5001", screens.next(main, PaperDetailActivity.class).getIntent().getStringExtra("id"));
        tap(paper.findViewById(R.id.bt2_ite1));
        // The result screen starts only after a server answer, so the test waits for the started
        // intent before building it.
        TestServer.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        TopicResultActivity result = screens.next(main, TopicResultActivity.class);
        RecyclerView blocks = result.findViewById(R.id.rv_content);
        // The result rows are laid out before their text is read.
        rows(blocks);
        assertEquals("做对1题", text(blocks, R.id.tv_correct));

        // the knowledge point: practised again
        tap(rows(questions).get(0).findViewById(R.id.bt1_ite1));
        assertEquals(TopicActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyShortcutOpensItsScreen() {
        TestServer.login();
        MainActivity main = openTab();
        // LinkedHashMap keeps the taps in the listed order. Two entries lead to MyCourseActivity
        // and two to MyQuestionBankActivity.
        Map<Integer, Class<? extends Activity>> shortcuts = new LinkedHashMap<>();
        shortcuts.put(R.id.ll_my_course, MyCourseActivity.class);
        shortcuts.put(R.id.bt_course, MyCourseActivity.class);
        shortcuts.put(R.id.ll_offline_course, OfflineCourseActivity.class);
        shortcuts.put(R.id.ll_learning_record, SubmitActivity.class);
        shortcuts.put(R.id.ll_my_notes, MyNotesActivity.class);
        shortcuts.put(R.id.ll_clas_record, ClassRecordcActivity.class);
        shortcuts.put(R.id.ll_my_question, MyQuestionBankActivity.class);
        shortcuts.put(R.id.bt_question, MyQuestionBankActivity.class);
        shortcuts.put(R.id.ll_my_collection, TopicListActivity.class);
        shortcuts.put(R.id.ll_wrong_topic, WrongRecordActivity.class);
        shortcuts.put(R.id.ll_solve_problem, TopicRecordActivity.class);
        shortcuts.put(R.id.ll_measurement, MeasurementActivity.class);
        for (Map.Entry<Integer, Class<? extends Activity>> shortcut : shortcuts.entrySet()) {
            View entry = main.findViewById(shortcut.getKey());
            assertEquals(View.VISIBLE, entry.getVisibility());
            tap(entry);
            // Each tap's intent is popped here, so the next entry's check sees only its own start.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(shortcut.getValue().getName(), started.getComponent().getClassName());
            if (shortcut.getKey() == R.id.ll_my_collection) {
                // The collection entry opens TopicListActivity with type 5.
                assertEquals(5, started.getIntExtra("type", 0));
            } else if (shortcut.getKey() == R.id.ll_measurement) {
                // not a first evaluation: the full evaluation
                assertEquals(1, started.getIntExtra("type", 0));
            }
        }
    }

    @Test
    public void loggedOutBothListsShowTheirEmptyViewsAndTheEntriesAskForALogin() {
        // Requests to personal/learning are counted before the tab opens. When logged out, the
        // count must stay the same.
        int asked = learningCalls();
        MainActivity main = openTab();
        TestServer.waitFor(() -> main.findViewById(R.id.ll_empty1).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_empty2).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_normal).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_norma2).getVisibility());
        assertEquals(asked, learningCalls());

        tap(main.findViewById(R.id.ll_my_course));
        MyCourseActivity courses = screens.next(main, MyCourseActivity.class);
        // The course screen opens even when logged out, and it starts LoginActivity itself.
        assertEquals(LoginActivity.class.getName(), shadowOf(courses).getNextStartedActivity().getComponent().getClassName());
    }

    /** The main screen at the learning tab, as TopicResultActivity's way back opens it. */
    private MainActivity openTab() {
        // The tab index is found by walking the fragment list. If no tab were a LearningFragment,
        // get would throw once the index ran past the end.
        List<Fragment> tabs = CustomParamController.getFragments();
        int index = 0;
        while (!(tabs.get(index) instanceof LearningFragment)) {
            index++;
        }
        // The effectively final copy lets the lambda use the index.
        int tab = index;
        MainActivity main = screens.start(MainActivity.class, host -> MainActivity.startAction(host, tab));
        assertFalse(main.isFinishing());
        return main;
    }

    /** Taps the view and lets the main looper run: a bound view takes a next tap only after that. */
    private static void tap(View view) {
        // performClick runs the listener, and idle runs whatever it posted to the main looper.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int learningCalls() {
        // Counts exact path matches among the requests the server recorded.
        int n = 0;
        for (String path : server.calls()) {
            if (path.equals("personal/learning")) {
                n++;
            }
        }
        return n;
    }
}
