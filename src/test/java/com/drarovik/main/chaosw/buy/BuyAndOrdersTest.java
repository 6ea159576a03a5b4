package com.drarovik.main.chaosw.buy;

import static com.drarovik.main.chaosw.Views.layout;
import static com.drarovik.main.chaosw.Views.text;
import static com.drarovik.main.chaosw.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.TestServer;
import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.mvp.model.CourseDetails;
import com.drarovik.main.chaosw.mvp.model.LoginBean;
import com.drarovik.main.chaosw.mvp.model.Pay;
import com.drarovik.main.chaosw.mvp.view.activity.ConfirmOrderActivity;
import com.drarovik.main.chaosw.mvp.view.activity.CourseDetailsActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MyOrderActivity;
import com.drarovik.main.chaosw.mvp.view.activity.OrderDetailsActivity;
import com.drarovik.main.chaosw.mvp.view.activity.WebActivity;
import com.drarovik.main.chaosw.net.HttpClient;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import server.OrderState;
import server.State;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BuyAndOrdersTest {

    private static final String COURSE_101 = "一级建造师·建设工程经济 精讲班";

    private StubServer server;
    private State.User user;

    @Before
    public void setUp() {
        server = TestServer.get();
        // the seeded account, saved as the login screen saves it (its coupons are in the seed)
        user = server.state.userByMobile("13800000001");
        // The token comes from the server's own login, so the app's requests are accepted for this
        // account.
        String token = server.state.login(user);
        // Only id and token are set; Gson leaves the other LoginBean fields at their defaults.
        UserDaoHelper.savaUser(new Gson().fromJson("{\"id\":\"" + user.id + "\",\"token\":\"" + token + "\"}",
                LoginBean.class));
    }

    /** J39: a shop page from the server; its buy link of the free course opens the order, paid at once. */
    @Test
    @SuppressWarnings("deprecation")
    public void shopPageBuyLinkOpensTheOrderAndAFreeCourseIsPurchasedAtOnce() throws IOException {
        String shop = server.baseUrl() + "shop/index.html";
        WebActivity web = start(WebActivity.class, host -> WebActivity.startAction(host, shop, "")).get();
        // Assertions run on the inner system WebView, whose shadow records loads and holds the
        // clients the app set.
        WebView engine = engine(web);
        assertEquals(shop, shadowOf(engine).getLastLoadedUrl());

        // what the engine gets from that address: its title names the screen, its buy link is tapped
        Document page = Jsoup.connect(shop).get();
        shadowOf(engine).getWebChromeClient().onReceivedTitle(engine, page.title());
        assertEquals("课程商城", text(web, R.id.tv_top_name));
        String link = page.select("li:contains(免费体验课) a").attr("href");
        // true means the app took the link over and opened the order screen instead of loading it.
        assertTrue(shadowOf(engine).getWebViewClient().shouldOverrideUrlLoading(engine, link));

        ConfirmOrderActivity confirm = next(web, ConfirmOrderActivity.class).get();
        // 去开通 shows once the order details have arrived.
        TestServer.waitFor(() -> "去开通".equals(text(confirm, R.id.btn_confirm_pay)));
        assertEquals("一级建造师·建设工程法规 免费体验课", text(confirm, R.id.tv_title_pop));
        assertEquals("0.00", text(confirm, R.id.tv_price));

        // nothing to pay: straight to the purchased tab
        confirm.findViewById(R.id.btn_confirm_pay).performClick();
        TestServer.waitFor(confirm::isFinishing);
        // The first order in the server's state is the one just created.
        OrderState.Order order = orders().orders.get(0);
        assertEquals("102", order.targetId);
        assertEquals(OrderState.PAID, order.status);
        assertEquals("free", order.payType);
        MyOrderActivity purchased = next(confirm, MyOrderActivity.class).get();
        // Page 1 is the 已付款 tab.
        assertEquals(1, ((ViewPager) purchased.findViewById(R.id.view_pager)).getCurrentItem());
        waitForRows(purchased, 1, List.of(order.sn));
    }

    /** J07: course screen, confirm, coupon, Alipay unpaid (pending), then paid (purchased). */
    @Test
    public void buyingACourseWithACouponStaysPendingUntilAlipayPays() {
        CourseDetailsActivity course = start(CourseDetailsActivity.class,
                host -> CourseDetailsActivity.startAction(host, "0", "", "101")).get();
        TestServer.waitFor(() -> !text(course, R.id.tv_title).isEmpty());
        course.findViewById(R.id.ll_apply).performClick();
        ConfirmOrderActivity confirm = next(course, ConfirmOrderActivity.class).get();
        TestServer.waitFor(() -> "398.00".equals(text(confirm, R.id.tv_price)));
        assertEquals(COURSE_101, text(confirm, R.id.tv_title_pop));

        // the popup's coupons: pick 满100减20
        confirm.findViewById(R.id.youhuiquan).performClick();
        View popup = popup();
        RecyclerView coupons = popup.findViewById(R.id.rc);
        // Row 1 is the 20 coupon, 满100减20.
        assertEquals(List.of("10.0", "20.0"), texts(coupons, R.id.tv_price));
        row(coupons, 1).performClick();
        popup.findViewById(R.id.bt).performClick();
        assertEquals("满100减20.0", text(confirm, R.id.tv_quan));

        // 去开通 creates the order: the server takes the coupon off
        confirm.findViewById(R.id.btn_confirm_pay).performClick();
        TestServer.waitFor(() -> "立即付款".equals(text(confirm, R.id.btn_confirm_pay)));
        OrderState.Order order = orders().orders.get(0);
        // 398.00 less the 20 coupon gives 378.00.
        assertEquals("378.00", order.price);
        assertEquals(order.sn, text(confirm, R.id.tv_orderid));
        assertEquals("¥378.00", text(confirm, R.id.tv_price_pop));

        // Alipay comes back unpaid: the failure toast, and the order waits in the pending tab
        confirm.findViewById(R.id.btn_confirm_pay).performClick();
        // Without payNextForTests, the next Alipay payment comes back unpaid.
        TestServer.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // order is the server's own record, so its status follows later changes without being read
        // again.
        assertEquals(OrderState.PENDING, order.status);
        waitForRows(start(MyOrderActivity.class, host -> MyOrderActivity.startAction(host, 0)).get(), 0,
                List.of(order.sn));

        // paid this time: the server had the notice, the purchased tab shows the order
        PayTask.payNextForTests();
        // Arms the next PayTask payment to succeed.
        confirm.findViewById(R.id.btn_confirm_pay).performClick();
        TestServer.waitFor(confirm::isFinishing);
        assertEquals(OrderState.PAID, order.status);
        assertEquals("alipay", order.payType);
        // Paying also finishes the course screen that opened the order.
        assertTrue(course.isFinishing());
        MyOrderActivity purchased = next(confirm, MyOrderActivity.class).get();
        assertEquals(1, ((ViewPager) purchased.findViewById(R.id.view_pager)).getCurrentItem());
        waitForRows(purchased, 1, List.of(order.sn));
    }

    /** J08: a pending order is paid by WeChat (not finished), cancelled, and its details shown. */
    @Test
    public void pendingOrderOpensWechatPayIsCancelledAndShowsItsDetails() throws IOException {
        // Coupon 2 is 满100减20, so the order comes to 398 less 20, which is 378.
        String sn = createOrder("101", "2");
        MyOrderActivity orders = start(MyOrderActivity.class, host -> MyOrderActivity.startAction(host, 0)).get();
        waitForRows(orders, 0, List.of(sn));
        View row = row(list(orders, 0), 0);
        assertEquals("378.00元", text(row, R.id.tv_hj));
        assertEquals("20.00元", text(row, R.id.tv_yhj));

        // pay it by WeChat: the server's pay page loads; back from it unpaid, the query says so
        row.performClick();
        ActivityController<ConfirmOrderActivity> payScreen = next(orders, ConfirmOrderActivity.class);
        ConfirmOrderActivity confirm = payScreen.get();
        // The payment choices show only after the order has loaded.
        TestServer.waitFor(() -> confirm.findViewById(R.id.ll_wechat).getVisibility() == View.VISIBLE);
        assertEquals(sn, text(confirm, R.id.tv_orderid));
        confirm.findViewById(R.id.ll_wechat).performClick();
        confirm.findViewById(R.id.btn_confirm_pay).performClick();
        ShadowWebView wechat = shadowOf(engine(confirm));
        TestServer.waitFor(() -> wechat.getLastLoadedUrl() != null);
        assertEquals(server.baseUrl() + "pay/wechat?sn=" + sn, wechat.getLastLoadedUrl());
        // The pay page is loaded with the server's base address as Referer.
        assertEquals(server.baseUrl(), wechat.getLastAdditionalHttpHeaders().get("Referer"));
        assertTrue(Jsoup.connect(wechat.getLastLoadedUrl()).get().text().contains("应付金额：¥378.00"));
        // Pausing and resuming the screen is how coming back from WeChat looks to it.
        payScreen.pause().resume();
        TestServer.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        OrderState.Order order = orders().bySn(sn);
        assertEquals(OrderState.PENDING, order.status);

        // cancelled from the list: it gives its coupon back and moves to the cancelled tab
        row.findViewById(R.id.tv_qx).performClick();
        // Cancelling needs the dialog's confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        TestServer.waitFor(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(OrderState.CANCELLED, order.status);
        // Cancelling frees coupon 2 for later orders.
        assertFalse(orders().couponUsed(user.id, 2));
        waitForRows(orders, 0, List.of());
        ((ViewPager) orders.findViewById(R.id.view_pager)).setCurrentItem(2);
        waitForRows(orders, 2, List.of(sn));

        row(list(orders, 2), 0).performClick();
        OrderDetailsActivity details = next(orders, OrderDetailsActivity.class).get();
        TestServer.waitFor(() -> sn.equals(text(details, R.id.tv_sn)));
        assertEquals("已取消", text(details, R.id.tv_state));
        assertEquals(COURSE_101, text(details, R.id.tv_name));
        // The coupon shows as a deduction, while the pay price stays 378.00.
        assertEquals("-20.00元", text(details, R.id.tv_coupon));
        assertEquals("¥378.00", text(details, R.id.tv_pay_price));
        // A cancelled order offers no payment.
        assertEquals(View.GONE, details.findViewById(R.id.ll_pay).getVisibility());
    }

    /** The coupon rule: usable once the price reaches its minimum, and not while an open order holds it or once past its last day. */
    @Test
    public void popupOffersCouponsFromTheirMinimumButNotOneAnOpenOrderHolds() {
        // Coupon 1, 无门槛 10, is now held by an open order for course 103.
        createOrder("103", "1");
        JsonObject expired = server.state.array("coupons").get(0).getAsJsonObject().deepCopy();
        expired.addProperty("id", 9);
        // Coupon 9 copies a usable coupon but carries a date range that has already passed.
        expired.addProperty("time_text", "2020-01-01至2020-12-31");
        server.state.array("coupons").add(expired);
        CourseDetails course = new CourseDetails();
        course.setType("class");
        course.setId("101");
        // The screen gets a CourseDetails extra directly, type class and id 101.
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class)
                        .putExtra("courseDetails", course)).setup().get();
        TestServer.waitFor(() -> "398.00".equals(text(confirm, R.id.tv_price)));

        confirm.findViewById(R.id.youhuiquan).performClick();
        View popup = popup();
        RecyclerView coupons = popup.findViewById(R.id.rc);
        // 无门槛 10 is held by the order of 103; 满100减20 is reached by 398
        assertEquals(List.of("20.0"), texts(coupons, R.id.tv_price));
        // rb2 switches the popup to the coupons that cannot be used.
        popup.findViewById(R.id.rb2).performClick();
        // 满10000减500 is not, nor the 无门槛 10 past its last day, which no order takes
        assertEquals(List.of("500.0", "10.0"), texts(coupons, R.id.tv_price));
        Map<String, String> params = new HashMap<>();
        params.put("type", "class");
        params.put("id", "101");
        params.put("couponId", "9");
        // The server also refuses the expired coupon when an order is created, not only when the
        // popup lists coupons.
        assertEquals("该优惠券不可用", HttpClient.getRxRestService().createOrder(params).blockingFirst().getMsg());
    }

    /** Cancelling an order paid meanwhile: the list shows the server's refusal, the order stays paid. */
    @Test
    public void cancellingAnOrderPaidMeanwhileShowsTheServersRefusal() {
        // No coupon, so no coupon is involved in the cancel.
        String sn = createOrder("101", null);
        MyOrderActivity orders = start(MyOrderActivity.class, host -> MyOrderActivity.startAction(host, 0)).get();
        waitForRows(orders, 0, List.of(sn));

        // meanwhile it is paid in the Alipay app
        Map<String, String> pay = new HashMap<>();
        pay.put("sn", sn);
        pay.put("type", "alipay");
        // Pays outside the app's screens, so the open order list still shows the order as pending.
        Pay info = HttpClient.getRxRestService().pay(pay).blockingFirst().getResult();
        PayTask.payNextForTests();
        // Alipay's resultStatus 9000 means the payment succeeded.
        assertEquals("9000", new PayTask(null).payV2(info.getInfo(), true).get("resultStatus"));

        row(list(orders, 0), 0).findViewById(R.id.tv_qx).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        // The server refuses the cancel, and its message is shown as the toast.
        TestServer.waitFor(() -> "订单已支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(OrderState.PAID, orders().bySn(sn).status);
    }

    // ---- helpers

    private OrderState orders() {
        return OrderState.of(server.state);
    }

    /** A pending order made through the app's API, as the confirm screen makes it. */
    private static String createOrder(String courseId, String couponId) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "class");
        params.put("id", courseId);
        if (couponId != null) {
            params.put("couponId", couponId);
        }
        // blockingFirst waits for the server, so the order exists before the method returns its
        // sn.
        return HttpClient.getRxRestService().createOrder(params).blockingFirst().getResult().getSn();
    }

    /** Opens a screen the way its callers do (launch gets the calling activity). */
    private static <T extends Activity> ActivityController<T> start(Class<T> screen, Consumer<Activity> launch) {
        // A plain host activity records the intent that launch starts, without running the target
        // screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        launch.accept(host);
        return next(host, screen);
    }

    /** The screen that activity started, created and shown. */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails at once if a different screen was started.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, so the screen's first requests are sent.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** The system web view inside the X5 stand-in. */
    private static WebView engine(Activity activity) {
        // Child 0 of the webview container is the system WebView.
        return (WebView) ((ViewGroup) activity.findViewById(R.id.webview)).getChildAt(0);
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The list of one page of MyOrderActivity (0 待付款, 1 已付款, 2 已取消). */
    private static RecyclerView list(MyOrderActivity activity, int page) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>". A page
        // not yet created has no fragment, and the lookup fails.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + page)
                .getView().findViewById(R.id.rv);
    }

    private static void waitForRows(MyOrderActivity activity, int page, List<String> sns) {
        TestServer.waitFor(() -> texts(list(activity, page), R.id.tv_number).equals(sns));
    }

    private static View row(RecyclerView list, int position) {
        // The list must be laid out first, or the holder for the position is null.
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
