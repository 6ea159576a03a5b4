/*
 * Robolectric tests for the live lessons, my notes, my questions and class records screens, run
 * against a stub server. Each test logs in, seeds data with the app's REST calls, and opens the
 * screen as a real entry point does. Where a screen has a startAction or a menu intent, a bare
 * host activity launches it and the started intent is captured. Every controller built through
 * track() is destroyed in tearDown, newest first. Tests poll with idle() and layout() until the
 * adapter holds the expected rows, then click, and check the started intents and the server state
 * read through PlayerState.
 */
package com.drarovik.main.chaosw.mycourses;

import static com.drarovik.main.chaosw.Views.layout;
import static com.drarovik.main.chaosw.Views.text;
import static com.drarovik.main.chaosw.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.TestServer;
import com.drarovik.main.chaosw.mvp.model.ClassRecord;
import com.drarovik.main.chaosw.mvp.model.MyNote;
import com.drarovik.main.chaosw.mvp.view.activity.ClassRecordcActivity;
import com.drarovik.main.chaosw.mvp.view.activity.FullScreenActivity;
import com.drarovik.main.chaosw.mvp.view.activity.ModifyNotesActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MyCoursePlayActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MyNotesActivity;
import com.drarovik.main.chaosw.mvp.view.activity.OnLineShowActivity;
import com.drarovik.main.chaosw.mvp.view.activity.SubmitActivity;
import com.drarovik.main.chaosw.mvp.view.activity.SubmitDealtsActivity;
import com.drarovik.main.chaosw.mvp.view.activity.WebActivity;
import com.drarovik.main.chaosw.net.HttpClient;
import com.drarovik.main.chaosw.learning.LearningTab;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.PlayLogState;
import server.PlayerState;
import server.State;
import server.StubServer;

/** Live lessons (J13), my notes (J14), my questions (J15) and class records (J17). */
@RunWith(RobolectricTestRunner.class)
public class MyStudyTest {

    private static final String CLASS_101 = "一级建造师·建设工程经济 精讲班";
    private static final String CLASS_102 = "一级建造师·建设工程法规 免费体验课";

    /**
     * Its state is read to check deleted notes, the answered question and the stored watch
     * positions.
     */
    private StubServer server;
    /**
     * watched() needs its id to look up the user's play positions.
     */
    private State.User user;
    /** destroyed after each test, so nothing stays registered on EventBus */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestServer.get();
        // Logs in before each test, so the seeding requests are made as this user.
        user = TestServer.login();
    }

    @After
    public void tearDown() {
        // Destroys the screens in reverse opening order, latest first, taking each through pause
        // and stop before destroy.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }

    /** J13: the live lessons of a bought class; one on air opens its room, a finished one its replay. */
    @Test
    public void liveLessonsOpenTheRoomOrTheReplayWhoseProgressIsKept() {
        TestServer.buy("class", "102");
        ActivityController<OnLineShowActivity> controller = open(OnLineShowActivity.class,
                host -> OnLineShowActivity.startAction(host));
        OnLineShowActivity live = controller.get();
        RecyclerView classes = live.findViewById(R.id.rv);
        waitForTexts(classes, R.id.tv_title_onLine, List.of(CLASS_102));
        // Each class row holds a nested list of its live lessons.
        RecyclerView lessons = row(classes, 0).findViewById(R.id.rv_innerOnLineShow);
        assertEquals(List.of("直播 法规答疑", "直播 学习方法回顾"), texts(lessons, R.id.tv_InnerTitle));
        assertEquals("正在直播", text(row(lessons, 0), R.id.tv_showState));
        assertEquals(List.of("进入直播间", "查看回放"), texts(lessons, R.id.tv_goShow));
        // Nothing of the replay has been watched yet, so the watched part reads 00秒 against the
        // 45-minute length.
        assertEquals("00秒/45分00秒", text(row(lessons, 1), R.id.tv_innerTime));

        row(lessons, 0).findViewById(R.id.tv_goShow).performClick();
        // The room and the replay start only after a response, so the test waits until an intent
        // is queued.
        TestServer.waitFor(() -> shadowOf(live).peekNextStartedActivity() != null);
        Intent room = next(live, WebActivity.class);
        assertEquals(server.baseUrl() + "live/ch10203", room.getStringExtra(WebActivity.URL));

        row(lessons, 1).findViewById(R.id.tv_goShow).performClick();
        TestServer.waitFor(() -> shadowOf(live).peekNextStartedActivity() != null);
        Intent replay = next(live, FullScreenActivity.class);
        ClassRecord record = replay.getParcelableExtra(FullScreenActivity.RECORD);
        assertEquals(server.baseUrl() + "media/10204/index.m3u8", record.getPayAddress());
        // Tracked so the player is destroyed after the test.
        FullScreenActivity player = track(Robolectric.buildActivity(FullScreenActivity.class, replay)).setup().get();
        // what onPause posts when the replay stands at 1:35
        player.getMvpPresenter().uploadPlayRecord(record, 95_000, 2_700_000);
        // The 95,000 ms position is stored in seconds, 95. The 2,700,000 ms length is 45 minutes.
        TestServer.waitFor(() -> watched("10204") == 95);

        // Pausing and resuming makes the screen fetch again. The nested row is looked up again on
        // each poll because rebinding replaces the views.
        controller.pause().resume();
        TestServer.waitFor(() -> {
            idle();
            RecyclerView inner = row(classes, 0).findViewById(R.id.rv_innerOnLineShow);
            // 95 seconds is shown as 01分35秒.
            return "01分35秒/45分00秒".equals(text(row(inner, 1), R.id.tv_innerTime));
        });
    }

    /** J14: my notes of every lesson, page by page; several are deleted at once; one opens its lesson or its editor. */
    @Test
    public void myNotesPageDeleteSeveralAndOpenOne() {
        TestServer.buy("class", "102");
        // Even i goes to lesson 10202 and odd i to 10201, each at position i×10; note 12 lands on
        // 10202 at 120 and note 10 on 10202 at 100.
        for (int i = 1; i <= 12; i++) {
            writeNote(i % 2 == 0 ? 10202 : 10201, "笔记" + i, i * 10);
        }
        MyNotesActivity notes = open(MyNotesActivity.class, host -> host.startActivity(LearningTab.open(R.id.ll_my_notes))).get();
        RecyclerView list = notes.findViewById(R.id.rv);
        // The first page holds 10 notes, newest first. Loading more brings the other 2.
        waitForCount(list, 10);
        assertEquals("笔记12", text(row(list, 0), R.id.tv));
        assertEquals("第2讲 高效学习方法", text(row(list, 0), com.drarovik.main.fsjy.R.id.tv_title));
        // Position 120 shows as 2'0, two minutes and zero seconds.
        assertEquals("2'0", text(row(list, 0), R.id.tv_watch_time));
        SmartRefreshLayout refresh = notes.findViewById(R.id.smartrefreshlayout);
        TestServer.loadMore(refresh);
        waitForCount(list, 12);

        // delete mode: the two newest are picked and deleted
        notes.findViewById(R.id.tv_back_right).performClick();
        assertEquals(View.VISIBLE, notes.findViewById(R.id.ll).getVisibility());
        assertEquals("取消", text(notes, R.id.tv_back_right));
        // In delete mode a row click ticks its checkbox instead of opening the editor. Rows 0 and
        // 1 are notes 12 and 11.
        row(list, 0).performClick();
        row(list, 1).performClick();
        // Lets the adapter rebind so the ticked checkbox is visible.
        idle();
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.checkbox)).isChecked());
        notes.findViewById(R.id.bt_delete).performClick();
        TestServer.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        List<String> left = new ArrayList<>();
        for (PlayerState.Note n : PlayerState.of(server.state).notes) {
            left.add(n.content);
        }
        // 12 notes minus the 2 deleted leaves 10 on the server.
        assertEquals(10, left.size());
        assertFalse(left.contains("笔记12") || left.contains("笔记11"));
        assertEquals(View.GONE, notes.findViewById(R.id.ll).getVisibility());
        // The list reloads after deleting; once it does, note 10 is the newest left.
        TestServer.waitFor(() -> {
            idle();
            layout(list);
            return list.getAdapter().getItemCount() == 10 && "笔记10".equals(text(row(list, 0), R.id.tv));
        });

        // its icon plays the lesson from the note's place; the note itself opens the editor
        row(list, 0).findViewById(R.id.iv).performClick();
        TestServer.waitFor(() -> shadowOf(notes).peekNextStartedActivity() != null);
        ClassRecord record = next(notes, FullScreenActivity.class).getParcelableExtra(FullScreenActivity.RECORD);
        // The icon plays the note's lesson from its position: note 10 sits on lesson 10202 at 100.
        assertEquals(10202, record.getLast_learn_lesson());
        assertEquals(100, record.getLast_learn_time());
        assertEquals(server.baseUrl() + "media/10202/index.m3u8", record.getPayAddress());
        row(list, 0).performClick();
        // The editor is started through the application context, so its intent is read from the
        // application's shadow, not the activity's.
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ModifyNotesActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("笔记10", ((MyNote.ListBean) edit.getSerializableExtra("myNotesEntity")).getContent());
    }

    /** J15: my questions, waiting and answered; an answered one opens with its answer. */
    @Test
    public void myQuestionsListWaitingAndAnsweredAndOpenOne() {
        TestServer.buy("class", "102");
        ask(10201, "法规考试有几科？");
        ask(10202, "每天学多久合适？");
        // The first question asked, on lesson 10201, is the one given an answer.
        PlayerState.Question answered = PlayerState.of(server.state).questions.get(0);
        PlayerState.of(server.state).reply(answered, "共四科，按科目分别考。");

        SubmitActivity submit = open(SubmitActivity.class, host -> host.startActivity(LearningTab.open(R.id.ll_learning_record))).get();
        // Page 0 lists unanswered questions and page 1 answered ones. Only the second question is
        // still waiting.
        RecyclerView waiting = page(submit, 0);
        waitForTexts(waiting, R.id.tv_wd_query, List.of("每天学多久合适？"));
        assertEquals("第2讲 高效学习方法", text(row(waiting, 0), R.id.tv_wd_query_title));
        RecyclerView replied = page(submit, 1);
        waitForTexts(replied, R.id.tv_wd_query, List.of("法规考试有几科？"));
        // Trimmed because the answer text may carry surrounding whitespace.
        assertEquals("共四科，按科目分别考。", text(row(replied, 0), R.id.tv_answer).trim());

        row(replied, 0).performClick();
        Intent intent = next(submit, SubmitDealtsActivity.class);
        SubmitDealtsActivity details = track(Robolectric.buildActivity(SubmitDealtsActivity.class, intent)).setup().get();
        assertEquals("法规考试有几科？", text(details, R.id.tv_wd_query));
        assertEquals("第1讲 法规考试结构", text(details, R.id.tv_wd_query_title));
        // The answer block is shown only for an answered question.
        assertEquals(View.VISIBLE, details.findViewById(R.id.yd_ll).getVisibility());
        assertEquals("共四科，按科目分别考。", text(details, R.id.tv_answer).trim());
        RecyclerView images = details.findViewById(R.id.rc);
        layout(images);
        // One image: the single picture that ask() uploads with the question.
        assertEquals(1, images.getAdapter().getItemCount());
    }

    /** J17: the classes watched, the latest first; one is deleted, another resumes in the player. */
    @Test
    public void classRecordsListWatchedClassesDeleteOneAndResumeAnother() {
        TestServer.buy("class", "101");
        TestServer.buy("class", "102");
        // Class 102's play log is posted second, so it is listed first.
        playLog(10101, 101, 300);
        playLog(10202, 102, 120);

        ClassRecordcActivity records = open(ClassRecordcActivity.class, host -> host.startActivity(LearningTab.open(R.id.ll_clas_record))).get();
        RecyclerView list = records.findViewById(R.id.rv);
        waitForTexts(list, R.id.tv_title_ten7, List.of(CLASS_102, CLASS_101));
        // The top row resumes at lesson 10202, the lesson of its play log.
        assertEquals("上次观看至：第2讲 高效学习方法", text(row(list, 0), R.id.tv_watch_ten7));
        assertEquals("学习进度：5%", text(row(list, 0), R.id.tv_plan_ten7));

        // Enters delete mode, as on the notes screen.
        records.findViewById(R.id.tv_back_right).performClick();
        // nothing picked: the adapter asks for one
        records.findViewById(R.id.bt_delete).performClick();
        assertEquals("请勾选", ShadowToast.getTextOfLatestToast());
        // Ticks the top row, class 102, which the delete below removes.
        row(list, 0).performClick();
        records.findViewById(R.id.bt_delete).performClick();
        TestServer.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        waitForTexts(list, R.id.tv_title_ten7, List.of(CLASS_101));

        // Outside delete mode a row click resumes the class: lesson 10101 at 300, as its play log
        // posted.
        row(list, 0).performClick();
        Intent play = next(records, MyCoursePlayActivity.class);
        assertEquals("101", play.getStringExtra("id"));
        assertEquals(10101, play.getIntExtra("lesson_id", 0));
        assertEquals("300", play.getStringExtra("play_recording"));
        // The click started exactly one screen.
        assertNull(shadowOf(records).getNextStartedActivity());
    }

    // ---- helpers

    /** Where the server has the user in the lesson, -1 when it has nothing. */
    private int watched(String lessonId) {
        // Walks the user's play log entries from the server state and returns the first whose
        // lesson id matches.
        for (PlayLogState.Entry e : PlayerState.of(server.state).watched(user.id)) {
            if (e.lessonId.equals(lessonId)) {
                return e.pos;
            }
        }
        return -1;
    }

    /** A note written in the player (note/write). */
    private static void writeNote(int lessonId, String content, int pos) {
        // Every field of the note request goes as a string.
        Map<String, String> map = new HashMap<>();
        map.put("lessonId", String.valueOf(lessonId));
        map.put("pos", String.valueOf(pos));
        map.put("content", content);
        assertEquals(200, HttpClient.getRxRestService().addNotes(map).blockingFirst().getCode());
    }

    /** A question asked in the player (askanswer/add) with a picture, as the ask screen sends it. */
    private static void ask(int lessonId, String content) {
        // Text fields travel as text/plain multipart bodies, next to one file part named file[]
        // that holds a tiny picture.
        Map<String, RequestBody> params = new HashMap<>();
        params.put("lessonId", RequestBody.create(MediaType.get("text/plain"), String.valueOf(lessonId)));
        params.put("content", RequestBody.create(MediaType.get("text/plain"), content));
        List<MultipartBody.Part> parts = new ArrayList<>();
        parts.add(MultipartBody.Part.createFormData("file[]", "q.png",
                RequestBody.create(MediaType.get(MultipartBody.FORM.toString()), new byte[]{(byte) 0x89, 'P', 'N', 'G'})));
        assertEquals(200, HttpClient.getRxRestService().askQuestions(parts, params).blockingFirst().getCode());
    }

    /** Where the player says the user stopped in a lesson (play/playLog). */
    private static void playLog(int lessonId, int classId, int pos) {
        Map<String, Object> map = new HashMap<>();
        map.put("lessonId", lessonId);
        map.put("pos", pos);
        map.put("type", "class");
        map.put("class_id", classId);
        map.put("refresh", 0);
        assertEquals(200, HttpClient.getRxRestService().uploadPlayRecord(map).blockingFirst().getCode());
    }

    /**
     * How a host activity starts a screen, so open() can capture the intent that results.
     */
    private interface Launch {
        void from(Activity host);
    }

    /** Opens a screen as its callers do: its startAction, or (null) a plain intent as the menus send. */
    private <T extends Activity> ActivityController<T> open(Class<T> screen, Launch launch) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (launch != null) {
            // A bare activity serves as host so the intent it starts can be read with next().
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            launch.from(host);
            // The screen is then built from the captured intent, with the extras the launch put
            // in.
            intent = next(host, screen);
        }
        return track(Robolectric.buildActivity(screen, intent)).setup();
    }

    /**
     * Registers the controller for tearDown and returns it unchanged, so it can wrap a build
     * inline.
     */
    private <T extends ActivityController<?>> T track(T controller) {
        opened.add(controller);
        return controller;
    }

    /** The list of one page of SubmitActivity (0 未答复, 1 已答复). */
    private static RecyclerView page(SubmitActivity activity, int page) {
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>". A page
        // that has not been created yet has no fragment under that tag.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + page)
                .getView().findViewById(R.id.rv);
    }

    private static Intent next(Activity from, Class<? extends Activity> screen) {
        // Pops the next started intent and checks its target class. It throws if nothing was
        // started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void idle() {
        // Advances the main looper by 100 ms so queued responses and UI updates run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void waitForTexts(RecyclerView list, int id, List<String> expected) {
        TestServer.waitFor(() -> {
            idle();
            return texts(list, id).equals(expected);
        });
    }

    private static void waitForCount(RecyclerView list, int count) {
        TestServer.waitFor(() -> {
            idle();
            // Lays the list out before counting, so the adapter's count reflects the data
            // delivered so far.
            layout(list);
            return list.getAdapter().getItemCount() == count;
        });
    }

    private static View row(RecyclerView list, int position) {
        // Without this layout, findViewHolderForAdapterPosition returns null for rows not yet
        // drawn.
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
