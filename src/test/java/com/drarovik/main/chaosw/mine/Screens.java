package com.drarovik.main.chaosw.mine;

import static com.drarovik.main.chaosw.Views.layout;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.TestServer;
import com.drarovik.main.chaosw.custom.CustomParamController;
import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.mvp.view.activity.MainActivity;
import com.drarovik.main.chaosw.mvp.view.fragment.MineFragment;
import com.drarovik.main.chaosw.net.HttpClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * What the mine tests share: logging in as the login screen does, the mine tab, opening screens,
 * reading them.
 */
final class Screens {

    /** Screens opened so far, to be destroyed after the test. */
    final List<ActivityController<?>> opened = new ArrayList<>();

    /** The seeded account logged in through the login call, saved as the login screen saves it. */
    static void logIn(String mobile, String password) {
        // The keys match what the login call expects: username holds the mobile number.
        Map<String, Object> map = new HashMap<>();
        map.put("username", mobile);
        map.put("password", password);
        // blockingFirst waits for the answer. savaUser stores the result, so UserDaoHelper reports
        // the user as logged in from here on.
        UserDaoHelper.savaUser(HttpClient.getRxRestService()
                .Login(true, CustomParamController.getRegistAndLoginMap(map)).blockingFirst().getResult());
    }

    /** The main screen as the launcher opens it, on its mine tab. */
    MainActivity mineTab() {
        // setup() takes the activity through create, start and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        // Kept so destroyAll closes it after the test.
        opened.add(controller);
        MainActivity main = controller.get();
        // The tab is found by its title, not a fixed position. If no title is "我的", indexOf gives
        // -1 and getTabAt returns null, so the select call fails.
        int index = Arrays.asList(CustomParamController.getTitles()).indexOf("我的");
        ((TabLayout) main.findViewById(R.id.tab)).getTabAt(index).select();
        // Selecting the tab adds the fragment and creates its view later; both must exist before
        // the tab is used.
        TestServer.waitFor(() -> mineFragment(main) != null && mineFragment(main).getView() != null);
        return main;
    }

    static MineFragment mineFragment(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return (MineFragment) f;
            }
        }
        // Null until the fragment has been added.
        return null;
    }

    /** The mine tab's page. */
    static View mine(MainActivity main) {
        return mineFragment(main).getView();
    }

    /** Taps an entry of the mine tab and opens the screen it starts. */
    <T extends Activity> T open(MainActivity main, int entry, Class<T> screen) {
        click(mine(main).findViewById(entry));
        return next(main, screen);
    }

    /** The user comes back to an opened screen. */
    void resume(Activity activity) {
        for (ActivityController<?> screen : opened) {
            if (screen.get() == activity) {
                // The full pause, stop, start and resume cycle runs both onStart and onResume,
                // whichever of them reloads the screen.
                screen.pause().stop().start().resume();
            }
        }
    }

    /** The screen that activity started, created and shown. */
    <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Robolectric only records the started intent; the screen is built here from that intent.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    void destroyAll() {
        for (ActivityController<?> screen : opened) {
            // Screens already destroyed are skipped, so each is destroyed only once.
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
    }

    /** A tap on a view ButterKnife bound: its clicks are taken one per main-loop turn. */
    static void click(View view) {
        // Idling first lets any earlier click's main-loop turn pass, so this click is not ignored.
        // Idling after runs what the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Laying out first creates the view holders. A position that is still not laid out gives a
     * null holder, and this line fails.
     */
    static View row(RecyclerView list, int position) {
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
