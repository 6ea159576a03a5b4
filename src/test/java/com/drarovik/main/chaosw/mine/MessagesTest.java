/*
 * Drives the message list reached from the mine tab against the test server, with a seeded account
 * logged in. Both tests open the list through openMessages, which holds until the five seeded
 * titles show in server order. One test checks the type labels, the unread dots and the row
 * layouts, then taps rows to see which screen each one starts and that a tap marks the message
 * read on screen and on the server. The other uses the delete mode to remove picked messages and
 * then all of them, checking the list against a fresh server fetch each time.
 */
package com.drarovik.main.chaosw.mine;

import static com.drarovik.main.chaosw.Views.layout;
import static com.drarovik.main.chaosw.Views.text;
import static com.drarovik.main.chaosw.Views.texts;
import static com.drarovik.main.chaosw.mine.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.TestServer;
import com.drarovik.main.chaosw.mvp.model.MyMessageBean;
import com.drarovik.main.chaosw.mvp.view.activity.MyCourseActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MyMessageActivity;
import com.drarovik.main.chaosw.mvp.view.activity.OnLineShowActivity;
import com.drarovik.main.chaosw.mvp.view.activity.SystemMessasgDetailActivity;
import com.drarovik.main.chaosw.net.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J33: the user's messages, from the mine tab's message entry. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Seeded titles in the order the list shows them; openMessages proceeds only once every row is
     * bound with these.
     */
    private static final List<String> TITLES = List.of("直播即将开始", "您的课程即将到期", "平台服务升级通知",
            "您的套餐即将到期", "您的纠错已处理");

    /**
     * One per test; it keeps the controller of every activity opened so tearDown can destroy them.
     */
    private final Screens screens = new Screens();

    @Before
    public void setUp() {
        TestServer.get();
        // Logs in through the blocking login call and saves the result, so every screen opened
        // afterwards sees a logged-in user.
        Screens.logIn("13800000001", "abc12345");
    }

    @After
    public void tearDown() {
        screens.destroyAll();
    }

    @Test
    public void openingAMessageMarksItReadAndOpensWhatItIsAbout() {
        MyMessageActivity messages = openMessages();
        RecyclerView list = messages.findViewById(R.id.rv_content);
        assertEquals(List.of("直播提醒", "课程到期", "系统消息", "套餐到期", "纠错反馈"), texts(list, R.id.tv_type_name));
        // The first three seeded messages start unread and the last two read.
        assertEquals(List.of(true, true, true, false, false), unreadDots(list));
        // Row 4 shows its second text line and row 0 hides it, so the row layout depends on the
        // message type.
        assertEquals(View.VISIBLE, row(list, 4).findViewById(R.id.tv_two_content).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_two_content).getVisibility());

        // a system message opens its text, and is read from now on
        row(list, 2).findViewById(R.id.sbn_detail).performClick();
        // next asserts that the click started this class and builds the detail screen from that
        // same intent.
        SystemMessasgDetailActivity detail = screens.next(messages, SystemMessasgDetailActivity.class);
        assertEquals("平台服务升级通知", text(detail, R.id.tv_title));
        assertEquals("2024-06-01 09:00:00", text(detail, R.id.tv_time));
        assertEquals("本周六 0:00-6:00 系统升级，期间暂停直播与做题服务。", text(detail, R.id.tv_content));
        // Only the dot at index 2 clears, and it clears later, once the read request has answered,
        // hence the wait rather than an assert.
        TestServer.waitFor(() -> unreadDots(list).equals(List.of(true, true, false, false, false)));
        // Index 2 is still the system message, because nothing has been deleted in this test.
        assertEquals(1, serverMessages().get(2).getIs_read());

        // a course running out opens my courses, a live lesson the live lessons
        row(list, 1).findViewById(R.id.sbn_detail).performClick();
        // getNextStartedActivity takes the intent off the queue, so each check reads the start
        // caused by the tap just before it.
        assertEquals(MyCourseActivity.class.getName(),
                shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
        row(list, 0).findViewById(R.id.sbn_detail).performClick();
        assertEquals(OnLineShowActivity.class.getName(),
                shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
        // Rows 3 and 4 were read from the start, so reading rows 0 and 1 clears every dot.
        TestServer.waitFor(() -> unreadDots(list).equals(List.of(false, false, false, false, false)));
    }

    @Test
    public void pickedMessagesAreDeletedOnTheServer() {
        MyMessageActivity messages = openMessages();
        RecyclerView list = messages.findViewById(R.id.rv_content);
        // Enters the delete mode: the same header button changes its label and the bottom bar
        // appears.
        Screens.click(messages.findViewById(R.id.tv_back_right));
        assertEquals("取消", text(messages, R.id.tv_back_right));
        assertEquals(View.VISIBLE, messages.findViewById(R.id.ll_bottom).getVisibility());
        Screens.click(messages.findViewById(R.id.bt_delete));
        // With nothing picked, delete only shows this toast, and the toast is there at once
        // without any wait.
        assertEquals("请选择要删除的消息！", ShadowToast.getTextOfLatestToast());

        // the row or its box picks a message
        row(list, 0).performClick();
        // Row 0 is picked by tapping the whole row and row 3 by tapping its checkbox, so both
        // routes are covered.
        row(list, 3).findViewById(R.id.cb_select).performClick();
        Screens.click(messages.findViewById(R.id.bt_delete));
        // TITLES without positions 0 and 3.
        List<String> left = List.of("您的课程即将到期", "平台服务升级通知", "您的纠错已处理");
        TestServer.waitFor(() -> texts(list, R.id.tv_one_content).equals(left));
        assertEquals(left, titles(serverMessages()));

        // all of them: the list is empty and leaves the delete mode
        Screens.click(messages.findViewById(R.id.bt_check));
        // After selecting all, the select button switches to its invert label.
        assertEquals("反选", text(messages, R.id.bt_check));
        Screens.click(messages.findViewById(R.id.bt_delete));
        TestServer.waitFor(() -> texts(list, R.id.tv_one_content).isEmpty());
        // An empty server list, together with the empty screen list, shows that every message was
        // deleted.
        assertEquals(List.of(), serverMessages());
        assertEquals("删除", text(messages, R.id.tv_back_right));
        assertEquals(View.GONE, messages.findViewById(R.id.ll_bottom).getVisibility());
    }

    private MyMessageActivity openMessages() {
        // Taps the message entry on the mine tab and builds the MyMessageActivity it started.
        MyMessageActivity messages = screens.open(screens.mineTab(), R.id.ll_message_centre, MyMessageActivity.class);
        TestServer.waitFor(() -> texts(messages.findViewById(R.id.rv_content), R.id.tv_one_content).equals(TITLES));
        return messages;
    }

    private static List<Boolean> unreadDots(RecyclerView list) {
        // Lays the list out first so its child views exist; children are the laid-out rows in
        // order, and all five fit here.
        layout(list);
        List<Boolean> dots = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            dots.add(list.getChildAt(i).findViewById(R.id.iv_read).getVisibility() == View.VISIBLE);
        }
        return dots;
    }

    private static List<MyMessageBean> serverMessages() {
        // Makes a blocking fetch through the app's own service, so the result is the server's
        // current state, not what the screen holds.
        return HttpClient.getRxRestService().getMyMessageInfo().blockingFirst().getResult();
    }

    private static List<String> titles(List<MyMessageBean> messages) {
        List<String> titles = new ArrayList<>();
        for (MyMessageBean m : messages) {
            titles.add(m.getTitle());
        }
        return titles;
    }
}
