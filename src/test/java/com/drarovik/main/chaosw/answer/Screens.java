package com.drarovik.main.chaosw.answer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.service.AudioPlayService;
import com.drarovik.main.chaosw.topic.TopicActivity;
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

/**
 * The screens one test opened, shown as their callers start them and closed after it (so none
 * stays on the EventBus or in TopicClient's way for the next test), and what the tests of
 * answering read from them.
 */
public final class Screens {

    private final List<ActivityController<?>> opened = new ArrayList<>();
    private ServiceController<AudioPlayService> audio;

    /** Opens a screen the way its callers do (launch gets the calling activity). */
    public <T extends Activity> T start(Class<T> screen, Consumer<Activity> launch) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        launch.accept(host);
        return next(host, screen);
    }

    /** The screen that activity started, created and shown. */
    public <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    /**
     * TopicActivity binds AudioPlayService: the system would create it and hand over its binder,
     * which is what this does for the next binding.
     */
    public AudioPlayService audioService() {
        if (audio == null) {
            Application app = RuntimeEnvironment.getApplication();
            audio = Robolectric.buildService(AudioPlayService.class).create();
            shadowOf(app).setComponentNameAndServiceForBindService(
                    new ComponentName(app, AudioPlayService.class), audio.get().onBind(new Intent()));
        }
        return audio.get();
    }

    public void closeAll() {
        List<ActivityController<?>> screens = new ArrayList<>(opened);
        Collections.reverse(screens);
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        if (audio != null) {
            audio.destroy();
        }
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** The page of the question TopicActivity shows. */
    public static View page(TopicActivity topics) {
        for (Fragment f : topics.getSupportFragmentManager().getFragments()) {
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
        options.getChildAt(option).performClick();
    }

    /** Taps the positive button of the dialog shown last. */
    public static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The rows of a list, laid out on a phone-sized screen. */
    public static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The texts of the rows that show the view id, in order. */
    public static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            View v = row.findViewById(id);
            if (v instanceof TextView) {
                texts.add(((TextView) v).getText().toString());
            }
        }
        return texts;
    }
}
