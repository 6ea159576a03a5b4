/*
 * Sends two error reports through the app's own service, then opens the feedback list from the
 * mine tab. It checks each report's type, content and state, newest first. After the report's
 * state is changed in the stub server and the list is refreshed, the test opens that report's
 * question. The question is loaded into TopicClient before TopicActivity starts.
 */
package com.drarovik.main.chaosw.mine;

import static com.drarovik.main.chaosw.Views.texts;
import static com.drarovik.main.chaosw.mine.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.TestServer;
import com.drarovik.main.chaosw.mvp.view.activity.FeedBackResultActivity;
import com.drarovik.main.chaosw.net.HttpClient;
import com.drarovik.main.chaosw.topic.TopicActivity;
import com.drarovik.main.chaosw.topic.TopicClient;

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

import server.AnswerState;
import server.StubServer;

/**
 * J25's list, from the mine tab: the error reports the user sent, how far each is handled, each
 * opening its question.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackResultTest {

    private final Screens screens = new Screens();
    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
        Screens.logIn("13800000001", "abc12345");
    }

    @After
    public void tearDown() {
        screens.destroyAll();
    }

    @Test
    public void reportsAreListedNewestFirstWithTheirStateAndOpenTheirQuestion() {
        // The first report, for 90001, is type 2 with content; the second, for 90003, is type 1
        // without content. Newest first, type 1 reads 题干有误 and type 2 reads 答案有误.
        report("90001", 2, "本利和应为121");
        report("90003", 1, "");

        FeedBackResultActivity results = screens.open(screens.mineTab(), R.id.ll_fkjg, FeedBackResultActivity.class);
        RecyclerView list = results.findViewById(R.id.rv);
        TestServer.waitFor(() -> texts(list, R.id.tv_feedback_type).size() == 2);
        assertEquals(List.of("题干有误", "答案有误"), texts(list, R.id.tv_feedback_type));
        // With no content sent, the row shows only the 反馈内容： label.
        assertEquals(List.of("反馈内容：", "反馈内容：本利和应为121"), texts(list, R.id.tv_content));
        assertEquals(List.of("试题纠错反馈-处理中", "试题纠错反馈-处理中"), texts(list, R.id.tv_press_result));

        // the agency handles the first report; pulled again, the list says so
        AnswerState.of(server.state).reports.get(0).processed = true;
        TestServer.refresh(results.findViewById(R.id.smartrefreshlayout));
        TestServer.waitFor(() -> texts(list, R.id.tv_press_result).get(1).equals("试题纠错反馈-已处理"));
        assertEquals("试题纠错反馈-处理中", texts(list, R.id.tv_press_result).get(0));

        row(list, 1).findViewById(R.id.tv_item_content).performClick();
        assertEquals(TopicActivity.class.getName(),
                shadowOf(results).getNextStartedActivity().getComponent().getClassName());
        // Opening the report loads exactly one question, its own, into TopicClient.
        assertEquals(1, TopicClient.getInstance().getTopic().size());
        assertEquals("90001", TopicClient.getInstance().getTopic().get(0).getId());
    }

    /** An error report as the error-correction screen sends it. */
    private static void report(String itemId, int errorType, String content) {
        Map<String, RequestBody> fields = new HashMap<>();
        fields.put("item_id", RequestBody.create(MediaType.get("text/plain"), itemId));
        fields.put("error_type", RequestBody.create(MediaType.get("text/plain"), String.valueOf(errorType)));
        // Empty content sends no content field at all; the file list is always empty here.
        if (!content.isEmpty()) {
            fields.put("content", RequestBody.create(MediaType.get("text/plain"), content));
        }
        HttpClient.getRxRestService().topicfeedback(new ArrayList<>(), fields).blockingFirst();
    }
}
