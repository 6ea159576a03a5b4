/*
 * Checks the collections list. Two practice questions are collected and the list is opened through
 * the learning tab's collection entry. The list shows each question with its type prefix and its
 * paper's name. Cancelling one collection from TopicActivity takes it off the server's favorites,
 * and once the list screen restarts it is gone from the list too. Screens tracks the screens it
 * opens, while the list screen's controller is kept in listScreen so the test can restart it and
 * tearDown can destroy it.
 */
package com.drarovik.main.chaosw.records;

import static com.drarovik.main.chaosw.Views.text;
import static com.drarovik.main.chaosw.Views.texts;
import static com.drarovik.main.chaosw.answer.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.TestServer;
import com.drarovik.main.chaosw.answer.Screens;
import com.drarovik.main.chaosw.mvp.view.activity.TopicListActivity;
import com.drarovik.main.chaosw.topic.TopicActivity;
import com.drarovik.main.chaosw.learning.LearningTab;

import java.util.List;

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
public class CollectionsTest {

    private StubServer server;
    private final Screens screens = new Screens();
    private ActivityController<TopicListActivity> listScreen;

    @Before
    public void setUp() {
        server = TestServer.get();
        TestServer.login();
    }

    @After
    public void tearDown() {
        screens.closeAll();
        // Null when the test stopped before the list screen was built.
        if (listScreen != null) {
            listScreen.pause().stop().destroy();
        }
    }

    @Test
    public void theCollectedQuestionsAreListedAndCancellingOneRemovesIt() {
        Practice.collect("90001", 1);
        Practice.collect("90003", 4);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The host starts the intent LearningTab.open builds for the collection entry, and the
        // started intent is built into TopicListActivity.
        host.startActivity(LearningTab.open(R.id.ll_my_collection));
        listScreen = Robolectric.buildActivity(TopicListActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        TopicListActivity collections = listScreen.get();
        assertEquals("我的收藏", text(collections, R.id.tv_top_name));
        RecyclerView list = collections.findViewById(R.id.rv);
        // Rows arrive after the server answers, so the test polls until both are shown.
        TestServer.waitFor(() -> rows(list).size() == 2);
        assertEquals(List.of("[判断题]资金的时间价值是资金随时间推移而产生的增值。",
                "[单项选择题]某企业从银行借款100万元，年利率10%，按年复利计息，2年后一次还本付息，应还本利和为（ ）万元。"),
                texts(list, R.id.tv_name));
        // Both questions come from the same paper.
        assertEquals(List.of(PracticeRecordsTest.PAPER, PracticeRecordsTest.PAPER), texts(list, R.id.tv_parent_name));

        // practising the first; cancelling its collection takes it off the server's and the page's list
        screens.audioService();
        rows(list).get(0).performClick();
        // screens.next builds the TopicActivity that the list started.
        TopicActivity topics = screens.next(collections, TopicActivity.class);
        assertEquals("已收藏", text(topics, R.id.tv_collection));
        topics.findViewById(R.id.ll_collection).performClick();
        // the page drops it once the server has answered
        TestServer.waitFor(() -> "1 / 1".equals(text(topics, R.id.tv_number)));
        assertEquals(1, AnswerState.of(server.state).favorites.size());
        // The first row is the one cancelled, leaving item 90001 on the server.
        assertEquals("90001", AnswerState.of(server.state).favorites.get(0).itemId);

        topics.finish();
        // The list reloads only after this restart cycle, and the wait ends when one row is left.
        listScreen.pause().stop().restart().resume();
        TestServer.waitFor(() -> rows(list).size() == 1);
    }
}
