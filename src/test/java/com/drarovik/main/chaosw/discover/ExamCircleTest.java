/*
 * Robolectric tests of the exam circle inside the main screen's discover tab, run against the stub
 * server with a user logged in by setUp. The tests change and read server state directly through
 * HttpClient's Rx service with blocking calls, for publishing and for listing public posts. They
 * drive the UI to list and page posts, open a picture and a post's comments, comment, like and
 * delete. They then check the result on screen and on the server through publicPosts. Every
 * controller built goes into opened and is run down in tearDown.
 */
package com.drarovik.main.chaosw.discover;

import static com.drarovik.main.chaosw.Views.layout;
import static com.drarovik.main.chaosw.Views.text;
import static com.drarovik.main.chaosw.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.TestServer;
import com.drarovik.main.chaosw.mvp.model.ExamCircleDynamicBean;
import com.drarovik.main.chaosw.mvp.view.activity.CommentDetailActivity;
import com.drarovik.main.chaosw.mvp.view.activity.ImageDetailsActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MainActivity;
import com.drarovik.main.chaosw.mvp.view.fragment.DiscoverFragment;
import com.drarovik.main.chaosw.mvp.view.fragment.ExamGroupFragment;
import com.drarovik.main.chaosw.net.HttpClient;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ExamCircleTest {

    private StubServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestServer.get();
        // Logs in before each test, so the posting, liking and deleting requests act as that user.
        TestServer.login();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void circleListsPostsWithCommentsAndPicturesAndTheUsersOwnToDelete() {
        // Posted before the screen opens, so it heads the first page ahead of the server's four
        // own posts.
        postAsTheUser("我的第一条动态");
        MainActivity main = openCircle();
        RecyclerView list = posts(main);
        assertEquals(List.of("我的第一条动态", "今天把经济的资金时间价值刷完了，公式一定要自己推一遍！",
                "法规的合同部分有没有好的记忆方法？", "分享一张我的错题本照片，大家一起加油", "管理科目的网络计划终于搞懂了"),
                texts(list, R.id.tv_content));
        // Even the user's own post offers no delete button in the public list; deleting is offered
        // under the user's own tab.
        assertEquals(View.GONE, item(list, 0).findViewById(R.id.iv_delete).getVisibility());
        // The list's parent is the refresh layout, cast here to trigger load-more; the second page
        // adds two posts: 5 + 2 = 7.
        TestServer.loadMore((SmartRefreshLayout) list.getParent());
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 7);

        // a post's picture opens alone
        item(list, 1).findViewById(R.id.iv_img).performClick();
        Intent picture = next(main, ImageDetailsActivity.class);
        // The post now at position 1 carries the picture; the intent passes its full server
        // address as path.
        assertEquals(server.baseUrl() + "img/post-6.png", picture.getStringExtra("path"));
        ImageDetailsActivity shown = open(ImageDetailsActivity.class, picture);
        shown.findViewById(R.id.iv_back_left).performClick();
        assertTrue(shown.isFinishing());

        // a post opens with its comments; sending adds one (an empty one is refused by the screen)
        item(list, 1).findViewById(R.id.tv_comment).performClick();
        CommentDetailActivity post = open(CommentDetailActivity.class, next(main, CommentDetailActivity.class));
        RecyclerView comments = post.findViewById(R.id.rv_content);
        // The comment list holds one row ahead of the two comments, hence 1 + 2.
        TestServer.waitFor(() -> comments.getAdapter().getItemCount() == 1 + 2);
        assertEquals("评论(2)", text(post.getHead().findViewById(R.id.tv_comment_num)));
        // the post above them as wide as the list
        assertEquals(comments.getWidth(), post.getHead().getWidth());
        EditText input = post.findViewById(R.id.et_comment);
        // With the field empty, the screen shows its toast and sends nothing, and the count stays
        // the same.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        input.setText("推导一遍确实记得牢");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The new comment lists first below the leading row, which is why subList(1, 4) starts
        // with it and row 1 carries the name.
        TestServer.waitFor(() -> comments.getAdapter().getItemCount() == 1 + 3);
        assertEquals("评论成功，请耐心等待审核", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("推导一遍确实记得牢", "确实，推导一遍就记住了", "收藏了，谢谢分享"),
                texts(comments, R.id.tv_content).subList(1, 4));
        assertEquals("张三", text(item(comments, 1).findViewById(R.id.tv_name)));

        // my posts: the user's own, which can be deleted
        // (the list's load-more footer settles first; meanwhile the tab would not reload)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.sbtn_user).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The wait ends only when the tab shows exactly the one post this user made.
        TestServer.waitFor(() -> texts(posts(main), R.id.tv_content).equals(List.of("我的第一条动态")));
        // Taken after the reload, so the delete and the wait below act on the list of the user's
        // own posts.
        RecyclerView mine = posts(main);
        item(mine, 0).findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        TestServer.waitFor(() -> texts(mine, R.id.tv_content).isEmpty());
        // Checks the server as well as the screen: the deleted post no longer appears in the
        // public list.
        assertEquals(0, publicPosts().stream().filter(p -> "我的第一条动态".equals(p.getContent())).count());
    }

    @Test
    public void likeTogglesWithTheCountFromTheServer() {
        MainActivity main = openCircle();
        // The first post starts with three likes and is not liked by this user.
        TextView like = item(posts(main), 0).findViewById(R.id.tv_like);
        assertEquals("3", text(like));

        like.performClick();
        TestServer.waitFor(() -> "4".equals(text(like)));
        // The left drawable's fill is red while liked and white when not, and the server's is_digg
        // and digg_num follow each toggle: 3 to 4 and back to 3.
        assertEquals(0xFFE53935, fill(like.getCompoundDrawables()[0]));
        assertEquals(1, publicPosts().get(0).getIs_digg());
        assertEquals(4, publicPosts().get(0).getDigg_num());

        like.performClick();
        TestServer.waitFor(() -> "3".equals(text(like)));
        assertEquals(0xFFFFFFFF, fill(like.getCompoundDrawables()[0]));
        assertEquals(0, publicPosts().get(0).getIs_digg());
        assertEquals(3, publicPosts().get(0).getDigg_num());
    }

    @Test
    public void deletingAnotherUsersPostIsRefusedByTheServer() {
        // The first public post belongs to another user, since this test posts nothing of its own.
        ExamCircleDynamicBean others = publicPosts().get(0);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommentDetailActivity.Companion.startAction(host, others, true);
        CommentDetailActivity post = open(CommentDetailActivity.class, next(host, CommentDetailActivity.class));

        post.getHead().findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        TestServer.waitFor(() -> "只能删除自己的动态".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(post.isFinishing());
        // Nothing was removed: the server still lists six posts, five on page 1 and one on page 2.
        assertEquals(6, publicPosts().size() + publicPosts(2).size());
    }

    /** The main screen as it starts, turned to its discover tab, with the first page of posts. */
    private MainActivity openCircle() {
        // A bare intent opens the main screen as a normal start would.
        MainActivity main = open(MainActivity.class, new Intent());
        ((TabLayout) main.findViewById(R.id.tab)).getTabAt(0).select();
        // Idling the main looper for a second lets the tab switch and fragment setup run before
        // the list is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestServer.waitFor(() -> posts(main) != null && texts(posts(main), R.id.tv_content).size() == 5);
        return main;
    }

    /** The exam circle's list (null until the discover tab has made it). */
    private static RecyclerView posts(MainActivity main) {
        // Searches the discover fragment's child fragments for an exam group page whose view
        // exists; until the tab has built it, this returns null.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DiscoverFragment) {
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    if (page instanceof ExamGroupFragment && page.getView() != null) {
                        return page.getView().findViewById(R.id.rv_content);
                    }
                }
            }
        }
        return null;
    }

    /** Posts as the server lists them to the user. */
    static List<ExamCircleDynamicBean> publicPosts() {
        return publicPosts(1);
    }

    private static List<ExamCircleDynamicBean> publicPosts(int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        // blockingFirst waits for the service's first answer and unwraps its result list, so
        // callers get page contents synchronously.
        return HttpClient.getRxRestService().getPublicDynamic(params).blockingFirst().getResult().getList();
    }

    /** A text post of the logged-in user, sent as the publish screen sends it. */
    private static void postAsTheUser(String content) {
        Map<String, RequestBody> map = new HashMap<>();
        map.put("content", RequestBody.create(MediaType.parse("text/plain"), content));
        // Sent with an empty list of picture parts and only a plain-text content part.
        HttpClient.getRxRestService().publicDynamic(new ArrayList<>(), map).blockingFirst();
    }

    private static int fill(Drawable drawable) {
        // Reads the solid colour of the drawable; anything other than a GradientDrawable makes the
        // cast throw.
        return ((GradientDrawable) drawable).getColor().getDefaultColor();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        // Added before setup, so tearDown still destroys a screen whose setup failed.
        opened.add(controller);
        return controller.setup().get();
    }

    private static Intent next(Activity from, Class<?> expected) {
        // If no activity was started, this intent is null and the component lookup throws;
        // otherwise its target class must match the expected screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static View item(RecyclerView list, int position) {
        // Lays the list out first, since rows have no view holders before that.
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
