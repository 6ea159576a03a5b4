package com.drarovik.main.chaosw.learning;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.drarovik.main.chaosw.custom.CustomParamController;
import com.drarovik.main.chaosw.mvp.presenter.MainPresenter;
import com.drarovik.main.chaosw.mvp.view.activity.MainActivity;
import com.drarovik.main.chaosw.mvp.view.fragment.LearningFragment;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The learning tab as a user reaches its entries: the screens it opens start from here. */
public final class LearningTab {

    /** The learning tab's place among the main screen's tabs. */
    public static int index() {
        // The tab is found by type in the same fragment list the main screen uses, so a change in
        // tab order does not break the tests. If no LearningFragment is in the list, this throws
        // AssertionError.
        List<Fragment> tabs = CustomParamController.getFragments();
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i) instanceof LearningFragment) {
                return i;
            }
        }
        throw new AssertionError("no learning tab");
    }

    /**
     * Opens the main screen at the learning tab, taps the entry (R.id.ll_my_notes ...) and gives the
     * intent of the screen it started; the main screen is closed again.
     */
    public static Intent open(int entry) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainPresenter.INDEX, index());
        // setup() takes the activity through create, start and resume, so the entry's view exists
        // and can be tapped.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        try {
            main.get().findViewById(entry).performClick();
            // The click's posted work has to run before the started intent can be read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(main.get()).getNextStartedActivity();
            assertNotNull(next);
            return next;
        } finally {
            // In finally, so the main screen is torn down even when no screen was started and the
            // assertion fails.
            main.pause().stop().destroy();
        }
    }

    private LearningTab() {
    }
}
