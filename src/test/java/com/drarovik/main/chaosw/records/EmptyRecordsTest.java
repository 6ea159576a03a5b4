/*
 * Logs in a user with no records and opens three record screens through Screens.start: the topic
 * records, the wrong-answer kinds and the collection list. For each screen it waits until the
 * screen has asked the server and its refresh has ended, then checks that the list holds only the
 * code's empty layout. It also checks that the delete button on the empty topic records does not
 * open delete mode.
 */
package com.drarovik.main.chaosw.records;

import static com.drarovik.main.chaosw.Views.text;
import static com.drarovik.main.chaosw.answer.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.TestServer;
import com.drarovik.main.chaosw.answer.Screens;
import com.drarovik.main.chaosw.mvp.view.activity.TopicListActivity;
import com.drarovik.main.chaosw.mvp.view.activity.TopicRecordActivity;
import com.drarovik.main.chaosw.mvp.view.activity.WrongRecordActivity;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EmptyRecordsTest {

    private StubServer server;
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
    public void aUserWithNoRecordsSeesTheEmptyViews() {
        TopicRecordActivity records = screens.start(TopicRecordActivity.class,
                host -> host.startActivity(new Intent(host, TopicRecordActivity.class)));
        RecyclerView recordList = records.findViewById(R.id.rv_content);
        // Waits for record/get_paper to be asked and the refresh to end before the list is
        // checked.
        answered(records, R.id.refresh, "record/get_paper");
        assertTrue(isEmptyView(recordList));
        // nothing to delete: no delete mode
        records.findViewById(R.id.tv_back_right).performClick();
        // The bottom bar stays hidden after the tap.
        assertEquals(View.GONE, records.findViewById(R.id.ll_bottom).getVisibility());
        // The label stays 删除.
        assertEquals("删除", text(records, R.id.tv_back_right));

        WrongRecordActivity wrong = screens.start(WrongRecordActivity.class,
                host -> host.startActivity(new Intent(host, WrongRecordActivity.class)));
        RecyclerView kinds = wrong.findViewById(R.id.rv_wrong_record);
        answered(wrong, R.id.sr_refresh, "wrong_item/countInfo");
        assertTrue(isEmptyView(kinds));

        TopicListActivity collections = screens.start(TopicListActivity.class, host -> TopicListActivity.startAction(host, 5));
        RecyclerView list = collections.findViewById(R.id.rv);
        answered(collections, R.id.smartrefreshlayout, "favorite/get_list");
        assertTrue(isEmptyView(list));
        // The only row is the empty layout, and its tip text is read from that row.
        assertEquals("暂无试题！", text(rows(list).get(0), R.id.tv_empty_tip));
    }

    /** Waits until the screen asked the server and its refresh has ended. */
    private void answered(Activity screen, int refresh, String path) {
        SmartRefreshLayout layout = screen.findViewById(refresh);
        // Both conditions are needed: the path in calls() shows the request was made, and state
        // None shows the refresh that carried the answer has ended.
        TestServer.waitFor(() -> server.calls().contains(path) && layout.getState() == RefreshState.None);
    }

    /** The list shows one row, the code's empty layout. */
    private static boolean isEmptyView(RecyclerView list) {
        // All three checks must hold: one attached row, that row contains the empty icon, and the
        // adapter counts the empty layout as its only item.
        return rows(list).size() == 1 && rows(list).get(0).findViewById(R.id.iv_empty_icon) != null
                && list.getAdapter().getItemCount() == 1;
    }
}
