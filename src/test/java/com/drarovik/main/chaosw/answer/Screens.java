package com.drarovik.main.chaosw.answer;

import static com.drarovik.main.chaosw.Views.layout;
import static com.drarovik.main.chaosw.Views.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.TestServer;
import com.drarovik.main.chaosw.mvp.view.activity.PaperDetailActivity;
import com.drarovik.main.chaosw.service.AudioPlayService;
import com.drarovik.main.chaosw.topic.TopicActivity;
import com.drarovik.main.chaosw.topic.TopicClient;
import com.drarovik.main.chaosw.topic.TopicFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The screens one test opened, shown as their callers start them and closed after it (so none
 * stays on the EventBus or in TopicClient's way for the next test), and what the tests of
 * answering read from them.
 */
public final class Screens {

    public static final String PAPER = "2023年一级建造师《建设工程经济》模拟试卷";

    private final List<ActivityController<?>> opened = new ArrayList<>();
    private ServiceController<AudioPlayService> audio;

    /** Opens a screen the way its callers do (launch gets the calling activity). */
    public <T extends Activity> T start(Class<T> screen, Consumer<Activity> launch) {
        // A plain host activity is set up so that shadowOf(host) records the intent the launch
        // starts; the screen is then built from that intent, as the system would build it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        launch.accept(host);
        return next(host, screen);
    }

    /** The screen that activity started, created and shown. */
    public <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // the system's permission dialog (TopicActivity asks for storage) is not a screen of the app
        while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        // If nothing was started, intent is null and this throws a NullPointerException rather
        // than failing the assertion.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        // The controller is added before setup, so closeAll also reaches a screen whose setup
        // threw.
        opened.add(controller);
        return controller.setup().get();
    }

    /**
     * Back from top to under, the screen it was opened over: under goes to the background when top
     * comes, and comes back (onRestart, onStart) when top is closed.
     */
    public void back(Activity top, Activity under) {
        top.onBackPressed();
        ActivityController<?> below = controller(under);
        // Under was never moved to the background when top was set up, so it is paused and stopped
        // here; restart() below expects a stopped activity.
        below.pause().stop();
        ActivityController<?> above = controller(top);
        above.pause().stop().destroy();
        // Dropped from opened so that closeAll does not destroy it a second time.
        opened.remove(above);
        below.restart().resume();
    }

    private ActivityController<?> controller(Activity activity) {
        for (ActivityController<?> c : opened) {
            if (c.get() == activity) {
                return c;
            }
        }
        // Only screens from start or next are known here; the bare host activities are not.
        throw new AssertionError("not opened here: " + activity);
    }

    /**
     * Opens the seed's paper as the paper list does (its mode and name first, then its details)
     * and waits for the details.
     */
    public PaperDetailActivity openPaper() {
        TopicClient.getInstance().setCnName(PAPER).setCnID("5001").setMode(1).setRealType(2).setSourceType(1);
        PaperDetailActivity detail = start(PaperDetailActivity.class, host -> PaperDetailActivity.startAction("5001", host));
        TestServer.waitFor(() -> PAPER.equals(text(detail, R.id.tv_name)));
        return detail;
    }

    /** The paper's questions in practice or exam mode, once the first is shown. */
    public TopicActivity answerPaper(boolean exam) {
        PaperDetailActivity detail = openPaper();
        // This must come before the click, because the binding is registered only for the next
        // bind TopicActivity makes.
        audioService();
        detail.findViewById(exam ? R.id.tv_exam_mode : R.id.tv_practice_mode).performClick();
        TopicActivity topics = next(detail, TopicActivity.class);
        TestServer.waitFor(() -> "1 / 5".equals(text(topics, R.id.tv_number)));
        return topics;
    }

    /**
     * TopicActivity binds AudioPlayService: the system would create it and hand over its binder,
     * which is what this does for the next binding.
     */
    public AudioPlayService audioService() {
        if (audio == null) {
            Application app = RuntimeEnvironment.getApplication();
            // its player answers a call in the wrong state as a device's does: with an error, not a crash
            ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
            // The service is only created, and onBind is called directly, so the binder exists
            // before any activity binds.
            audio = Robolectric.buildService(AudioPlayService.class).create();
            shadowOf(app).setComponentNameAndServiceForBindService(
                    new ComponentName(app, AudioPlayService.class), audio.get().onBind(new Intent()));
        }
        return audio.get();
    }

    public void closeAll() {
        // The list is copied before reversing so opened keeps its order; the newest screen is
        // closed first.
        List<ActivityController<?>> screens = new ArrayList<>(opened);
        Collections.reverse(screens);
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        if (audio != null) {
            // The service is destroyed after the screens, so none of them is still bound when it
            // goes.
            audio.destroy();
        }
        // Sticky events outlive the activities and would be delivered to the next test's
        // subscribers when they register.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** The page of the question TopicActivity shows. */
    public static View page(TopicActivity topics) {
        for (Fragment f : topics.getSupportFragmentManager().getFragments()) {
            // The pager keeps more than one TopicFragment alive; only the one whose TOPIC_POS
            // equals the current item is shown, and pages without a view yet are skipped.
            if (f instanceof TopicFragment && f.getView() != null
                    && f.getArguments().getInt(TopicFragment.TOPIC_POS) == topics.pager.getCurrentItem()) {
                return f.getView();
            }
        }
        throw new AssertionError("no page shown");
    }

    /** Taps the option (0 for A ...) of the question shown. */
    public static void choose(TopicActivity topics, int option) {
        ViewGroup options = page(topics).findViewById(R.id.ll_option);
        // Index 0 is A and 1 is B; an index past the options gives a null child and throws.
        options.getChildAt(option).performClick();
    }

    /**
     * Taps a view; ButterKnife's bound clicks take one tap a frame, so the frame is let pass
     * before the next tap.
     */
    public static void tap(View view) {
        view.performClick();
        // Running the main looper's pending tasks lets the frame pass.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the positive button of the dialog shown last. */
    public static void confirm() {
        // If no dialog has been shown, getLatestDialog() is null and this throws.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
    }

    /** The rows of a list, laid out on a phone-sized screen. */
    public static List<View> rows(RecyclerView list) {
        layout(list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }
}
