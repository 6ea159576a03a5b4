/*
 * Exercises the product detail screen against the test server in three cases: an unbought package,
 * an unbought single product with many papers, and a bought product whose paper is taken and
 * scored. The first test walks from the question tab through the subject picker into the detail
 * screen, checking the chapter tree, locked points, the paper pages, the service line and the buy
 * intent. The second grows the server's paper list and pages through it with load-more to the end.
 * The third marks the product bought in server state, takes a paper in exam mode and checks the
 * refreshed score and the parse. The helpers call the app's REST service directly and block for
 * its first result, to read what the server hands out outside any screen.
 */
package com.drarovik.main.chaosw.bank;

import static com.drarovik.main.chaosw.Views.text;
import static com.drarovik.main.chaosw.Views.texts;
import static com.drarovik.main.chaosw.answer.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.TestServer;
import com.drarovik.main.chaosw.answer.Screens;
import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.mvp.model.HttpResult;
import com.drarovik.main.chaosw.mvp.model.ProductInfoBean;
import com.drarovik.main.chaosw.mvp.view.activity.ConfirmOrderActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MainActivity;
import com.drarovik.main.chaosw.mvp.view.activity.PaperDetailActivity;
import com.drarovik.main.chaosw.mvp.view.activity.ProductDetailActivity;
import com.drarovik.main.chaosw.mvp.view.activity.SelectProductSubjectActivity;
import com.drarovik.main.chaosw.mvp.view.fragment.PaperTableFragment;
import com.drarovik.main.chaosw.mvp.view.fragment.SectionTableFragment;
import com.drarovik.main.chaosw.topic.TopicActivity;
import com.drarovik.main.chaosw.topic.TopicBean;
import com.drarovik.main.chaosw.net.HttpClient;
import com.drarovik.main.chaosw.topic.TopicClient;
import com.drarovik.main.chaosw.topic.TopicResultActivity;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** J20: a product's subject, its chapter tree and papers, the service line and buying. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

    /**
     * Title of the two-subject package; tapping its buy button leads to the subject picker first.
     */
    private static final String PACKAGE = "一级建造师 经济+法规 题库套餐";

    private StubServer server;
    private final Screens screens = new Screens();

    @Before
    public void setUp() {
        server = TestServer.get();
        UserDaoHelper.savaExam("11", "一级建造师");
        // Logs in before any screen starts, so every screen opens with the session already saved.
        Bank.login();
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    @Test
    public void aPackageAsksTheSubjectThenShowsItsChaptersAndPapers() {
        MainActivity main = screens.start(MainActivity.class, host -> host.startActivity(new Intent(host, MainActivity.class)));
        RecyclerView products = Bank.questionTab(main).findViewById(R.id.rv_question);
        TestServer.waitFor(() -> texts(products, com.drarovik.main.fsjy.R.id.tv_title).contains(PACKAGE));
        Bank.row(products, PACKAGE).findViewById(R.id.btn_buy).performClick();

        SelectProductSubjectActivity select = screens.next(main, SelectProductSubjectActivity.class);
        RecyclerView subjects = select.findViewById(R.id.rv_content);
        // The picker loads its subjects from the server, so wait for both rows before reading
        // them.
        TestServer.waitFor(() -> texts(subjects, R.id.stv_content).size() == 2);
        assertEquals(List.of("建设工程经济", "建设工程法规及相关知识"), texts(subjects, R.id.stv_content));
        // Picking the first subject opens the detail for that subject.
        rows(subjects).get(0).findViewById(R.id.stv_content).performClick();

        ProductDetailActivity detail = screens.next(select, ProductDetailActivity.class);
        assertEquals(PACKAGE, text(detail, R.id.tv_title));
        assertEquals("¥168.00", text(detail, R.id.tv_price));
        assertEquals("章节题数:7题", text(detail, R.id.tv_section_total));
        // Not bought, so the bottom bar with the buy button is shown.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_bottom).getVisibility());
        TabLayout tabs = detail.findViewById(R.id.tabs);
        assertEquals("章节题库", String.valueOf(tabs.getTabAt(0).getText()));
        assertEquals("历年真题", String.valueOf(tabs.getTabAt(2).getText()));

        // the chapters of the chosen subject; a chapter opens on a tap and shows its points
        ListView tree = Bank.page(detail, SectionTableFragment.class, 0).findViewById(R.id.list_section);
        // The tree fills asynchronously; two rows are the two top-level chapters, both closed.
        TestServer.waitFor(() -> tree.getCount() == 2);
        assertEquals(List.of("第一章 工程经济", "第二章 工程财务"), Bank.treeTitles(tree));
        // Tapping row 0 expands the first chapter in place and inserts its two points after it.
        tree.performItemClick(null, 0, 0);
        assertEquals(List.of("第一章 工程经济", "资金时间价值", "技术方案经济效果评价", "第二章 工程财务"), Bank.treeTitles(tree));
        List<View> rows = Bank.treeRows(tree);
        // 0/2题 means none of the point's two questions has been answered.
        assertEquals("0/2题", text(rows.get(1), R.id.tv_number));
        // not bought: the free point is practised, the other locked
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.btn_practice).getVisibility());
        assertEquals(View.GONE, rows.get(2).findViewById(R.id.btn_practice).getVisibility());
        assertEquals(View.VISIBLE, rows.get(2).findViewById(R.id.iv_suo).getVisibility());
        // A second tap closes the chapter back to two rows; the third reopens it so its free point
        // can be tapped.
        tree.performItemClick(null, 0, 0);
        assertEquals(2, tree.getCount());
        tree.performItemClick(null, 0, 0);
        Bank.treeRows(tree).get(1).findViewById(R.id.btn_practice).performClick();
        // Practising the free point starts TopicActivity, and the topic client keeps the URL and
        // parameters it was given.
        assertEquals(TopicActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertEquals("chapter/get_list", TopicClient.getInstance().getUrl());
        // The id parameter is the Integer 1101, so a string "1101" would not pass this assertion.
        assertEquals(1101, TopicClient.getInstance().getPam().get("id"));

        // the subject's papers of each type; the free one opens its details
        ((ViewPager) detail.findViewById(R.id.view_pager)).setCurrentItem(1);
        // The pager position and Bank.page's index differ here: pager item 1 pairs with index 2,
        // and item 2 below pairs with index 1.
        RecyclerView papers = Bank.page(detail, PaperTableFragment.class, 2).findViewById(R.id.rv_content);
        TestServer.waitFor(() -> texts(papers, R.id.tv_name).size() == 1);
        View paper = rows(papers).get(0);
        assertEquals("2023年一级建造师《建设工程经济》模拟试卷", text(paper, R.id.tv_name));
        assertEquals("共5题", text(paper, R.id.tv_num));
        // A free paper offers 测试, and its redo button opens the paper details with the paper id as
        // a string extra.
        assertEquals("测试", text(paper, R.id.btn_redo));
        paper.findViewById(R.id.btn_redo).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(PaperDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("5001", open.getStringExtra("id"));
        // the other is locked until bought, and the server gives its questions, or a locked point's, to no one else
        ((ViewPager) detail.findViewById(R.id.view_pager)).setCurrentItem(2);
        RecyclerView real = Bank.page(detail, PaperTableFragment.class, 1).findViewById(R.id.rv_content);
        TestServer.waitFor(() -> texts(real, R.id.tv_name).equals(List.of("2022年一级建造师《建设工程经济》真题")));
        // The locked paper has no redo button at all.
        assertEquals(View.GONE, rows(real).get(0).findViewById(R.id.btn_redo).getVisibility());
        // Asking the server directly for the locked paper's or the locked point's questions fails,
        // so the lock is enforced by the server as well as the screen.
        assertFalse(questions("paper/getInfo", "paperId", "5002").isSuccess());
        assertFalse(questions("chapter/get_list", "id", "1102").isSuccess());

        // the service line dials the agency's number; buying opens the order for the package
        Screens.tap(detail.findViewById(R.id.ll_server));
        // The service line starts the dialer with the number filled in; ACTION_DIAL does not place
        // the call itself.
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1228", dial.getDataString());
        Screens.tap(detail.findViewById(R.id.tv_buy_now));
        Intent buy = shadowOf(detail).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), buy.getComponent().getClassName());
        // The order screen receives the product under the key ProductInfoBean, carrying the
        // package's id 302.
        assertEquals("302", ((ProductInfoBean) buy.getSerializableExtra("ProductInfoBean")).getId());
    }

    @Test
    public void thePaperListPagesToItsLastPage() {
        // twelve papers of the subject and type: two pages of ten
        for (int i = 1; i <= 11; i++) {
            // deepCopy leaves the original entry unchanged while each copy gets its own id and
            // name.
            JsonObject more = server.state.array("papers").get(1).getAsJsonObject().deepCopy();
            more.addProperty("id", String.valueOf(5100 + i));
            more.addProperty("name", "历年真题 " + i);
            server.state.array("papers").add(more);
        }
        // Opens product 301, as the server lists it, directly and unbought.
        ProductDetailActivity detail = open(product("301"), false);
        ((ViewPager) detail.findViewById(R.id.view_pager)).setCurrentItem(2);
        View page = Bank.page(detail, PaperTableFragment.class, 1);
        RecyclerView papers = page.findViewById(R.id.rv_content);
        // The first load brings exactly one page of ten.
        TestServer.waitFor(() -> papers.getAdapter().getItemCount() == 10);

        SmartRefreshLayout refresh = page.findViewById(com.drarovik.main.fsjy.R.id.refresh);
        // loadMore asks for the next page; the count reaching 12 shows that the last two arrived.
        TestServer.loadMore(refresh);
        TestServer.waitFor(() -> papers.getAdapter().getItemCount() == 12);
        // Page two holds the last two entries of the server's list, copies 10 and 11.
        assertEquals(List.of("历年真题 10", "历年真题 11"), texts(papers, R.id.tv_name).subList(10, 12));
        // the last page was reached: once the footer settles, no further load-more
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(RefreshState.None, refresh.getState());
        // autoLoadMore returns false when it starts no further load, so the list has marked its
        // end.
        assertFalse(refresh.autoLoadMore());
    }

    @Test
    public void aBoughtFinishedPaperShowsItsScoreAndOpensItsResult() {
        // Marks product 301 as bought in server state before the screen opens.
        TestServer.buy("tiku", "301");
        screens.audioService();
        // buy=true opens the detail in bought mode.
        ProductDetailActivity detail = open(product("301"), true);
        ((ViewPager) detail.findViewById(R.id.view_pager)).setCurrentItem(1);
        View page = Bank.page(detail, PaperTableFragment.class, 2);
        RecyclerView papers = page.findViewById(R.id.rv_content);
        TestServer.waitFor(() -> texts(papers, R.id.tv_name).size() == 1);
        // Not taken yet: the button reads 测试 and the parse button is hidden.
        assertEquals("测试", text(rows(papers).get(0), R.id.btn_redo));
        assertEquals(View.GONE, rows(papers).get(0).findViewById(R.id.btn_parse).getVisibility());

        // the paper taken in exam mode: one right answer of five
        rows(papers).get(0).findViewById(R.id.btn_redo).performClick();
        PaperDetailActivity paper = screens.next(detail, PaperDetailActivity.class);
        TestServer.waitFor(() -> "题数：5道".equals(text(paper, R.id.tv_number)));
        // Exam mode starts TopicActivity over the paper's five questions.
        paper.findViewById(R.id.tv_exam_mode).performClick();
        TopicActivity topics = screens.next(paper, TopicActivity.class);
        TestServer.waitFor(() -> "1 / 5".equals(text(topics, R.id.tv_number)));
        // Only the first question is answered, with option 1, before submitting, which gives one
        // right answer of five.
        Screens.choose(topics, 1);
        topics.findViewById(R.id.ll_submit).performClick();
        Screens.confirm();
        TestServer.waitFor(topics::isFinishing);
        // After submitting, the topic screen starts the result screen.
        screens.next(topics, TopicResultActivity.class);

        // back on the list, refreshed: the score, redo and the parse of the result
        TestServer.refresh(page.findViewById(com.drarovik.main.fsjy.R.id.refresh));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 重测 on the button shows that the paper now has a record.
        TestServer.waitFor(() -> "重测".equals(text(rows(papers).get(0), R.id.btn_redo)));
        View done = rows(papers).get(0);
        // One right answer scores 2分, as the server's record reports it.
        assertEquals("得分：2分", text(done, R.id.tv_section_num));
        assertEquals("做对1题", text(done, R.id.tv_correct_num));
        done.findViewById(R.id.btn_parse).performClick();
        // The parse opens TopicActivity first; the result screen is started over it only later,
        // hence the wait for one more started activity.
        TopicActivity parse = screens.next(detail, TopicActivity.class);
        // the result opens over it once the server's statistics of the record are in, and back leads to it
        TestServer.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // Going back from the result screen returns to the parse screen.
        screens.back(screens.next(detail, TopicResultActivity.class), parse);
        // its pages are the record's five questions
        parse.pager.setCurrentItem(4);
        // The last page reads 5 / 5, so the parse covers all five of the record's questions.
        assertEquals("5 / 5", text(parse, R.id.tv_number));
    }

    /** The server's answer to the app's call for the questions of a paper or knowledge point. */
    private static HttpResult<List<TopicBean>> questions(String url, String key, String id) {
        // Builds a one-key parameter map and blocks for the first emission of the topic call;
        // isSuccess on the result tells whether the server gave the questions.
        Map<String, Object> map = new HashMap<>();
        map.put(key, id);
        return HttpClient.getRxRestService().getTopic(url, map).blockingFirst();
    }

    /** A product of the tab, as the server lists it. */
    private static ProductInfoBean product(String id) {
        // Searches only page 1 of exam 11's products, so an id listed beyond that page ends in the
        // AssertionError.
        Map<String, Object> map = new HashMap<>();
        map.put("exam_id", "11");
        map.put("page", 1);
        for (ProductInfoBean p : HttpClient.getRxRestService().gettiku(true, map).blockingFirst().getResult().getList()) {
            if (id.equals(p.getId())) {
                return p;
            }
        }
        throw new AssertionError("no product " + id);
    }

    private ProductDetailActivity open(ProductInfoBean product, boolean buy) {
        // Starts the detail the way its callers do, through startAction with the product, the
        // calling activity and whether it is bought.
        return screens.start(ProductDetailActivity.class, host -> ProductDetailActivity.startAction(product, host, buy));
    }
}
