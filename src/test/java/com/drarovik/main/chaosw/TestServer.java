package com.drarovik.main.chaosw;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.mvp.model.LoginBean;
import com.drarovik.main.chaosw.net.HttpClient;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import org.greenrobot.eventbus.EventBus;
import server.OrderState;
import server.State;
import server.StubServer;

/** The stub server for the tests: one per JVM, its state fresh for each test. */
public final class TestServer {

    /**
     * Static, so every test class in the JVM shares one server.
     */
    private static StubServer server;

    /** Starts the server once and points the app at it; call before the app's first request. */
    public static synchronized StubServer get() {
        if (server == null) {
            server = new StubServer();
            try {
                // start() gives the base URL, which reaches the app through this system property.
                System.setProperty("chaosw.base_url", server.start());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // Runs on every call, the first too, so each test begins from fresh state.
        server.reset();
        // ButterKnife takes one click per main-loop turn (a static flag set again by a posted task);
        // a test that ended right after a click left it unset, as the loop's tasks go with the test
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // The field is static, hence the null target.
            enabled.setBoolean(null, true);
            // the EventBus outlives a test: screens that a test left open would answer the next one's events
            Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
            subscribers.setAccessible(true);
            // A copy of the keys is taken first, as unregistering removes entries from the map
            // being walked.
            for (Object subscriber : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
                EventBus.getDefault().unregister(subscriber);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    /** Logs the seeded account in and saves it as the login screen does. */
    public static State.User login() {
        State.User user = server.state.userByMobile("13800000001");
        String token = server.state.login(user);
        // Only id and token are stored, as the login screen's bean carries them.
        UserDaoHelper.savaUser(new Gson().fromJson("{\"id\":\"" + user.id + "\",\"token\":\"" + token + "\"}",
                LoginBean.class));
        return user;
    }

    /**
     * Buys an item ("class", "package", a question-bank product ...) for the logged-in user through the
     * app's own order and Alipay calls, as the confirm screen does; a free one is paid at once.
     * Returns the order's sn.
     */
    public static String buy(String type, String id) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("id", id);
        // blockingFirst waits on the calling thread for the server's reply.
        String sn = HttpClient.getRxRestService().createOrder(params).blockingFirst().getResult().getSn();
        // A free item comes back already paid, so no payment call is made.
        if (OrderState.PAID.equals(OrderState.of(server.state).bySn(sn).status)) {
            return sn;
        }
        Map<String, String> pay = new HashMap<>();
        pay.put("sn", sn);
        pay.put("type", "alipay");
        PayTask.payNextForTests();
        new PayTask(null).payV2(HttpClient.getRxRestService().pay(pay).blockingFirst().getResult().getInfo(), true);
        return sn;
    }

    /**
     * Runs the main looper, its clock going on by 50 ms a turn (a refresh layout takes a new pull only
     * once the last one has settled), until the condition holds (requests answer on other threads).
     */
    public static void waitFor(BooleanSupplier condition) {
        // Ten real seconds. With a 20 ms sleep per turn that is at most 500 turns, up to 25 s of
        // looper time.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            // The condition is checked after a turn, so even one already true costs 50 ms of
            // looper time.
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is kept for the caller, and the wait ends without failing.
                Thread.currentThread().interrupt();
                return;
            }
        }
        fail("timed out");
    }

    /** Pulls up for the next page once the refresh layout has settled from its last load: it takes none before. */
    public static void loadMore(SmartRefreshLayout refresh) {
        waitFor(() -> refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
    }

    /** Pulls down to load again once the refresh layout has settled from its last load. */
    public static void refresh(SmartRefreshLayout refresh) {
        waitFor(() -> refresh.getState() == RefreshState.None);
        refresh.autoRefresh();
    }

    private TestServer() {
    }
}
