/*
 * Tests the coupon screen from the mine tab. It has three pager pages, and each page lists coupons
 * of one type in pages of ten, loading more on pull. Coupons and an order that holds one of them
 * are added to the stub server before the screen opens. Each page's fragment is found through the
 * tag the pager gives it.
 */
package com.drarovik.main.chaosw.mine;

import static com.drarovik.main.chaosw.Views.text;
import static com.drarovik.main.chaosw.Views.texts;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.TestServer;
import com.drarovik.main.chaosw.mvp.view.activity.CouponsActivity;
import com.drarovik.main.chaosw.net.HttpClient;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** J09: the user's coupons by type, page by page, from the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

    private final Screens screens = new Screens();
    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
        // Logs in as the mobile number that the added coupons carry.
        Screens.logIn("13800000001", "abc12345");
    }

    @After
    public void tearDown() {
        screens.destroyAll();
    }

    @Test
    public void couponsAreListedByTypeAndTheNextPageLoadsOnPull() {
        // the agency gave this user eleven more coupons, one of them past its last day
        for (int i = 1; i <= 11; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("id", 100 + i);
            c.addProperty("mobile", "13800000001");
            c.addProperty("amount", i);
            c.addProperty("min_use_price", "0");
            c.addProperty("type_name", "无门槛券");
            c.addProperty("time_text", i == 11 ? "2020-01-01至2020-12-31" : "2024-01-01至2030-12-31");
            server.state.array("coupons").add(c);
        }
        // an open order holds coupon 1 (无门槛 10)
        Map<String, String> order = new HashMap<>();
        order.put("type", "class");
        order.put("id", "101");
        order.put("couponId", "1");
        // The order holds coupon 1, so it shows on page 1 and not among the unused ones.
        HttpClient.getRxRestService().createOrder(order).blockingFirst();

        CouponsActivity coupons = screens.open(screens.mineTab(), R.id.rl_coupons, CouponsActivity.class);
        // 待使用: 满减 20 and 500 of the seed and ten of the new ones, ten a page
        TestServer.waitFor(() -> texts(list(coupons, 0), R.id.tv_price).size() == 10);
        assertEquals("10", text(page(coupons, 0), R.id.tv_nuber));
        SmartRefreshLayout refresh = page(coupons, 0).findViewById(R.id.smartrefreshlayout);
        TestServer.loadMore(refresh);
        TestServer.waitFor(() -> texts(list(coupons, 0), R.id.tv_price).size() == 12);
        List<String> unused = texts(list(coupons, 0), R.id.tv_price);
        assertEquals(List.of("20", "500", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"), unused);
        assertEquals("12", text(page(coupons, 0), R.id.tv_nuber));
        assertEquals("满100可用", texts(list(coupons, 0), R.id.tv_full).get(0));

        ((ViewPager) coupons.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Page 1 holds only coupon 1, amount 10, which the open order holds.
        TestServer.waitFor(() -> texts(list(coupons, 1), R.id.tv_price).equals(List.of("10")));
        assertEquals("有效期：2024-01-01至2030-12-31", texts(list(coupons, 1), R.id.tv_time).get(0));

        ((ViewPager) coupons.findViewById(R.id.view_pager)).setCurrentItem(2);
        // Page 2 holds only coupon 11, whose period has ended.
        TestServer.waitFor(() -> texts(list(coupons, 2), R.id.tv_price).equals(List.of("11")));
        assertEquals(View.VISIBLE, page(coupons, 2).findViewById(R.id.ll_nuber).getVisibility());
    }

    @Test
    public void aTypeWithoutCouponsShowsTheEmptyView() {
        CouponsActivity coupons = screens.open(screens.mineTab(), R.id.rl_coupons, CouponsActivity.class);
        ((ViewPager) coupons.findViewById(R.id.view_pager)).setCurrentItem(1);
        // The wait is for three coupon_list requests before page 1's empty tip is read.
        TestServer.waitFor(() -> server.calls().stream().filter("order/coupon_list"::equals).count() >= 3);
        TestServer.waitFor(() -> !texts(list(coupons, 1), R.id.tv_empty_tip).isEmpty());
        assertEquals(List.of("暂无数据"), texts(list(coupons, 1), R.id.tv_empty_tip));
        assertEquals(View.GONE, page(coupons, 1).findViewById(R.id.ll_nuber).getVisibility());
    }

    private static View page(CouponsActivity activity, int index) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>". A page
        // that was never created has no fragment under its tag.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + index).getView();
    }

    private static RecyclerView list(CouponsActivity activity, int index) {
        return page(activity, index).findViewById(R.id.rv);
    }
}
