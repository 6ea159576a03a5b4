/*
 * Checks the mine tab of MainActivity against the stub server. It covers what the header, the
 * logout button and the unread badge show when logged in and when logged out, and which screen
 * each entry starts. It also checks that the badge follows the read state after a resume, that the
 * update check shows the server's text, and that logout removes the token on the server. Every
 * test opens the tab through one Screens instance and finds the badge by scanning the message
 * icon's parent for a BadgeHelper child. The server's recorded calls and its State confirm what
 * the tab asked for and changed.
 */
package com.drarovik.main.chaosw.mine;

import static com.drarovik.main.chaosw.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.TestServer;
import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.mvp.view.activity.CouponsActivity;
import com.drarovik.main.chaosw.mvp.view.activity.FeedBackResultActivity;
import com.drarovik.main.chaosw.mvp.view.activity.LoginActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MainActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MeActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MyAgreementActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MyCourseActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MyMessageActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MyNotesActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MyOrderActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MyQuestionBankActivity;
import com.drarovik.main.chaosw.mvp.view.activity.OnLineShowActivity;
import com.drarovik.main.chaosw.mvp.view.activity.ReviewHistoryActivity;
import com.drarovik.main.chaosw.mvp.view.activity.SubmitActivity;
import com.drarovik.main.chaosw.mvp.view.activity.SuggestActivity;
import com.drarovik.main.chaosw.mvp.view.activity.TopicListActivity;
import com.drarovik.main.chaosw.mvp.view.activity.TopicRecordActivity;
import com.drarovik.main.chaosw.mvp.view.activity.WebActivity;
import com.drarovik.main.chaosw.mvp.view.fragment.OfflineCourseActivity;
import com.drarovik.main.chaosw.net.HttpClient;
import com.drarovik.main.chaosw.widget.BadgeHelper;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.State;
import server.StubServer;

/** J31: the mine tab: the user's header and badge, every entry, the version check, logout. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /**
     * Keeps the controllers of the screens opened so tearDown can destroy them.
     */
    private final Screens screens = new Screens();
    /**
     * The shared stub server: tests change its state directly and read the list of requests it has
     * seen.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
    }

    @After
    public void tearDown() {
        screens.destroyAll();
    }

    @Test
    public void loggedInTheTabShowsTheUserAndUnreadCountAndEveryEntryOpensItsScreen() {
        State.User user = server.state.userByMobile("13800000001");
        // Set on the seeded user before logging in and opening the tab, so the header's request
        // for this picture shows up among the server calls.
        user.head_pic = "{base}img/zhangsan.png";
        Screens.logIn("13800000001", "abc12345");
        MainActivity main = screens.mineTab();
        View mine = Screens.mine(main);
        assertEquals("张三", text(mine, R.id.tv_name));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.bt_outlogin).getVisibility());
        TestServer.waitFor(() -> server.calls().contains("img/zhangsan.png"));
        // three of the five messages are unread
        TestServer.waitFor(() -> "3".contentEquals(badge(mine).getContentDescription() + ""));
        assertEquals(View.VISIBLE, badge(mine).getVisibility());

        // A LinkedHashMap keeps the entries in the listed order; two entries lead to the same
        // SuggestActivity.
        Map<Integer, Class<?>> entries = new LinkedHashMap<>();
        entries.put(R.id.ll_urer, MeActivity.class);
        entries.put(R.id.ll_message_centre, MyMessageActivity.class);
        entries.put(R.id.ll_order, MyOrderActivity.class);
        entries.put(R.id.ll_cache, OfflineCourseActivity.class);
        entries.put(R.id.ll_wdxy, MyAgreementActivity.class);
        entries.put(R.id.ll_fkjg, FeedBackResultActivity.class);
        entries.put(R.id.rl_wdkc, MyCourseActivity.class);
        entries.put(R.id.rl_wdzbk, OnLineShowActivity.class);
        entries.put(R.id.rl_wdbj, MyNotesActivity.class);
        entries.put(R.id.rl_wdjl, SubmitActivity.class);
        entries.put(R.id.rl_wdtk, MyQuestionBankActivity.class);
        entries.put(R.id.rl_ztjl, TopicRecordActivity.class);
        entries.put(R.id.rl_wdsc, TopicListActivity.class);
        entries.put(R.id.rl_cpbb, ReviewHistoryActivity.class);
        entries.put(R.id.rl_coupons, CouponsActivity.class);
        entries.put(R.id.rl_ggwm, SuggestActivity.class);
        entries.put(R.id.rl_bbzx, SuggestActivity.class);
        entries.put(R.id.rl_yszc, WebActivity.class);
        for (Map.Entry<Integer, Class<?>> entry : entries.entrySet()) {
            Screens.click(mine.findViewById(entry.getKey()));
            // Taking the next started intent right after each click pairs each entry with its own
            // start, because the call removes the intent from the queue; no screen is built.
            Intent started = shadowOf(main).getNextStartedActivity();
            // The assertion message is the entry's resource name, so a failure names the entry
            // that started the wrong screen.
            assertEquals(main.getResources().getResourceEntryName(entry.getKey()),
                    entry.getValue().getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void loggedOutTheHeaderIsTheLoginEntryAndThereIsNoBadge() {
        // Counts the profile requests already made, earlier tests included, so the later
        // comparison shows that the logged-out tab made none.
        long infoCalls = server.calls().stream().filter("user/getInfo"::equals).count();
        MainActivity main = screens.mineTab();
        View mine = Screens.mine(main);
        assertEquals("登录/注册", text(mine, R.id.tv_name));
        assertEquals(View.GONE, mine.findViewById(R.id.bt_outlogin).getVisibility());
        assertEquals(View.GONE, badge(mine).getVisibility());
        assertEquals(infoCalls, server.calls().stream().filter("user/getInfo"::equals).count());

        // Logged out, the header entry starts the login screen instead of the profile.
        Screens.click(mine.findViewById(R.id.ll_urer));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onceEveryMessageIsReadTheBadgeGoes() {
        Screens.logIn("13800000001", "abc12345");
        MainActivity main = screens.mineTab();
        View mine = Screens.mine(main);
        // Waits for the starting count of three unread messages before reading them elsewhere.
        TestServer.waitFor(() -> "3".contentEquals(badge(mine).getContentDescription() + ""));

        // read elsewhere meanwhile; back on the tab, nothing is unread
        HttpClient.getRxRestService().readMessage("system", 1).blockingFirst();
        HttpClient.getRxRestService().readMessage("expired_class", 2).blockingFirst();
        HttpClient.getRxRestService().readMessage("live_remind", 3).blockingFirst();
        // Cycles the tab's activity through pause, stop, start and resume, which is what lets it
        // fetch the count again.
        screens.resume(main);
        TestServer.waitFor(() -> badge(mine).getVisibility() == View.GONE);
        // With nothing unread, the badge is hidden and its count description is cleared to null.
        assertNull(badge(mine).getContentDescription());
    }

    @Test
    public void theVersionCheckOffersTheServersUpdateAndLogoutForgetsTheUser() {
        Screens.logIn("13800000001", "abc12345");
        // Kept before logout to check afterwards that the server no longer knows this token.
        String token = UserDaoHelper.getUserToken();
        MainActivity main = screens.mineTab();
        View mine = Screens.mine(main);
        // the offer the start made is put aside; the check asks again
        TestServer.waitFor(() -> latestOffer() != null);
        // The start-up offer is kept so the check's new dialog can be told apart from it by
        // identity.
        AlertDialog atStart = latestOffer();
        Screens.click(mine.findViewById(R.id.ll_check_update));
        TestServer.waitFor(() -> latestOffer() != null && latestOffer() != atStart);
        AlertDialog offer = latestOffer();
        // The dialog's message is the version description held in the server state.
        assertEquals(server.state.object("version").get("desc").getAsString(), shadowOf(offer).getMessage().toString());

        Screens.click(mine.findViewById(R.id.bt_outlogin));
        // Logout completes only after a server reply, hence the wait.
        TestServer.waitFor(() -> !UserDaoHelper.isLogin());
        assertNull(server.state.userByToken(token));
        assertEquals("登录/注册", text(mine, R.id.tv_name));
        assertEquals(View.GONE, mine.findViewById(R.id.bt_outlogin).getVisibility());
        assertTrue(badge(mine).getVisibility() == View.GONE);
    }

    /** The newest dialog, when it offers a new version. */
    private static AlertDialog latestOffer() {
        // Gives null both when there is no dialog and when the latest one has another title, so
        // conditions that compare with null stay false until an offer appears.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && "发现新版本".contentEquals(shadowOf(dialog).getTitle()) ? dialog : null;
    }

    /** The mark BadgeHelper put beside the message icon. */
    private static BadgeHelper badge(View mine) {
        // The badge is a sibling of the message icon inside its parent; if no BadgeHelper child is
        // found, the AssertionError fails the test.
        ViewGroup frame = (ViewGroup) mine.findViewById(R.id.iv_message_amount).getParent();
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof BadgeHelper) {
                return (BadgeHelper) frame.getChildAt(i);
            }
        }
        throw new AssertionError("no badge");
    }
}
