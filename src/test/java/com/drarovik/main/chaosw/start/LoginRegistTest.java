/*
 * Runs login, registration and password reset against the stub server's users and SMS codes. Each
 * screen is built through open, which keeps its controller for tearDown, and next checks the
 * target of the intent a screen started before the test builds that screen from it. Codes are read
 * from the server's smsCodes under "scene:phone", and success is judged by comparing the stored
 * login token with the server user's token.
 */
package com.drarovik.main.chaosw.start;

import static com.drarovik.main.chaosw.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.TestServer;
import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.mvp.view.activity.LoginActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MyOrderActivity;
import com.drarovik.main.chaosw.mvp.view.activity.RegistActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.State;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginRegistTest {

    /**
     * The account the registration test creates, apart from the account 13800000001 the login test
     * uses.
     */
    private static final String PHONE = "13900000002";

    private StubServer server;
    /** Screens a test opened: destroyed after it (the code countdown stops with its screen). */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestServer.get();
    }

    @After
    public void tearDown() {
        // Destroying each screen stops its code countdown, so none runs on into another test.
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void gatedScreenAsksForLoginAndARegisteredAccountGetsIn() {
        // Without a login the orders screen finishes at once and starts LoginActivity.
        MyOrderActivity orders = open(MyOrderActivity.class, new Intent());
        assertTrue(orders.isFinishing());
        LoginActivity login = open(LoginActivity.class, next(orders, LoginActivity.class));
        // The agreement box is ticked before any login attempt in these tests.
        login.findViewById(R.id.cb_agreement).performClick();

        logIn(login, "13800000001", "wrong-password");
        // The error text arrives once the server has answered, so the test waits until it is
        // non-empty.
        TestServer.waitFor(() -> !text(login, R.id.tv_error).isEmpty());
        assertEquals("账号或密码错误", text(login, R.id.tv_error));
        // A refused password stores no login.
        assertFalse(UserDaoHelper.isLogin());

        logIn(login, "13800000001", "abc12345");
        TestServer.waitFor(login::isFinishing);
        // The stored token is the one the server holds for that user.
        assertEquals(server.state.userByMobile("13800000001").token, UserDaoHelper.getUserToken());
        // Once logged in, the same gated screen stays open.
        assertFalse(open(MyOrderActivity.class, new Intent()).isFinishing());
    }

    @Test
    public void registerWithACodeThenResetThePasswordAndLogInWithIt() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        // The register link starts RegistActivity, built here from that intent.
        login.findViewById(R.id.tv_regist).performClick();
        RegistActivity regist = open(RegistActivity.class, next(login, RegistActivity.class));
        // Registration asks for its code under the scene "register", so the key read is
        // "register:13900000002".
        fill(regist, code(regist, "register"), "first123");
        TestServer.waitFor(regist::isFinishing);
        State.User user = server.state.userByMobile(PHONE);
        assertEquals(user.token, UserDaoHelper.getUserToken());
        // A finished registration also finishes the login screen that started it.
        assertTrue(login.isFinishing());

        LoginActivity again = open(LoginActivity.class, new Intent());
        again.findViewById(R.id.tv_forget).performClick();
        // The forgotten-password link starts RegistActivity again, now with codes under "forgot".
        RegistActivity reset = open(RegistActivity.class, next(again, RegistActivity.class));
        fill(reset, code(reset, "forgot"), "second456");
        TestServer.waitFor(reset::isFinishing);
        assertEquals("重置成功", ShadowToast.getTextOfLatestToast());

        again.findViewById(R.id.cb_agreement).performClick();
        logIn(again, PHONE, "second456");
        TestServer.waitFor(again::isFinishing);
        // Logging in with the new password gives the same user's token, so the reset changed the
        // password and not the account.
        assertEquals(user.token, UserDaoHelper.getUserToken());
    }

    @Test
    public void emptyPhoneShowsTheHintAndSendsNothing() {
        // Opened directly in registration mode, with no phone typed.
        RegistActivity regist = open(RegistActivity.class,
                new Intent().putExtra("type", RegistActivity.REGIST_TYPE));
        // The code button stays disabled while the phone field is empty.
        assertFalse(regist.findViewById(R.id.btn_code).isEnabled());
        // The server's call count before the attempt; an equal count afterwards shows nothing was
        // sent.
        int calls = server.calls().size();
        type(regist, R.id.et_code, "123456");
        type(regist, R.id.et_password, "first123");
        type(regist, R.id.et_password_true, "first123");
        regist.findViewById(R.id.btn_regist).performClick();

        assertEquals("请检查手机号是否有误！", ShadowToast.getTextOfLatestToast());
        assertEquals(calls, server.calls().size());
        assertFalse(regist.isFinishing());
    }

    /** Types the phone, asks for a code and reads it where the phone would show it. */
    private String code(RegistActivity screen, String scene) {
        type(screen, R.id.et_phone, PHONE);
        screen.findViewById(R.id.btn_code).performClick();
        // The code exists only once the server has handled the request, so its key is waited for
        // before reading it.
        TestServer.waitFor(() -> server.state.smsCodes.containsKey(scene + ":" + PHONE));
        return server.state.smsCodes.get(scene + ":" + PHONE);
    }

    private static void fill(RegistActivity screen, String code, String password) {
        type(screen, R.id.et_code, code);
        type(screen, R.id.et_password, password);
        type(screen, R.id.et_password_true, password);
        screen.findViewById(R.id.btn_regist).performClick();
    }

    private static void logIn(LoginActivity login, String account, String password) {
        type(login, R.id.et_account, account);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        opened.add(controller);
        // setup brings the screen to resumed before it is returned.
        return controller.setup().get();
    }

    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails the test when the screen started anything but the expected class;
        // getNextStartedActivity also takes the intent off Robolectric's queue.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }
}
