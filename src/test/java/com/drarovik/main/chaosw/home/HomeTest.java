/*
 * Robolectric tests drive the home tab of MainActivity against a stub server whose state each test
 * edits before it opens a screen. Added courses go into the server's "courses" array first,
 * because the home's first request reads that array. open() records every controller so that
 * tearDown can destroy it, and next() reads which screen a tap asked to start. settle() moves the
 * main looper's clock between a finished load and the next refresh, filter or load-more, so that
 * the refresh layout accepts it.
 */
package com.drarovik.main.chaosw.home;

import static com.drarovik.main.chaosw.Views.layout;
import static com.drarovik.main.chaosw.Views.text;
import static com.drarovik.main.chaosw.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.TestServer;
import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.mvp.view.activity.ComboActivity;
import com.drarovik.main.chaosw.mvp.view.activity.CourseDetailsActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MainActivity;
import com.drarovik.main.chaosw.mvp.view.activity.WebActivity;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.youth.banner.Banner;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.time.Duration;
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

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Course titles of exam 11 in the order the home list shows them: the first four fill the
     * first page, and LAW_CLASS arrives only with load-more. LAW and LAW_CLASS are the two courses
     * of the subject at position 2.
     */
    private static final String ECONOMY = "一级建造师·建设工程经济 精讲班";
    private static final String LAW = "一级建造师·建设工程法规 免费体验课";
    private static final String MANAGEMENT = "一级建造师·建设工程项目管理 精讲班";
    private static final String ECONOMY_EXAMS = "一级建造师·建设工程经济 真题班";
    private static final String LAW_CLASS = "一级建造师·建设工程法规 精讲班";

    /**
     * Shared stub state: tests change server.state before a screen opens, and they count the
     * requests made in server.calls().
     */
    private StubServer server;
    /** Screens a test opened: destroyed after it, so the home tab leaves the EventBus. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestServer.get();
        // Saves exam "11" before any screen opens, so the home asks for that exam's courses; the
        // popup step later replaces it with "12".
        UserDaoHelper.savaExam("11", "一级建造师");
    }

    @After
    public void tearDown() {
        // Pause, stop and destroy run in lifecycle order for every screen a test opened, including
        // screens opened by open() for ComboActivity.
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void homeShowsTheExamFiltersBySubjectSwitchesExamAndOpensCourses() {
        // a course of the other exam, to switch to
        JsonObject other = course("103").deepCopy();
        other.addProperty("id", "301");
        other.addProperty("exam_id", "12");
        other.addProperty("name", "二级建造师·施工管理 精讲班");
        server.state.array("courses").add(other);

        MainActivity main = openHome();
        assertEquals("一级建造师", text(main.findViewById(R.id.tv_test)));
        assertEquals(List.of(ECONOMY, LAW, MANAGEMENT, ECONOMY_EXAMS), titles(main.findViewById(R.id.rv_good)));
        assertEquals(List.of("考试大纲", "报考指南"), gridNames(main.findViewById(R.id.ngbar_viewpager)));
        // Position 0 is "全部", so chooseSubject(main, 2) picks 建设工程法规及相关知识 and position 4 picks
        // 专业工程管理与实务.
        assertEquals(List.of("全部", "建设工程经济", "建设工程法规及相关知识", "建设工程项目管理", "专业工程管理与实务"),
                texts(main.findViewById(R.id.rv_classify), R.id.tv));

        // the banner with a link opens it in the web screen
        Banner banner = main.findViewById(R.id.banner);
        // The banner's first child is its ViewPager; layout() creates the page views, so
        // getChildAt(0) exists before it is clicked.
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        layout(pages);
        assertEquals(2, pages.getAdapter().getCount());
        pages.getChildAt(0).performClick();
        // next() pops the recorded intent, so each later call sees only the screen started after
        // it.
        Intent web = next(main, WebActivity.class);
        assertEquals(server.baseUrl() + "page/notice.html", web.getStringExtra(WebActivity.URL));

        // a course opens its details
        item(main.findViewById(R.id.rv_good), 1).performClick();
        assertEquals("102", next(main, CourseDetailsActivity.class).getStringExtra("ID"));

        // a subject filters the list
        chooseSubject(main, 2);
        // The filtered list holds only LAW and LAW_CLASS. settle() then lets the refresh layout
        // accept the exam reload that follows.
        TestServer.waitFor(() -> titles(main.findViewById(R.id.rv_good)).equals(List.of(LAW, LAW_CLASS)));
        settle();

        // another exam from the popup: saved, and the home reloads with its courses
        TestServer.waitFor(() -> !main.getMvpPresenter().getExams().isEmpty());
        main.findViewById(R.id.ll_test).performClick();
        // Robolectric's application shadow keeps the last popup window shown, which here is the
        // exam chooser.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView exams = popup.findViewById(R.id.rv_popw);
        layout(exams);
        // Exam "12" is the exam_id of the added course 301, so after the reload the list holds
        // only that course.
        button(exams.getChildAt(0), "二级建造师").performClick();
        assertEquals("12", UserDaoHelper.getExamId());
        assertEquals("二级建造师", text(main.findViewById(R.id.tv_test)));
        TestServer.waitFor(() -> titles(main.findViewById(R.id.rv_good)).equals(List.of("二级建造师·施工管理 精讲班")));
    }

    @Test
    public void allIsChosenAndLoadMoreAppendsTheNextCoursesOfAllSubjects() {
        MainActivity main = openHome();
        // Position 0 is "全部". Its visible tv_xiahua view is what the test takes as the mark of the
        // chosen subject.
        View all = item(main.findViewById(R.id.rv_classify), 0);
        assertEquals("全部", text(all.findViewById(R.id.tv)));
        assertEquals(View.VISIBLE, all.findViewById(R.id.tv_xiahua).getVisibility());

        SmartRefreshLayout refresh = main.findViewById(R.id.sr_refresh);
        TestServer.loadMore(refresh);
        // One load-more adds LAW_CLASS after the four first-page courses, for five rows.
        TestServer.waitFor(() -> titles(main.findViewById(R.id.rv_good)).size() == 5);
        assertEquals(List.of(ECONOMY, LAW, MANAGEMENT, ECONOMY_EXAMS, LAW_CLASS), titles(main.findViewById(R.id.rv_good)));
    }

    @Test
    public void subjectWithoutCoursesShowsTheEmptyView() {
        MainActivity main = openHome();
        // Position 4 has no courses on the server. The EmptyWrapper around the adapter then
        // reports a single row of its empty type, with the text "暂无课程".
        chooseSubject(main, 4);
        RecyclerView good = main.findViewById(R.id.rv_good);
        TestServer.waitFor(() -> good.getAdapter().getItemViewType(0) == EmptyWrapper.ITEM_TYPE_EMPTY);
        assertEquals(1, good.getAdapter().getItemCount());
        assertEquals("暂无课程", text(item(good, 0)));
    }

    @Test
    public void moreOpensThePackagesPagedOnLoadMore() {
        // six packages of the exam: two pages
        for (int i = 2; i <= 6; i++) {
            JsonObject extra = course("201").deepCopy();
            extra.addProperty("id", "20" + i);
            extra.addProperty("name", "一级建造师 套餐" + i);
            server.state.array("courses").add(extra);
        }
        MainActivity main = openHome();
        main.findViewById(R.id.tv_gd).performClick();
        // Robolectric only records startActivity, so the combo screen is built from the intent
        // that the main screen asked for.
        ComboActivity combo = open(ComboActivity.class, next(main, ComboActivity.class));
        RecyclerView list = combo.findViewById(R.id.rv);
        // the screen asks for a refresh on resume; the refresh layout starts it 400 ms later (not yet on screen)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The first page holds 201 and 套餐2 to 套餐4. Load-more then adds 套餐5 and 套餐6, for six rows.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        assertEquals(List.of("一级建造师 经济+管理 双科套餐", "一级建造师 套餐2", "一级建造师 套餐3", "一级建造师 套餐4"),
                titles(list));

        SmartRefreshLayout refresh = combo.findViewById(R.id.smartrefreshlayout);
        TestServer.loadMore(refresh);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 6);
        assertEquals(List.of("一级建造师 套餐5", "一级建造师 套餐6"), titles(list).subList(4, 6));
        // the last page was reached: once the footer settles, no further load-more
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(RefreshState.None, refresh.getState());
        assertFalse(refresh.autoLoadMore());
    }

    /**
     * Waits for the four first-page titles and then settles, so a test's first filter or load-more
     * is not ignored.
     */
    private MainActivity openHome() {
        MainActivity main = open(MainActivity.class, new Intent());
        TestServer.waitFor(() -> titles(main.findViewById(R.id.rv_good)).size() == 4);
        settle();
        return main;
    }

    /**
     * The refresh layout shows a refresh for at least 300 ms of real time and then settles on the
     * looper's clock: after a fast answer it takes no new refresh or load-more until that clock
     * moves on.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Clicks the R.id.tv text view inside the subject row at that adapter position, not the row
     * itself.
     */
    private void chooseSubject(MainActivity main, int position) {
        item(main.findViewById(R.id.rv_classify), position).findViewById(R.id.tv).performClick();
    }

    /**
     * Linear search by id string that returns the live object from the server array, so callers
     * copy it before editing. A missing id fails the test with that id.
     */
    private JsonObject course(String id) {
        for (int i = 0; i < server.state.array("courses").size(); i++) {
            JsonObject c = server.state.array("courses").get(i).getAsJsonObject();
            if (id.equals(c.get("id").getAsString())) {
                return c;
            }
        }
        throw new AssertionError("no course " + id);
    }

    /**
     * setup() takes the screen through create, start and resume to visible. The controller is kept
     * so tearDown can destroy the screen.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Compares class names, so a tap that started a different screen fails here with both
        // names shown.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The exam button of that name in a row of the exam popup. */
    private static View button(View row, String name) {
        // Only child views that are laid out are searched, so the caller lays out the popup list
        // before calling this.
        RecyclerView buttons = row.findViewById(R.id.rc_ite1);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (name.equals(text(buttons.getChildAt(i).findViewById(R.id.normal_button)))) {
                return buttons.getChildAt(i).findViewById(R.id.normal_button);
            }
        }
        throw new AssertionError("no exam " + name);
    }

    /** The names on the first page of the exam-special grid. */
    private static List<String> gridNames(ViewPager pager) {
        // Each item view is built by the adapter with no convertView, so every item on page one is
        // read whatever the grid has laid out.
        layout(pager);
        GridView grid = (GridView) pager.getChildAt(0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(text(grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_item_name)));
        }
        return names;
    }

    private static List<String> titles(RecyclerView list) {
        return texts(list, R.id.tv_title);
    }

    private static View item(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position that has no bound holder, so
        // the list is laid out first.
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
