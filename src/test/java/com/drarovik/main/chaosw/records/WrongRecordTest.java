/*
 * Checks the wrong-question screens after a paper and a knowledge-point practice leave three wrong
 * answers: the kinds list counts them per kind, the paper's list shows its two, and removing one
 * from TopicActivity deletes it on the server and lowers the counts once the earlier screens
 * resume. Screens that are returned to are built through their own ActivityController so the test
 * can restart them, and tearDown destroys them newest first before closing what screens opened.
 */
package com.drarovik.main.chaosw.records;

import static com.drarovik.main.chaosw.Views.text;
import static com.drarovik.main.chaosw.Views.texts;
import static com.drarovik.main.chaosw.answer.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.TestServer;
import com.drarovik.main.chaosw.answer.Screens;
import com.drarovik.main.chaosw.mvp.view.activity.TopicListActivity;
import com.drarovik.main.chaosw.mvp.view.activity.WrongRecordActivity;
import com.drarovik.main.chaosw.topic.TopicActivity;
import com.drarovik.main.chaosw.learning.LearningTab;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.AnswerState;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WrongRecordTest {

    private StubServer server;
    private final Screens screens = new Screens();
    /**
     * Controllers in the order their screens were opened.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestServer.get();
        TestServer.login();
    }

    @After
    public void tearDown() {
        // Newest first, so a screen goes before the one that opened it.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        screens.closeAll();
    }

    @Test
    public void wrongQuestionsAreCountedPerKindPractisedAndRemoved() {
        // the paper: 90002 and 90003 wrong; the knowledge point: 90006 wrong
        Practice.paper(Map.of("90001", "900012", "90002", "900023", "90003", "0"));
        TestServer.buy("tiku", "301");
        Practice.knowledge(Map.of("90005", "900053", "90006", "900062"));

        ActivityController<WrongRecordActivity> kindsScreen = open(WrongRecordActivity.class,
                LearningTab.open(R.id.ll_wrong_topic));
        WrongRecordActivity kinds = kindsScreen.get();
        RecyclerView kindList = kinds.findViewById(R.id.rv_wrong_record);
        // 章节练习 comes before 模拟试卷, with one wrong answer for the knowledge point and two for the
        // paper.
        TestServer.waitFor(() -> texts(kindList, R.id.tv_wrong_record_type).equals(List.of("章节练习", "模拟试卷")));
        assertEquals(List.of("做错1道", "做错2道"), texts(kindList, R.id.tv_wrong_record_num));

        // the mock paper's wrong questions, last answered wrong first
        rows(kindList).get(1).findViewById(R.id.btn_look).performClick();
        ActivityController<TopicListActivity> questionsScreen = open(TopicListActivity.class,
                shadowOf(kinds).getNextStartedActivity());
        TopicListActivity questions = questionsScreen.get();
        assertEquals("模拟试卷", text(questions, R.id.tv_top_name));
        RecyclerView list = questions.findViewById(R.id.rv);
        TestServer.waitFor(() -> rows(list).size() == 2);
        // Row 0 is 90003's 判断题 and row 1 90002's 多项选择题, the later wrong answer first.
        assertEquals(List.of("[判断题]资金的时间价值是资金随时间推移而产生的增值。", "[多项选择题]下列属于技术方案盈利能力分析指标的有（ ）。"),
                texts(list, R.id.tv_name));
        assertEquals(List.of(PracticeRecordsTest.PAPER, PracticeRecordsTest.PAPER), texts(list, R.id.tv_parent_name));

        // practising one: TopicActivity with its "remove" button; removing it leaves the server's list
        screens.audioService();
        rows(list).get(0).performClick();
        TopicActivity topics = screens.next(questions, TopicActivity.class);
        assertEquals("错题详情", text(topics, R.id.tv_top_name));
        View remove = topics.findViewById(R.id.ll_del);
        assertEquals(View.VISIBLE, remove.getVisibility());
        remove.performClick();
        // Removing row 0 leaves two of the three wrong items on the server, with 90002 first.
        TestServer.waitFor(() -> AnswerState.of(server.state).wrongItems.size() == 2);
        assertEquals("90002", AnswerState.of(server.state).wrongItems.get(0).itemId);

        // back to the list, and back to the kinds: one fewer
        topics.finish();
        // Restarting and resuming the list screen makes it show one question fewer.
        questionsScreen.pause().stop().restart().resume();
        TestServer.waitFor(() -> texts(list, R.id.tv_name).size() == 1);
        questions.finish();
        kindsScreen.pause().stop().restart().resume();
        // The paper's count falls from 2 to 1; the knowledge point's stays at 1.
        TestServer.waitFor(() -> texts(kindList, R.id.tv_wrong_record_num).equals(List.of("做错1道", "做错1道")));
    }

    /** Opens a screen that is come back to later (its controller restarts it). */
    private <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        opened.add(controller);
        // setup takes the screen through create, start and resume before the test reads its views.
        controller.setup();
        return controller;
    }
}
