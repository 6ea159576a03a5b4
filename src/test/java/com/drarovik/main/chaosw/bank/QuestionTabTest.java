/*
 * Checks the question-bank tab of the main screen against the test server, with exam 11 saved and
 * no login. The test adds a product of exam 12 to the server state, checks that only exam 11's two
 * products are listed with their prices and counts, and checks where each buy button leads. It
 * then switches the exam through the popup and waits for the list to reload with exam 12's
 * product. The switch waits for the first refresh to settle, because the reload goes through
 * autoRefresh.
 */
package com.drarovik.main.chaosw.bank;

import static com.drarovik.main.chaosw.Views.text;
import static com.drarovik.main.chaosw.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.TestServer;
import com.drarovik.main.chaosw.answer.Screens;
import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.mvp.model.ProductInfoBean;
import com.drarovik.main.chaosw.mvp.view.activity.MainActivity;
import com.drarovik.main.chaosw.mvp.view.activity.ProductDetailActivity;
import com.drarovik.main.chaosw.mvp.view.activity.SelectProductSubjectActivity;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** J19: the question-bank tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class QuestionTabTest {

    private StubServer server;
    private final Screens screens = new Screens();

    @Before
    public void setUp() {
        server = TestServer.get();
        UserDaoHelper.savaExam("11", "一级建造师");
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    @Test
    public void theTabShowsTheExamsProductsAndAnotherExamReloadsThem() {
        // a product of the other exam, to switch to
        JsonObject other = server.state.array("products").get(0).getAsJsonObject().deepCopy();
        // A copy of the first product with a new id, exam 12 and its own name; it must stay hidden
        // while exam 11 is saved.
        other.addProperty("id", "309");
        other.addProperty("exam_id", "12");
        other.addProperty("name", "二级建造师·施工管理 题库");
        server.state.array("products").add(other);

        MainActivity main = screens.start(MainActivity.class, host -> host.startActivity(new Intent(host, MainActivity.class)));
        View tab = Bank.questionTab(main);
        RecyclerView products = tab.findViewById(R.id.rv_question);
        // Two rows means exam 12's product was left out.
        TestServer.waitFor(() -> texts(products, R.id.tv_title).size() == 2);
        assertEquals("一级建造师", text(tab, R.id.tv_test));
        assertEquals(List.of("一级建造师·建设工程经济 题库", "一级建造师 经济+法规 题库套餐"), texts(products, R.id.tv_title));
        // counted by the server: the papers of the subject, the questions of its chapters
        assertEquals(List.of("¥99.00", "¥168.00"), texts(products, R.id.tv_price));
        assertEquals(List.of("试题套数：2套", "试题套数：2套"), texts(products, R.id.tv_num));
        assertEquals(List.of("章节题数：7题", "章节题数：7题"), texts(products, R.id.tv_section_num));
        // Only the first row's validity is checked.
        assertEquals("有效期：12个月", texts(products, R.id.tv_validity).get(0));

        // one subject opens its details, the package asks for the subject first
        Bank.row(products, "一级建造师·建设工程经济 题库").findViewById(R.id.btn_buy).performClick();
        // The single product's detail receives the product under the key product_info, unlike the
        // order screen's key.
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("301", ((ProductInfoBean) details.getSerializableExtra("product_info")).getId());
        // The package goes to the subject picker instead of the detail.
        Bank.row(products, "一级建造师 经济+法规 题库套餐").findViewById(R.id.btn_buy).performClick();
        assertEquals(SelectProductSubjectActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // another exam from the popup: the tab reloads with its products
        // autoRefresh starts only from a settled layout, so the first load's refresh must have closed
        SmartRefreshLayout refresh = tab.findViewById(R.id.sr_refresh);
        // Both conditions are needed: the popup offers the exams from the presenter's list, and
        // the layout must be settled first.
        TestServer.waitFor(() -> !main.getMvpPresenter().getExams().isEmpty() && refresh.getState() == RefreshState.None);
        tab.findViewById(R.id.ll_test).performClick();
        // The popup is the latest one the application shadow recorded.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Bank.examButton(popup.findViewById(R.id.rv_popw), "二级建造师").performClick();
        // Choosing an exam saves 12 at once, before the list has reloaded.
        assertEquals("12", UserDaoHelper.getExamId());
        // The reloaded list holds exactly the exam 12 product.
        TestServer.waitFor(() -> texts(products, R.id.tv_title).equals(List.of("二级建造师·施工管理 题库")));
        assertEquals("二级建造师", text(tab, R.id.tv_test));
    }
}
