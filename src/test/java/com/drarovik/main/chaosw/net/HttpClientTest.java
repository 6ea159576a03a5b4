/*
 * Checks HttpClient's Rx service against the StubServer. The first test reads a parsed result
 * straight from a blocking call. The other two subscribe through BasePresenter.addSubscribe with a
 * BaseObserver made by RecordingView, then wait until the view says the call is over.
 * RecordingView stores what the observer hands it: the failure message, the success value and the
 * finished and loggedOut flags. Its other BaseView callbacks do nothing or return null.
 */
package com.drarovik.main.chaosw.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.drarovik.main.chaosw.TestServer;
import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.base.BaseView;
import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.mvp.model.CommonBean;
import com.drarovik.main.chaosw.mvp.model.HttpResult;
import com.drarovik.main.chaosw.mvp.model.LoginBean;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    private StubServer server;

    @Before
    public void setUp() {
        // Each test gets the StubServer from TestServer before it runs.
        server = TestServer.get();
    }

    @Test
    public void signedCallIsVerifiedAndParsed() {
        // blockingFirst holds the test thread until the first emission, so this test needs no
        // looper wait.
        HttpResult<List<CommonBean>> result = HttpClient.getRxRestService()
                .getExams(true, new HashMap<>()).blockingFirst();
        // The server's msg is the assertion message, so a refused call shows why it failed.
        assertTrue(result.getMsg(), result.isSuccess());
        // get(0) needs at least one exam in the list; an empty list throws instead of failing the
        // assert.
        assertEquals("建造师", result.getResult().get(0).getName());
    }

    @Test
    public void savedUsersTokenIsSent() {
        LoginBean bean = new Gson().fromJson("{\"id\":\"7\",\"token\":\"stale\"}", LoginBean.class);
        // The user has to be saved before the call below is subscribed, because the request is
        // expected to carry this stored token.
        UserDaoHelper.savaUser(bean);
        // the server does not know this token: the observer takes the token-lost path
        RecordingView view = new RecordingView();
        // a call without the token header carries the saved user's token
        new BasePresenter<>(view).addSubscribe(HttpClient.getRxRestService().getPlayUrl("1"), view.observer());
        // Either onFinish or logout ends this wait, because both set finished.
        TestServer.waitFor(() -> view.finished);
        // Only logout() sets loggedOut, so this proves the observer took the token-lost path.
        assertTrue(view.loggedOut);
    }

    @Test
    public void failedAnswerReachesOnFailure() {
        // Each test gets a new view, so every field starts as null or false.
        RecordingView view = new RecordingView();
        // user/bullet needs the platform ("agent"): the server refuses the call
        new BasePresenter<>(view).addSubscribe(HttpClient.getRxRestService().getAdvertisingContent(true, new HashMap<>()),
                view.observer());
        TestServer.waitFor(() -> view.finished);
        // The failure text is the server's message for the missing parameter, handed on unchanged
        // by onFailure.
        assertEquals("缺少参数agent", view.failure);
        // A refused call must not be treated as a lost token.
        assertFalse(view.loggedOut);
        // onSuccees never ran.
        assertNull(view.success);
    }

    /** A screen that records what the observer hands it. */
    static class RecordingView implements BaseView {
        /**
         * Set only by onFailure; it stays null while the call succeeds or is still running.
         */
        String failure;
        Object success;
        boolean finished;
        boolean loggedOut;

        /**
         * Each call gives a new observer bound to this view. Its three overrides only store into
         * the fields above, and the test reads those fields from its wait conditions.
         */
        BaseObserver<Object> observer() {
            return new BaseObserver<Object>(this) {
                @Override
                protected void onSuccees(Object o) {
                    success = o;
                }

                @Override
                protected void onFailure(String msg) {
                    failure = msg;
                }

                @Override
                protected void onFinish() {
                    finished = true;
                }
            };
        }

        @Override public void Fail(Object o) { }
        @Override public void successful(Object o) { }
        @Override public void Toast(String text) { }
        @Override public void refreshAdapter() { }
        @Override public void showLoading(boolean cancel) { }
        @Override public void hideLoading() { }
        /**
         * Sets finished as well, so a wait on finished also ends when the token-lost path calls
         * logout instead of onFinish.
         */
        @Override public void logout() { loggedOut = true; finished = true; }
        @Override public void startActivity(Context context, Class cls) { }
        @Override public void startActivity(Context context, Class cls, String name, String value) { }
        /**
         * No context is given to the observer through the view. Like getActivity and
         * getSmartRefreshLayout, this returns null.
         */
        @Override public Context getContext() { return null; }
        @Override public Activity getActivity() { return null; }
        @Override public SmartRefreshLayout getSmartRefreshLayout() { return null; }
    }
}
