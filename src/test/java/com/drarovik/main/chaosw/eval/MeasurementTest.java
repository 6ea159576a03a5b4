/*
 * Robolectric tests for the evaluation screens, run against the stub server: a first evaluation, a
 * user with no question bank, an exam with no subjects, a phase evaluation of one chapter, and the
 * paged history. Each test logs in and, where it needs one, buys a question bank. It then opens
 * MeasurementActivity through open and chooses the exam and subject with pick from the spinner
 * popups. Finished evaluations are checked in AnswerState records and on TopicResultActivity. To
 * fill the history, evaluate skips the UI and fetches and submits an evaluation through the app's
 * own HttpClient and TopicUtil calls, so the server holds real records.
 */
package com.drarovik.main.chaosw.eval;

import static com.drarovik.main.chaosw.Views.text;
import static com.drarovik.main.chaosw.Views.texts;
import static com.drarovik.main.chaosw.answer.Screens.choose;
import static com.drarovik.main.chaosw.answer.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.TestServer;
import com.drarovik.main.chaosw.answer.Screens;
import com.drarovik.main.chaosw.event.TopicResultEvent;
import com.drarovik.main.chaosw.mvp.model.CommonBean;
import com.drarovik.main.chaosw.mvp.view.activity.MainActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MeasurementActivity;
import com.drarovik.main.chaosw.mvp.view.activity.PhaseMeasurementActivity;
import com.drarovik.main.chaosw.mvp.view.activity.ReviewHistoryActivity;
import com.drarovik.main.chaosw.net.HttpClient;
import com.drarovik.main.chaosw.topic.TopicActivity;
import com.drarovik.main.chaosw.topic.TopicBean;
import com.drarovik.main.chaosw.topic.TopicClient;
import com.drarovik.main.chaosw.topic.TopicResultActivity;
import com.drarovik.main.chaosw.topic.TopicUtil;
import com.drarovik.main.chaosw.widget.CircleProgress;
import com.drarovik.main.chaosw.widget.Dialog.CommonDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.AnswerState;
import server.StubServer;

/**
 * Robolectric runs the activities, popups, dialogs and toasts in the JVM, so their latest
 * instances can be read through the shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasurementTest {

    private StubServer server;
    /**
     * This is shared within one test for opening and chaining screens, and tearDown closes them
     * all after each test.
     */
    private final Screens screens = new Screens();

    @Before
    public void setUp() {
        server = TestServer.get();
        TestServer.login();
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    @Test
    public void aFirstEvaluationFromExamAndSubjectToItsResult() {
        buyQuestionBank();
        // MeasurementActivity.FIRST selects the first-evaluation variant, which shows the title
        // 首次测评 and the btn_first button.
        MeasurementActivity measurement = open(MeasurementActivity.FIRST);
        assertEquals("首次测评", text(measurement, R.id.tv_title));
        pick(measurement, R.id.tv_exam, "一级建造师");
        pick(measurement, R.id.tv_subject, "建设工程经济");
        assertEquals("建设工程经济", text(measurement, R.id.tv_subject));

        screens.audioService();
        tap(measurement.findViewById(R.id.btn_first));
        TopicActivity topics = screens.next(measurement, TopicActivity.class);
        TestServer.waitFor(() -> "1 / 3".equals(text(topics, R.id.tv_number)));
        // the right option's id, 9000620, holds a wrong one's, 900062: the right one alone moves on
        choose(topics, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("2 / 3", text(topics, R.id.tv_number));
        choose(topics, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The first of these two taps answers question 2, and the 300 ms idle lets it move on; the
        // second answers question 3. The record below shows 2 right and 1 wrong.
        choose(topics, 1);
        tap(topics.findViewById(R.id.ll_submit));
        Screens.confirm();
        TestServer.waitFor(topics::isFinishing);

        AnswerState.Record record = AnswerState.of(server.state).records.get(0);
        assertEquals("建设工程经济 智能测评", record.name);
        assertEquals(2, record.rightNum);
        assertEquals(1, record.errorNum);
        TopicResultActivity result = screens.next(topics, TopicResultActivity.class);
        RecyclerView blocks = result.findViewById(R.id.rv_content);
        // A first evaluation's result lists the knowledge-point block and the course
        // recommendations around the answer sheet; a refused paper submit shows only the sheet.
        assertEquals(List.of("考点掌握情况", "答题卡", "课程推荐"), texts(blocks, R.id.tv_title));
        // 2 right out of 3 gives 66.7%, shown as "67% 正确率".
        assertEquals("67% 正确率", ((CircleProgress) blocks.findViewById(R.id.progress)).getContentDescription());
    }

    @Test
    public void withoutAQuestionBankTheEvaluationOffersToBuyOne() {
        // No bank is bought here, so open returns once the CommonDialog is showing instead of once
        // the exams have loaded.
        MeasurementActivity measurement = open(MeasurementActivity.OTHER);
        TestServer.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        assertEquals("您还未购买相关题库，无法进行智能测评！", text(org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .getWindow().getDecorView(), R.id.dialog_content));
        Screens.confirm();
        Intent main = shadowOf(measurement).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Confirming opens MainActivity with the extra "index" set to 2 and finishes the
        // evaluation screen.
        assertEquals(2, main.getIntExtra("index", -1));
        assertTrue(measurement.isFinishing());
    }

    @Test
    public void anExamWithoutSubjectsLeavesNothingToEvaluate() {
        buyQuestionBank();
        MeasurementActivity measurement = open(MeasurementActivity.OTHER);
        pick(measurement, R.id.tv_exam, "二级建造师");
        tap(measurement.findViewById(R.id.tv_subject));
        // The subject popup for 二级建造师 has no entries, so nothing can be picked.
        assertEquals(0, popup().getAdapter().getCount());

        tap(measurement.findViewById(R.id.btn_qz_evaluation));
        assertEquals("请先选择要测评的科目", ShadowToast.getTextOfLatestToast());
        // The toast replaces navigation, and no activity was started.
        assertNull(shadowOf(measurement).getNextStartedActivity());
    }

    @Test
    public void aPhaseEvaluationOfAKnowledgePoint() {
        buyQuestionBank();
        MeasurementActivity measurement = open(MeasurementActivity.OTHER);
        pick(measurement, R.id.tv_exam, "一级建造师");
        pick(measurement, R.id.tv_subject, "建设工程经济");
        tap(measurement.findViewById(R.id.btn_jd_evaluation));
        PhaseMeasurementActivity phase = screens.next(measurement, PhaseMeasurementActivity.class);
        RecyclerView points = phase.findViewById(R.id.rv_content);
        // The chapter list loads from the server, so the test waits for its 3 rows before it taps
        // anything.
        TestServer.waitFor(() -> points.getAdapter().getItemCount() == 3);
        assertEquals("建设工程经济", text(phase, R.id.sptv_subject));

        tap(phase.findViewById(R.id.btn_start));
        // Starting with no chapter checked only shows this toast; it opens nothing.
        assertEquals("请先选择要测评的章节", ShadowToast.getTextOfLatestToast());
        List<View> rows = Screens.rows(points);
        assertEquals("工程财务", text(rows.get(2), R.id.tv_name));
        // Checking the third row, 工程财务, gives a two-question evaluation, and choosing option 2 on
        // the first question makes the one right answer recorded below.
        rows.get(2).findViewById(R.id.cb_check).performClick();
        screens.audioService();
        tap(phase.findViewById(R.id.btn_start));
        TopicActivity topics = screens.next(phase, TopicActivity.class);
        TestServer.waitFor(() -> "1 / 2".equals(text(topics, R.id.tv_number)));
        choose(topics, 2);
        tap(topics.findViewById(R.id.ll_submit));
        Screens.confirm();
        TestServer.waitFor(topics::isFinishing);
        AnswerState.Record record = AnswerState.of(server.state).records.get(0);
        assertEquals("阶段测评", record.name);
        assertEquals(1, record.rightNum);
    }

    @Test
    public void theHistoryListsPastEvaluationsAPageAtATimeAndOpensOne() {
        buyQuestionBank();
        for (int i = 0; i < 11; i++) {
            // Right answers cycle 0, 1, 2, 0, and so on, so the eleventh call, i = 10, gets 10 % 3
            // = 1 right answer out of three.
            evaluate(i % 3);
        }
        ReviewHistoryActivity history = screens.start(ReviewHistoryActivity.class, ReviewHistoryActivity::startAction);
        RecyclerView list = history.findViewById(R.id.recyclerview);
        // the screen starts a refresh, which the refresh layout runs 400 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The first page holds 10 rows, so the eleventh evaluation only arrives with load-more.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 10);
        // once the header settles, load-more brings the second page
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestServer.loadMore(history.findViewById(R.id.smartrefreshlayout));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 11);

        // the newest first: answered right from the first question on, as evaluate(10 % 3) did
        View newest = Screens.rows(list).get(0);
        assertEquals("建设工程经济 智能测评", text(newest, R.id.tv_name));
        // One right out of three questions gives 33%.
        assertEquals("正确率：33%", text(newest, R.id.tv_accuracy));
        newest.findViewById(R.id.btn_look).performClick();
        TestServer.waitFor(() -> shadowOf(history).peekNextStartedActivity() != null);
        TopicResultActivity result = screens.next(history, TopicResultActivity.class);
        RecyclerView blocks = result.findViewById(R.id.rv_content);
        assertEquals("做对1题", text(blocks, R.id.tv_correct));
        // Opening a past evaluation reloads its 3 questions into the TopicClient singleton.
        assertEquals(3, TopicClient.getInstance().getTopic().size());
    }

    /**
     * Finds the seeded answer key for a question id in the server's "questions" array, and fails
     * the test with that id when the id is missing.
     */
    private String key(String questionId) {
        for (com.google.gson.JsonElement q : server.state.array("questions")) {
            if (questionId.equals(q.getAsJsonObject().get("id").getAsString())) {
                return q.getAsJsonObject().get("answer").getAsString();
            }
        }
        throw new AssertionError(questionId);
    }

    /** The user buys a question bank, as the question-bank tab does. */
    private void buyQuestionBank() {
        // The purchase is of type "tiku" for the first product in the server's "products" array.
        TestServer.buy("tiku", server.state.array("products").get(0).getAsJsonObject().get("id").getAsString());
    }

    /**
     * Returns once the presenter has loaded its exams, or once the no-question-bank dialog has
     * appeared, which is the case that loads no exams.
     */
    private MeasurementActivity open(int type) {
        MeasurementActivity measurement = screens.start(MeasurementActivity.class, host -> MeasurementActivity.startAction(host, type));
        TestServer.waitFor(() -> measurement.getMvpPresenter().exams != null
                || org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof CommonDialog);
        return measurement;
    }

    /** Opens the spinner of the field and picks the entry of that name. */
    private static void pick(MeasurementActivity measurement, int field, String name) {
        tap(measurement.findViewById(field));
        ListView list = popup();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((CommonBean) list.getAdapter().getItem(i)).getName())) {
                // The item click passes a null view, with position and id both i, enough for the
                // spinner's listener to take the entry.
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no " + name);
    }

    private static ListView popup() {
        // The most recent PopupWindow is taken to be the spinner just tapped, and its content is
        // cast to ListView.
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * A full evaluation of the subject answered through the app's own calls: the first `right`
     * questions right, the others wrong.
     */
    private void evaluate(int right) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", "1");
        // blockingFirst waits for the server, so the questions exist before TopicClient is set up.
        List<TopicBean> items = HttpClient.getRxRestService().getTopic("assess/test", params).blockingFirst().getResult();
        // The client is set up in mode 11 for subject "1", submitting to "assess/submit".
        TopicClient client = TopicClient.getInstance().setMode(11).setCnID(null).setSubjectId("1").setContinue(false)
                .setSubmit_url("assess/submit").setIsUnified(-1);
        // handleTopic loads a copy of the fetched list into the client, and the answers below are
        // set on the client's questions.
        TopicUtil.handleTopic(client, new ArrayList<>(items));
        for (int i = 0; i < client.getTopic().size(); i++) {
            TopicBean q = client.getTopic().get(i);
            // the seed's key, or an option that is not in it
            q.setUser_answer(i < right ? key(q.getId()) : "1".equals(key(q.getId())) ? "0" : "1");
        }
        // forTopic(0) builds the result event, and its getData() is sent as the JSON body of the
        // submit.
        TopicResultEvent event = TopicUtil.forTopic(0);
        // Blocking on the submit means each record exists on the server before the next evaluation
        // or the history screen asks for it.
        HttpClient.getRxRestService().submit(true, true, "assess/submit",
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), event.getData())).blockingFirst();
    }
}
