/*
 * Robolectric tests of the course details screen, run against the stub server from TestServer.
 * Each test starts the screen through CourseDetailsActivity.startAction from a plain host
 * activity, then waits on its views as the server's answers arrive. It then drives the directory,
 * details and reviews tabs and the presenter's share calls, and checks what the views, the video
 * player and the recorded share requests hold. Every controller a test builds goes into opened,
 * and tearDown runs each one down after the test.
 */
package com.drarovik.main.chaosw.course;

import static com.drarovik.main.chaosw.Views.layout;
import static com.drarovik.main.chaosw.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.TestServer;
import com.drarovik.main.chaosw.base.App;
import com.drarovik.main.chaosw.mvp.view.activity.CourseDetailsActivity;
import com.drarovik.main.chaosw.player.MyJZVideoPlayerStandard;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cn.jzvd.Jzvd;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CourseDetailsTest {

    /**
     * Taken from TestServer in setUp, so expected URLs can be built from its baseUrl().
     */
    private StubServer server;
    /** The screens a test opened: destroyed after it, so none stays on the EventBus for the next. */
    private final List<ActivityController<CourseDetailsActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestServer.get();
    }

    @After
    public void tearDown() {
        // JUnit makes a new instance for each test, so this list holds only the current test's
        // screens and needs no clearing.
        for (ActivityController<CourseDetailsActivity> screen : opened) {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void courseShowsIntroDirectoryFreeLessonReviewsAndShares() {
        // Course 101 has two teacher versions, two pages of reviews and a free first lesson, all
        // of which this test walks through.
        CourseDetailsActivity course = open("101");
        assertEquals("一级建造师·建设工程经济 精讲班", text(course, R.id.tv_title));
        assertEquals("398.00元", text(course, R.id.tv_price));

        // the directory (first tab) lists the lessons of the first teacher version
        RecyclerView directory = course.findViewById(R.id.rv_directory);
        assertEquals(List.of("第1讲 资金时间价值的计算", "第2讲 技术方案经济效果评价", "第3讲 技术方案不确定性分析"),
                titles(directory, R.id.tv_title));

        // a free lesson goes to the player with the address the server gives
        item(directory, 0).performClick();
        MyJZVideoPlayerStandard player = course.findViewById(R.id.videoplayer);
        // Clicking the free lesson asks the server for its address first, so the player only has a
        // data source once that answer has arrived.
        TestServer.waitFor(() -> player.jzDataSource != null);
        assertEquals(server.baseUrl() + "media/10101/index.m3u8", player.jzDataSource.getCurrentUrl());
        // Checking PREPARING as well as the URL shows the player was started, not only given the
        // address.
        assertEquals(Jzvd.STATE_PREPARING, player.state);

        // The details tab loads its rich text only when chosen, hence the wait on the rt view's
        // content.
        course.findViewById(R.id.rb_details).performClick();
        TestServer.waitFor(() -> text(course, R.id.rt).contains("的全部考点"));

        // reviews: ten a page, the next page on load-more
        course.findViewById(R.id.rb_evaluation).performClick();
        // The reviews list counts its header as a row: 1 + 10 is the header plus the first page of
        // ten reviews.
        TestServer.waitFor(() -> rows(course) == 1 + 10);
        SmartRefreshLayout refresh = course.findViewById(R.id.smartrefreshlayout);
        TestServer.loadMore(refresh);
        // The second page adds two more reviews, giving 1 + 12 rows, so course 101 has twelve
        // reviews in all.
        TestServer.waitFor(() -> rows(course) == 1 + 12);

        // the popup's share buttons stay hidden (the share keys are withheld): call what its QQ button calls
        course.getMvpPresenter().share(CourseDetailsActivity.QQ);
        // The share is asynchronous, so the test waits for the bundle the QQ path leaves on
        // App.mTencent before reading its title, target URL and summary.
        TestServer.waitFor(() -> App.mTencent.lastShare != null);
        Bundle shared = App.mTencent.lastShare;
        assertEquals("一级建造师·建设工程经济 精讲班", shared.getString("title"));
        assertEquals(server.baseUrl() + "share/course/101", shared.getString("targetUrl"));
        assertTrue(shared.getString("summary").startsWith("本课程系统讲解建设工程经济"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // bitmaps that keep to the rules on recycled ones
    public void twoWechatSharesInARowBothCarryTheCourseCover() {
        // Registers the com.tencent.mm package with Robolectric's package manager before the
        // screen opens, so any installed-app check on the WECHAT share finds it.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        CourseDetailsActivity course = open("101");
        for (int i = 0; i < 2; i++) {
            // Cleared each round so the wait below sees this round's request, not the one left by
            // the first share.
            WXAPIFactory.lastReq = null;
            course.getMvpPresenter().share(CourseDetailsActivity.WECHAT);
            TestServer.waitFor(() -> WXAPIFactory.lastReq != null);
            // The thumbnail travels as encoded bytes in the request's message, so it is decoded
            // back to a bitmap to measure it.
            byte[] thumb = ((SendMessageToWX.Req) WXAPIFactory.lastReq).message.thumbData;
            Bitmap picture = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
            // the server's covers are 64 pixels square; the app icon that stands in on failure is 48
            assertEquals(64, picture.getWidth());
        }
    }

    @Test
    public void choosingAnotherTeacherVersionReloadsTheDirectory() {
        CourseDetailsActivity course = open("101");
        RecyclerView teachers = course.findViewById(R.id.rc_teacher);
        assertEquals(View.VISIBLE, course.findViewById(R.id.ll_teacher).getVisibility());
        // The teacher row is shown for course 101, and its list names the two versions in the
        // server's order.
        assertEquals(List.of("王建平 2024版", "李敏 2023版"), titles(teachers, R.id.cb_teacher));

        // Picks the second version, whose directory holds two lessons instead of the first
        // version's three.
        item(teachers, 1).findViewById(R.id.cb_teacher).performClick();
        RecyclerView directory = course.findViewById(R.id.rv_directory);
        // The change in item count from 3 to 2 is what shows the directory was reloaded for the
        // new version.
        TestServer.waitFor(() -> directory.getAdapter().getItemCount() == 2);
        assertEquals(List.of("第1讲 资金时间价值（2023版）", "第2讲 经济效果评价（2023版）"),
                titles(directory, R.id.tv_title));
    }

    @Test
    public void loadMorePastTheLastPageSaysThereIsNoMore() {
        // Course 103 has only three reviews, one page with header: 1 + 3 rows.
        CourseDetailsActivity course = open("103");
        course.findViewById(R.id.rb_evaluation).performClick();
        TestServer.waitFor(() -> rows(course) == 1 + 3);

        // Resets recorded toasts so the wait below cannot match one from an earlier step.
        ShadowToast.reset();
        TestServer.loadMore(course.findViewById(R.id.smartrefreshlayout));
        TestServer.waitFor(() -> "没有更多评价了".equals(ShadowToast.getTextOfLatestToast()));
        // The empty next page adds no rows, so the count stays at 4.
        assertEquals(1 + 3, rows(course));
    }

    @Test
    public void unknownCourseShowsTheServersMessage() {
        // Uses start, not open: open waits for a non-empty title, which never comes for an unknown
        // course.
        CourseDetailsActivity course = start("999");
        TestServer.waitFor(() -> "课程不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(course, R.id.tv_title));
        assertEquals(0, ((RecyclerView) course.findViewById(R.id.rv_directory)).getAdapter().getItemCount());
        // The error is only shown as a toast; the screen stays open with an empty title and
        // directory.
        assertFalse(course.isFinishing());
    }

    /** Opens a class the way the course lists do, and waits for its details. */
    private CourseDetailsActivity open(String id) {
        CourseDetailsActivity course = start(id);
        TestServer.waitFor(() -> !text(course, R.id.tv_title).isEmpty());
        return course;
    }

    /**
     * Registers the controller in opened before setup, so tearDown still destroys it if setup or a
     * later step fails.
     */
    private CourseDetailsActivity start(String id) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The host plays the part of a course list: startAction fills the intent, and the test
        // takes that intent back from the host's shadow instead of building its own extras.
        CourseDetailsActivity.startAction(host, "0", "", id);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<CourseDetailsActivity> screen = Robolectric.buildActivity(CourseDetailsActivity.class, intent);
        opened.add(screen);
        return screen.setup().get();
    }

    /** The rows of the reviews list: its header and the reviews. */
    private static int rows(CourseDetailsActivity course) {
        RecyclerView reviews = course.findViewById(R.id.rv_course);
        // Returns -1 while the reviews list is not yet in the layout, so the wait conditions stay
        // false instead of throwing.
        return reviews == null ? -1 : reviews.getAdapter().getItemCount();
    }

    private static View item(RecyclerView list, int position) {
        // Rows get view holders only after the list is laid out; a position with no bound row
        // yields null, and the itemView access then throws.
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> titles(RecyclerView list, int id) {
        layout(list);
        List<String> titles = new ArrayList<>();
        // Reads the attached child rows, not the adapter, so only rows the layout has placed are
        // returned; the view under id must be a TextView or a subclass, else the cast throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return titles;
    }
}
