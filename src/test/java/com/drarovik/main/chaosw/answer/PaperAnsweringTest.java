/*
 * Robolectric tests that drive the paper-answering screens against the stub server and check both
 * the views and what the server recorded. Before each test, setUp takes the server from TestServer
 * and logs in, and after each test tearDown calls closeAll on the Screens helper. The first test
 * follows one paper from its detail page through exam mode, favourites, audio playback, the answer
 * sheet and the submit, to the result screen. The other two tests cover the practice-mode analysis
 * and a submit the server refuses. The assertions read the server's side through
 * AnswerState.of(server.state) and step the simulated main looper with idle.
 */
package com.drarovik.main.chaosw.answer;

import static com.drarovik.main.chaosw.Views.text;
import static com.drarovik.main.chaosw.Views.texts;
import static com.drarovik.main.chaosw.answer.Screens.choose;
import static com.drarovik.main.chaosw.answer.Screens.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.TestServer;
import com.drarovik.main.chaosw.mvp.view.activity.PaperDetailActivity;
import com.drarovik.main.chaosw.mvp.view.activity.TopicSheetActivity;
import com.drarovik.main.chaosw.service.AudioPlayService;
import com.drarovik.main.chaosw.topic.TopicActivity;
import com.drarovik.main.chaosw.topic.TopicResultActivity;
import com.drarovik.main.chaosw.widget.CircleProgress;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import server.AnswerState;
import server.StubServer;

/**
 * Robolectric simulates the Android views and the main looper, so delayed UI work only runs when a
 * test idles the looper.
 */
@RunWith(RobolectricTestRunner.class)
public class PaperAnsweringTest {

    private StubServer server;
    /**
     * Screens opens and chains the activities for every test, and tearDown calls its closeAll
     * after each one.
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
    public void examModeRecordsAnswersAndTheResultShowsTheServersScore() throws Exception {
        // the user's own earlier, better try: the ranking counts each user by their best
        AnswerState.Record earlier = new AnswerState.Record();
        // The record belongs to the logged-in user and to paper 5001 with score 10, so the ranking
        // later shows 10 as the best score, above the 7 this run earns, and 1/1 because this is
        // the only user.
        earlier.userId = TestServer.login().id;
        earlier.kind = "paper";
        earlier.paperId = "5001";
        earlier.score = 10;
        earlier.status = 1;
        AnswerState.of(server.state).records.add(earlier);
        PaperDetailActivity detail = screens.openPaper();
        // These values come from the server's paper: 12 points in all, 60 minutes, 5 questions,
        // and 4 entries in the pattern list.
        assertEquals("分数：12分", text(detail, R.id.tv_score));
        assertEquals("时长：60分钟", text(detail, R.id.tv_time));
        assertEquals("题数：5道", text(detail, R.id.tv_number));
        ListView patterns = detail.findViewById(R.id.listView);
        assertEquals(4, patterns.getAdapter().getCount());

        // The service is taken before exam mode starts, because its playingUrl is checked once the
        // audio question plays.
        AudioPlayService audio = screens.audioService();
        detail.findViewById(R.id.tv_exam_mode).performClick();
        TopicActivity topics = screens.next(detail, TopicActivity.class);
        // The questions load from the server asynchronously, so the test polls until the counter
        // reads "1 / 5" instead of asserting at once.
        TestServer.waitFor(() -> "1 / 5".equals(text(topics, R.id.tv_number)));
        assertEquals("单项选择题", text(topics, R.id.tv_opt_type));

        // a right single choice moves on by itself
        choose(topics, 1);
        // The move to the next page runs later on the main looper, and idling 300 ms lets it run
        // before the counter is checked.
        idle(Duration.ofMillis(300));
        assertEquals("2 / 5", text(topics, R.id.tv_number));
        // two of the three right options: partial credit, and the page stays
        choose(topics, 0);
        choose(topics, 1);
        idle(Duration.ofMillis(300));
        assertEquals("2 / 5", text(topics, R.id.tv_number));

        // collecting and cancelling change the server's favourites
        topics.findViewById(R.id.ll_collection).performClick();
        TestServer.waitFor(() -> "已收藏".equals(text(topics, R.id.tv_collection)));
        // The id "90002" shows the favourite was stored for the second question, the page still on
        // screen.
        assertEquals("90002", AnswerState.of(server.state).favorites.get(0).itemId);
        topics.findViewById(R.id.ll_collection).performClick();
        TestServer.waitFor(() -> "未收藏".equals(text(topics, R.id.tv_collection)));
        assertTrue(AnswerState.of(server.state).favorites.isEmpty());

        // ib_right steps forward one page by hand, here to the third question.
        topics.findViewById(R.id.ib_right).performClick();
        // true/false, answered wrong ("A 错误")
        assertEquals("判断题", text(topics, R.id.tv_opt_type));
        choose(topics, 0);
        // After the idle the counter reads "4 / 5", so a wrong single answer also moves on by
        // itself.
        idle(Duration.ofMillis(300));
        // the essay: an answer with quotes, sent as typed, and the user's own grade
        assertEquals("4 / 5", text(topics, R.id.tv_number));
        ((EditText) page(topics).findViewById(R.id.et_respondence)).setText("回收\"总投资\"的时间");
        ((EditText) page(topics).findViewById(R.id.et_grade)).setText("2");
        // This steps to the fifth question, the audio one.
        topics.findViewById(R.id.ib_right).performClick();

        // the audio question plays the server's audio through AudioPlayService
        String audioUrl = server.baseUrl() + "audio/90005.wav";
        assertEquals("audio/wav", contentType(audioUrl));
        // MediaInfo(12_000, 0) gives the shadow player a 12,000 ms length and no preparation delay
        // for that URL, so playback can start and finish under the test's control.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audioUrl), new ShadowMediaPlayer.MediaInfo(12_000, 0));
        View audioPage = page(topics);
        assertEquals(View.VISIBLE, audioPage.findViewById(R.id.ll_showAudio).getVisibility());
        assertEquals("00:12", text(audioPage, R.id.tv_end_time));
        audioPage.findViewById(R.id.iv_play).performClick();
        // playing: the service's first progress report gives the page's bar the audio's length
        TestServer.waitFor(() -> ((SeekBar) audioPage.findViewById(R.id.sb_bar)).getMax() == 12_000);
        assertEquals(audioUrl, audio.playingUrl);
        // once it has played to its end (sooner than the service's next report), its page shows the play icon again
        idle(Duration.ofSeconds(13));
        TestServer.waitFor(() -> shadowOf(((ImageView) audioPage.findViewById(R.id.iv_play)).getDrawable())
                .getCreatedFromResId() == R.mipmap.bfan);

        // the answer sheet: the four answered, the current one, and a jump back to the second
        topics.findViewById(R.id.ll_sheet).performClick();
        TopicSheetActivity sheet = screens.next(topics, TopicSheetActivity.class);
        RecyclerView cells = sheet.findViewById(R.id.rv_sheet);
        List<View> rows = Screens.rows(cells);
        assertEquals(5, rows.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(color(R.color.finish_bg), fill(rows.get(i)));
        }
        // Row 4 is the fifth question, the page that is open, so it gets the current colour rather
        // than the finished one.
        assertEquals(color(R.color.current_bg), fill(rows.get(4)));
        // Row index 1 is the second question; tapping it closes the sheet and the pager shows "2 /
        // 5".
        rows.get(1).performClick();
        assertTrue(sheet.isFinishing());
        assertEquals("2 / 5", text(topics, R.id.tv_number));

        // The test jumps straight to the fifth page to answer it, and the 5-second idle makes the
        // recorded useTime at least 5, as asserted below.
        topics.pager.setCurrentItem(4);
        choose(topics, 2);
        idle(Duration.ofSeconds(5));
        topics.findViewById(R.id.ll_submit).performClick();
        Screens.confirm();
        TestServer.waitFor(topics::isFinishing);

        // the server scored 2 + 1 (partial) + 0 + 2 (own grade) + 2 of 12
        AnswerState.Record record = AnswerState.of(server.state).records.get(1);
        assertEquals(7.0, record.score, 0.001);
        // Only the first and fifth questions count as right: the partial second, the wrong third
        // and the self-graded essay make the 3 errors. The wrong-item list 90002 to 90004 confirms
        // this.
        assertEquals(2, record.rightNum);
        assertEquals(3, record.errorNum);
        assertEquals("回收\"总投资\"的时间", record.answers.get(3).answer);
        assertTrue(record.useTime >= 5);
        assertEquals(List.of("90002", "90003", "90004"), wrongItems());

        TopicResultActivity result = screens.next(topics, TopicResultActivity.class);
        RecyclerView blocks = result.findViewById(R.id.rv_content);
        Screens.rows(blocks);
        CircleProgress ring = blocks.findViewById(R.id.progress);
        assertEquals("7分 总分12分", ring.getContentDescription());
        assertEquals("做对2题", text(blocks, R.id.tv_correct));
        assertEquals("做错3题", text(blocks, R.id.tv_worng));
        // Minutes appear with ' only when there is at least one; for example useTime 65 gives 1'5"
        // and useTime 7 gives 7".
        assertEquals("用时：" + (record.useTime / 60 > 0 ? record.useTime / 60 + "'" : "") + record.useTime % 60 + "\"",
                text(blocks, R.id.tv_time));
        // the ranking the server computed from the recorded score
        assertEquals("10分", text(blocks, R.id.tv_ranking_max));
        assertEquals("1/1", text(blocks, R.id.tv_ranking_list));
    }

    @Test
    public void practiceModeShowsTheAnalysisOfAnAnsweredQuestion() {
        // The false argument opens the paper in practice mode, which shows the heading and the
        // analysis button checked below.
        TopicActivity topics = screens.answerPaper(false);
        // practice: untimed, with the analysis button
        assertEquals("试卷详情", text(topics, R.id.tv_top_name));
        View analysis = topics.findViewById(R.id.ll_bottom).findViewById(R.id.ll_analysis);
        assertEquals(View.VISIBLE, analysis.getVisibility());

        choose(topics, 0);
        View question = page(topics);
        assertEquals(View.GONE, question.findViewById(R.id.ll_analysis).getVisibility());
        analysis.performClick();
        assertEquals(View.VISIBLE, question.findViewById(R.id.ll_analysis).getVisibility());
        // The right answer is B, while option 0 sent A as the user's answer.
        assertEquals("B", text(question, R.id.tv_answer));
        assertEquals("A", text(question, R.id.tv_answer_you));
        // the analysis text is drawn at the next layout
        TestServer.waitFor(() -> text(question, R.id.tv_analysis).contains("121"));
    }

    @Test
    public void aFailedSubmitStillShowsTheResultWithoutRankingOrCourses() {
        // With no answer given, the submit below is refused and AnswerState keeps no record.
        TopicActivity topics = screens.answerPaper(true);

        // nothing answered: the server refuses the paper
        topics.findViewById(R.id.ll_submit).performClick();
        Screens.confirm();
        TestServer.waitFor(topics::isFinishing);
        assertTrue(AnswerState.of(server.state).records.isEmpty());

        TopicResultActivity result = screens.next(topics, TopicResultActivity.class);
        RecyclerView blocks = result.findViewById(R.id.rv_content);
        // A refused submit leaves only the answer-sheet block, with no ranking view, a 0 score out
        // of 12 and the total of 5 questions.
        assertEquals(List.of("答题卡"), texts(blocks, R.id.tv_title));
        assertEquals(null, blocks.findViewById(R.id.tv_ranking_list));
        assertEquals("0分 总分12分", ((CircleProgress) blocks.findViewById(R.id.progress)).getContentDescription());
        assertEquals("总计5题", text(blocks, R.id.tv_total));
        assertFalse(result.isFinishing());
    }

    /**
     * Returns the item ids of the server's wrong-item list in the order the server stored them.
     */
    private List<String> wrongItems() {
        List<String> ids = new java.util.ArrayList<>();
        for (AnswerState.WrongItem w : AnswerState.of(server.state).wrongItems) {
            ids.add(w.itemId);
        }
        return ids;
    }

    /**
     * Reads the fill of a sheet cell's index background as a GradientDrawable, taking the default
     * colour of its ColorStateList.
     */
    private static int fill(View cell) {
        return ((GradientDrawable) cell.findViewById(R.id.tv_index).getBackground()).getColor().getDefaultColor();
    }

    /**
     * Resolves a colour resource against the test application so it can be compared with the cell
     * fills.
     */
    private static int color(int res) {
        return ContextCompat.getColor(org.robolectric.RuntimeEnvironment.getApplication(), res);
    }

    /**
     * Moves the simulated main-looper clock forward by the given duration and runs every task that
     * falls due in that time.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Reads the whole response body first and only then returns the Content-Type header;
     * try-with-resources closes the stream.
     */
    private static String contentType(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            in.readAllBytes();
            return c.getContentType();
        }
    }
}
