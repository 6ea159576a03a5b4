/*
 * Submits practices through Practice, then opens the practice records from the learning tab and
 * checks the rows the stub server's records produce. The first test reads the paper's row,
 * switches the same list to knowledge-point practices, opens a recorded result and restarts a
 * finished practice; the second drives delete mode's check-all toggle, per-row checks and
 * deletion, and compares the list with the server's stored records. Each test logs in first, and
 * tearDown closes every screen the test reached through screens.
 */
package com.drarovik.main.chaosw.records;

import static com.drarovik.main.chaosw.Views.text;
import static com.drarovik.main.chaosw.Views.texts;
import static com.drarovik.main.chaosw.answer.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.TestServer;
import com.drarovik.main.chaosw.answer.Screens;
import com.drarovik.main.chaosw.mvp.view.activity.PaperDetailActivity;
import com.drarovik.main.chaosw.mvp.view.activity.TopicRecordActivity;
import com.drarovik.main.chaosw.topic.TopicActivity;
import com.drarovik.main.chaosw.topic.TopicClient;
import com.drarovik.main.chaosw.topic.TopicResultActivity;
import com.drarovik.main.chaosw.learning.LearningTab;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.AnswerState;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PracticeRecordsTest {

    /**
     * The name Practice.paper gives the paper on TopicClient; WrongRecordTest reuses it as the
     * wrong questions' parent name.
     */
    static final String PAPER = "2023年一级建造师《建设工程经济》模拟试卷";

    /**
     * Read directly by the delete test to check which records are left on the server.
     */
    private StubServer server;
    /**
     * Starts and follows the screens of a test, so tearDown can close all of them.
     */
    private final Screens screens = new Screens();

    @Before
    public void setUp() {
        server = TestServer.get();
        // Every test submits practices and opens the records, so an account is logged in before
        // each one.
        TestServer.login();
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    @Test
    public void theRecordsListThePracticesAndOpenTheirResultOrRedoThem() {
        // the paper: 90001 right, 90002 and 90003 wrong; the knowledge point: 90005 right, 90006 wrong
        Practice.paper(Map.of("90001", "900012", "90002", "900023", "90003", "0"));
        // Comes between the two practices: the paper is submitted before this purchase, the
        // knowledge point after it.
        TestServer.buy("tiku", "301");
        Practice.knowledge(Map.of("90005", "900053", "90006", "900062"));

        TopicRecordActivity records = open();
        RecyclerView list = records.findViewById(R.id.rv_content);
        // The list fills asynchronously; waiting for exactly the paper's name also shows that the
        // knowledge-point record is not in this first list.
        TestServer.waitFor(() -> texts(list, R.id.tv_name).equals(List.of(PAPER)));
        View paper = rows(list).get(0);
        assertEquals("总题数:5", text(paper, R.id.tv_num));
        // Only 90001 of the paper's five questions was answered right, hence one correct and a
        // score of 2.0.
        assertEquals("对题数:1", text(paper, R.id.tv_correct_num));
        assertEquals("分数:2.0", text(paper, R.id.tv_progress_score));
        // A finished paper offers 重测, where the knowledge-point row below offers 练习.
        assertEquals("重测", text(paper, R.id.btn_topic));

        // 重测: the paper's details again
        paper.findViewById(R.id.btn_topic).performClick();
        // 重测 leads from the records to PaperDetailActivity, which screens.next takes as the next
        // screen.
        screens.next(records, PaperDetailActivity.class);

        // Switches the same RecyclerView to knowledge-point practices, so its names are waited for
        // again.
        Screens.tap(records.findViewById(R.id.tv_title_right));
        TestServer.waitFor(() -> texts(list, R.id.tv_name).equals(List.of("工程财务")));
        View knowledge = rows(list).get(0);
        assertEquals("对题数:1", text(knowledge, R.id.tv_correct_num));
        // Both of the point's questions were answered, so progress is 100% with one of them right.
        assertEquals("进度:100%", text(knowledge, R.id.tv_progress_score));
        assertEquals("练习", text(knowledge, R.id.btn_topic));

        // its result: the answers the server recorded
        knowledge.findViewById(R.id.btn_check_parse).performClick();
        // Opening the result loads the recorded questions into TopicClient; both must be there
        // before the result screen is read.
        TestServer.waitFor(() -> TopicClient.getInstance().getTopic().size() == 2);
        TopicResultActivity result = screens.next(records, TopicResultActivity.class);
        RecyclerView blocks = result.findViewById(R.id.rv_content);
        rows(blocks);
        // 90005 was answered right and 90006 wrong, giving one of each.
        assertEquals("做对1题", text(blocks, R.id.tv_correct));
        assertEquals("做错1题", text(blocks, R.id.tv_worng));

        // 练习: a finished practice starts again from its first question
        screens.audioService();
        knowledge.findViewById(R.id.btn_topic).performClick();
        TopicActivity topics = screens.next(records, TopicActivity.class);
        // 1 / 2 means the practice shows its first of two questions.
        TestServer.waitFor(() -> "1 / 2".equals(text(topics, R.id.tv_number)));
        // TopicClient's request parameters carry isRedo 1 for the restart, and the first question
        // brings no earlier answer with it.
        assertEquals(1, TopicClient.getInstance().getPam().get("isRedo"));
        assertTrue(TopicClient.getInstance().getTopic().get(0).getUser_answer().isEmpty());
    }

    @Test
    public void deleteModeChecksAllOrNoneAndDeletesTheCheckedRecords() {
        // Two submits of the same paper give two records, 90001 answered two different ways.
        Practice.paper(Map.of("90001", "900012"));
        Practice.paper(Map.of("90001", "900011"));
        TopicRecordActivity records = open();
        RecyclerView list = records.findViewById(R.id.rv_content);
        TestServer.waitFor(() -> rows(list).size() == 2);

        // This button enters delete mode: the bottom bar shows, the button reads 取消, and every row
        // shows an unchecked box.
        Screens.tap(records.findViewById(R.id.tv_back_right));
        assertEquals(View.VISIBLE, records.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals("取消", text(records, R.id.tv_back_right));
        assertEquals(List.of(false, false), checks(list));

        // nothing checked: the code's own hint, and nothing deleted
        Screens.tap(records.findViewById(R.id.btn_del));
        assertEquals("请先选择要删除的记录！", ShadowToast.getTextOfLatestToast());
        // The hint comes without a request, so the server still holds both records.
        assertEquals(2, AnswerState.of(server.state).records.size());

        // ll_allcheck toggles: the first tap checks both rows and relabels it 反选, the second
        // clears both and puts back 全选.
        Screens.tap(records.findViewById(R.id.ll_allcheck));
        assertEquals(List.of(true, true), checks(list));
        assertEquals("反选", text(records, R.id.tv_allcheck));
        Screens.tap(records.findViewById(R.id.ll_allcheck));
        assertEquals(List.of(false, false), checks(list));
        assertEquals("全选", text(records, R.id.tv_allcheck));

        // checking the rows one by one: all checked once the last one is
        Screens.tap(rows(list).get(1));
        assertEquals("全选", text(records, R.id.tv_allcheck));
        Screens.tap(rows(list).get(0));
        assertEquals("反选", text(records, R.id.tv_allcheck));
        Screens.tap(rows(list).get(0));
        assertEquals(List.of(false, true), checks(list));

        // the newer record stays (the list is newest first)
        int newer = AnswerState.of(server.state).records.get(1).id;
        Screens.tap(records.findViewById(R.id.btn_del));
        // Waits for both the server and the list to drop to one record.
        TestServer.waitFor(() -> AnswerState.of(server.state).records.size() == 1 && rows(list).size() == 1);
        assertEquals(newer, AnswerState.of(server.state).records.get(0).id);
        // The remaining row still shows its box, unchecked, so delete mode stays on after
        // deleting.
        assertEquals(List.of(false), checks(list));
    }

    /** Opens the records from the learning tab. */
    private TopicRecordActivity open() {
        // Starts the records screen with the intent LearningTab.open builds for its
        // ll_solve_problem entry, sent from the host screen.
        return screens.start(TopicRecordActivity.class, host -> host.startActivity(LearningTab.open(R.id.ll_solve_problem)));
    }

    /**
     * Also asserts every row's box is visible, so it can only be used in delete mode.
     */
    private static List<Boolean> checks(RecyclerView list) {
        List<Boolean> checks = new java.util.ArrayList<>();
        for (View row : rows(list)) {
            CheckBox check = row.findViewById(R.id.iv_check);
            assertEquals(View.VISIBLE, check.getVisibility());
            checks.add(check.isChecked());
        }
        return checks;
    }
}
