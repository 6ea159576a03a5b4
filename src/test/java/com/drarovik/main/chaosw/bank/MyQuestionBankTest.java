/*
 * Drives the app end to end against the test server: a product is bought from the question-bank
 * tab through Alipay, then shown in my question bank with the progress of its answers. Each test
 * shares one server whose state the assertions read, and a Screens helper that starts and tracks
 * the activities so tearDown can close them. setUp saves exam 11 and logs in before any screen
 * opens. The screens must be walked in order, because each next call takes the activity that the
 * previous screen started.
 */
package com.drarovik.main.chaosw.bank;

import static com.drarovik.main.chaosw.Views.text;
import static com.drarovik.main.chaosw.Views.texts;
import static com.drarovik.main.chaosw.answer.Screens.choose;
import static com.drarovik.main.chaosw.answer.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.TestServer;
import com.drarovik.main.chaosw.answer.Screens;
import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.mvp.view.activity.ConfirmOrderActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MainActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MyQuestionBankActivity;
import com.drarovik.main.chaosw.mvp.view.activity.ProductDetailActivity;
import com.drarovik.main.chaosw.mvp.view.fragment.SectionTableFragment;
import com.drarovik.main.chaosw.topic.TopicActivity;
import com.drarovik.main.chaosw.widget.CircleProgress;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AnswerState;
import server.OrderState;
import server.StubServer;

/** J20's buying and J21: a paid product in my question bank, with the progress of the answers. */
@RunWith(RobolectricTestRunner.class)
public class MyQuestionBankTest {

    /**
     * The one product title that is looked for in the tab and then expected as the only row of my
     * question bank.
     */
    private static final String PRODUCT = "一级建造师·建设工程经济 题库";

    /**
     * Shared test server; its state holds the orders and answer records that the test asserts on.
     */
    private StubServer server;
    /**
     * Records every screen it starts so that tearDown can close them all.
     */
    private final Screens screens = new Screens();

    @Before
    public void setUp() {
        server = TestServer.get();
        // Saves exam id 11 as the chosen exam before any screen reads it.
        UserDaoHelper.savaExam("11", "一级建造师");
        Bank.login();
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    @Test
    public void aPaidProductIsListedWithTheProgressOfTheAnswers() {
        // bought from its screen: the order, paid by Alipay
        MainActivity main = screens.start(MainActivity.class, host -> host.startActivity(new Intent(host, MainActivity.class)));
        RecyclerView products = Bank.questionTab(main).findViewById(R.id.rv_question);
        // The product list loads from the server asynchronously, so wait for the product's title
        // before tapping its row.
        TestServer.waitFor(() -> texts(products, com.drarovik.main.fsjy.R.id.tv_title).contains(PRODUCT));
        Bank.row(products, PRODUCT).findViewById(R.id.btn_buy).performClick();
        ProductDetailActivity shop = screens.next(main, ProductDetailActivity.class);
        Screens.tap(shop.findViewById(R.id.tv_buy_now));
        ConfirmOrderActivity confirm = screens.next(shop, ConfirmOrderActivity.class);
        // Tapping only once the button reads 立即付款 makes sure the screen has finished loading
        // before paying.
        TestServer.waitFor(() -> "立即付款".equals(text(confirm, R.id.btn_confirm_pay)));
        // Makes the next Alipay call report success; without it the payment comes back unpaid and
        // the confirm screen stays open.
        PayTask.payNextForTests();
        Screens.tap(confirm.findViewById(R.id.btn_confirm_pay));
        // A paid order finishes the confirm screen, so finishing is the sign that the payment went
        // through.
        TestServer.waitFor(confirm::isFinishing);
        // get(0) relies on this purchase being the only order in the server state.
        OrderState.Order order = OrderState.of(server.state).orders.get(0);
        assertEquals("tiku", order.targetType);
        assertEquals("301", order.targetId);
        assertEquals(OrderState.PAID, order.status);

        MyQuestionBankActivity bank = openMyQuestionBank();
        RecyclerView mine = bank.findViewById(R.id.rv_question);
        // Row 0 is the bought product: 7 questions in total, none right yet, and a validity line
        // that repeats the order's deadline.
        assertEquals("共7题", text(rows(mine).get(0), R.id.tv_num));
        assertEquals("做对：0题", text(rows(mine).get(0), R.id.tv_section_num));
        assertEquals("有效期至：" + order.deadline, text(rows(mine).get(0), R.id.tv_validity));
        assertEquals("总题量\n7题", text(bank, R.id.tv_total));

        // the item opens the product as bought: every point is practised
        screens.audioService();
        // btn_right on the row opens the product detail in bought mode.
        rows(mine).get(0).findViewById(R.id.btn_right).performClick();
        ProductDetailActivity bought = screens.next(bank, ProductDetailActivity.class);
        assertEquals("有效期至：" + order.deadline, text(bought, R.id.tv_endtime));
        // Bought mode hides the bottom bar that holds the buy button.
        assertEquals(View.GONE, bought.findViewById(R.id.ll_bottom).getVisibility());
        ListView tree = Bank.page(bought, SectionTableFragment.class, 0).findViewById(R.id.list_section);
        // The tree fills asynchronously; two rows means the two top-level chapters before any is
        // opened.
        TestServer.waitFor(() -> tree.getCount() == 2);
        // Tapping row 0 opens the first chapter, so rows 1 and 2 become its points.
        tree.performItemClick(null, 0, 0);
        List<View> points = Bank.treeRows(tree);
        // Point 2, which is locked while unbought, now shows its practice button.
        assertEquals(View.VISIBLE, points.get(2).findViewById(R.id.btn_practice).getVisibility());

        // 资金时间价值: the first right, the second wrong, submitted
        points.get(1).findViewById(R.id.btn_practice).performClick();
        TopicActivity topics = screens.next(bought, TopicActivity.class);
        // 1 / 2 shows that the point's two questions have loaded.
        TestServer.waitFor(() -> "1 / 2".equals(text(topics, R.id.tv_number)));
        // choose takes a zero-based option index; the pager must move to the second question
        // before it is answered.
        choose(topics, 1);
        topics.pager.setCurrentItem(1);
        choose(topics, 0);
        topics.findViewById(R.id.ll_submit).performClick();
        // Accepts the submit dialog; the screen finishes once the answers have been sent.
        Screens.confirm();
        TestServer.waitFor(topics::isFinishing);
        // The first record is this submission, for point 1101, with one right answer of the two.
        AnswerState.Record record = AnswerState.of(server.state).records.get(0);
        assertEquals("1101", record.knowId);
        assertEquals(1, record.rightNum);

        // my question bank again: the ring shows the share right of what was answered
        MyQuestionBankActivity again = openMyQuestionBank();
        // The reload is asynchronous, so wait for the right-answer count before reading the ring.
        TestServer.waitFor(() -> "做对\n1题".equals(text(again, R.id.tv_correct)));
        // 1 right of the 2 answered gives 50%, which is read from the ring's content description.
        assertEquals("50% 正确率", ((CircleProgress) again.findViewById(R.id.progress)).getContentDescription());
        assertEquals("做对：1题", text(rows(again.findViewById(R.id.rv_question)).get(0), R.id.tv_section_num));
    }

    /**
     * Starts my question bank from a plain host activity, lets the delayed refresh run, and waits
     * until the list holds exactly the product, so callers always read a loaded list.
     */
    private MyQuestionBankActivity openMyQuestionBank() {
        MyQuestionBankActivity bank = screens.start(MyQuestionBankActivity.class,
                host -> host.startActivity(new Intent(host, MyQuestionBankActivity.class)));
        RecyclerView mine = bank.findViewById(R.id.rv_question);
        // the refresh layout starts the load a moment after the screen shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Comparing with equals(List.of(PRODUCT)) also fails if any other product is listed.
        TestServer.waitFor(() -> texts(mine, R.id.tv_name).equals(List.of(PRODUCT)));
        return bank;
    }
}
