/*
 * Drives MyCoursePlayActivity and the screens reached from it under Robolectric against the
 * StubServer, checking both the views and the server's PlayerState after each user action. Most
 * tests buy a class with TestServer.buy and open the player through play(). play starts the player
 * from a plain host activity through startAction and waits until its title and lesson directory
 * are filled. Server answers arrive asynchronously, so waitFor advances the main looper in 100 ms
 * steps until a condition holds, and idle advances it 500 ms once. Activities built through open
 * are kept in opened and destroyed in reverse order after each test, and RxJava's plugins are
 * reset because one test swaps the io scheduler.
 */
package com.drarovik.main.chaosw.player;

import static com.drarovik.main.chaosw.Views.layout;
import static com.drarovik.main.chaosw.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.TestServer;
import com.drarovik.main.chaosw.db.GradeHourDaoHelper;
import com.drarovik.main.chaosw.mvp.view.activity.AskQuestionsActivity;
import com.drarovik.main.chaosw.mvp.view.activity.EvaluationActivity;
import com.drarovik.main.chaosw.mvp.view.activity.ModifyNotesActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MyCoursePlayActivity;
import com.drarovik.main.chaosw.mvp.view.activity.WebActivity;
import com.drarovik.main.chaosw.mvp.view.fragment.OfflineCourseActivity;
import com.drarovik.main.chaosw.net.HttpClient;
import com.drarovik.main.chaosw.service.DownloadService;
import com.drarovik.main.chaosw.util.StarBar;
import com.drarovik.main.chaosw.util.photoview.PhotoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.PlayLogState;
import server.PlayerState;
import server.State;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * The title the server gives class 101. It is expected both in the player's header and in the
     * offline course list.
     */
    private static final String COURSE_101 = "一级建造师·建设工程经济 精讲班";
    /**
     * Rows in the lists look up their title through this id from the fsjy R class, while the
     * player's own header uses R.id.tv_title.
     */
    private static final int TITLE = com.drarovik.main.fsjy.R.id.tv_title;

    private StubServer server;
    /**
     * The logged-in user; its id looks up the user's watch records and review in the server state.
     */
    private State.User user;
    private Application app;
    /** destroyed after each test, so nothing stays registered on EventBus */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestServer.get();
        user = TestServer.login();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Newest screen first. Each controller goes through pause, stop and destroy so its whole
        // lifecycle ends.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        // Undoes the io scheduler handler set in noteIsWrittenListedAndEdited, so later tests use
        // the normal io scheduler.
        RxJavaPlugins.reset();
    }

    /** J11: a bought class plays its first lesson from the server's address; at its end the next one follows. */
    @Test
    public void boughtClassShowsItsDirectoryPlaysAndGoesOnWithTheNextLesson() {
        // The purchase has to come before play; aClassNotBoughtIsRefusedAndNothingPlays shows what
        // the player does without it.
        TestServer.buy("class", "101");
        MyCoursePlayActivity player = play("101");
        assertEquals(COURSE_101, text(player, R.id.tv_title));
        assertEquals(List.of("第1讲 资金时间价值的计算", "第2讲 技术方案经济效果评价", "第3讲 技术方案不确定性分析"),
                titles(directory(player), TITLE));
        MyJZVideoPlayerStandard video = player.findViewById(R.id.videoplayer);
        // Lesson URLs are the server's base URL plus media/<lesson id>/index.m3u8; 10101 is the
        // first lesson of class 101.
        assertEquals(server.baseUrl() + "media/10101/index.m3u8", video.jzDataSource.getCurrentUrl());

        // the player reports the lesson's end: two seconds later the next lesson plays
        video.onStateAutoComplete();
        // String.valueOf turns a null URL into "null", so the check keeps polling instead of
        // throwing. The 100 ms steps of waitFor let the two-second delay pass.
        waitFor(() -> String.valueOf(video.jzDataSource.getCurrentUrl()).endsWith("media/10102/index.m3u8"));
        // less_id follows the lesson now playing.
        assertEquals(10102, player.less_id);
    }

    /**
     * The position the player posts is where the class opens again; a lesson watched to its end
     * opens the next one from its start.
     */
    @Test
    public void reopeningResumesAtTheSavedPositionOrAfterAFinishedLesson() {
        TestServer.buy("class", "101");
        MyCoursePlayActivity player = play("101");
        // what onPause posts when the player stands at 1:35 of lesson 2
        player.getMvpPresenter().uploadPlayRecord("10102", 95_000, 1_820_000);
        // position reads the stored value in seconds, so 95 000 ms shows up as 95. It stays -1
        // until the record reaches the server.
        waitFor(() -> position("10102") == 95);

        // A second player opened on the same class resumes lesson 10102 and seeks to 95 000 ms
        // before playing.
        MyJZVideoPlayerStandard video = play("101").findViewById(R.id.videoplayer);
        assertEquals(server.baseUrl() + "media/10102/index.m3u8", video.jzDataSource.getCurrentUrl());
        assertEquals(95_000, video.seekToInAdvance);

        // less than 10 s left: the lesson is done
        player.getMvpPresenter().uploadPlayRecord("10102", 1_815_000, 1_820_000);
        waitFor(() -> position("10102") == 1815);
        MyCoursePlayActivity again = play("101");
        video = again.findViewById(R.id.videoplayer);
        assertEquals(server.baseUrl() + "media/10103/index.m3u8", video.jzDataSource.getCurrentUrl());
        // The next lesson opens from its start, with no seek.
        assertEquals(0, video.seekToInAdvance);
        assertEquals(10103, again.less_id);
    }

    @Test
    public void anotherTeacherVersionChangesTheDirectory() {
        TestServer.buy("class", "101");
        MyCoursePlayActivity player = play("101");
        RecyclerView teachers = player.findViewById(R.id.rc_teacher);
        assertEquals(View.VISIBLE, player.findViewById(R.id.ll_teacher).getVisibility());
        // The teacher list is shown in the server's order, and each row's label is read from its
        // cb_teacher view.
        assertEquals(List.of("王建平 2024版", "李敏 2023版"), titles(teachers, R.id.cb_teacher));

        // Picking the second version reloads the directory. The wait ends when it holds that
        // version's two lessons.
        item(teachers, 1).findViewById(R.id.cb_teacher).performClick();
        waitFor(() -> directory(player).getAdapter().getItemCount() == 2);
        assertEquals(List.of("第1讲 资金时间价值（2023版）", "第2讲 经济效果评价（2023版）"), titles(directory(player), TITLE));
        MyJZVideoPlayerStandard video = player.findViewById(R.id.videoplayer);
        // The player switches to the first lesson of the new version.
        assertEquals(server.baseUrl() + "media/10111/index.m3u8", video.jzDataSource.getCurrentUrl());
    }

    @Test
    public void aClassNotBoughtIsRefusedAndNothingPlays() {
        // start, not play, because play would wait for a directory that never comes.
        MyCoursePlayActivity player = start("101");
        // the request's loading dialog goes once the answer is handled
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
        // calls() lists the paths the server was asked for, which shows that the player did ask.
        assertTrue(server.calls().contains("play/videoVersion"));
        assertEquals("", text(player, R.id.tv_title));
        assertEquals(0, directory(player).getAdapter().getItemCount());
        // No data source was ever set, so nothing was handed to the video player.
        assertNull(((MyJZVideoPlayerStandard) player.findViewById(R.id.videoplayer)).jzDataSource);
        // the server's answer
        Map<String, String> params = new HashMap<>();
        params.put("id", "101");
        params.put("type", "class");
        // Repeats the player's request directly with the same id and type to read the refusal
        // message.
        assertEquals("您还未购买该课程", HttpClient.getRxRestService().newMyCoursesPlay(params).blockingFirst().getMsg());
    }

    /** J13 in the player: the lesson on air shows the live room's entry, which opens its page. */
    @Test
    public void liveLessonOpensTheLiveRoom() {
        TestServer.buy("class", "102");
        MyCoursePlayActivity player = play("102");
        RecyclerView directory = directory(player);
        // Class 102 mixes two recorded lessons with two live ones; the third row is the one on
        // air.
        assertEquals(List.of("第1讲 法规考试结构", "第2讲 高效学习方法", "直播 法规答疑", "直播 学习方法回顾"), titles(directory, TITLE));
        assertEquals("正在直播", ((TextView) item(directory, 2).findViewById(R.id.tv_state)).getText().toString());

        // Tapping the row asks the server for the lesson's state, and ll_is shows once that answer
        // is handled.
        item(directory, 2).performClick();
        // the lesson's state from the server: on air
        waitFor(() -> player.findViewById(R.id.ll_is).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, player.findViewById(R.id.rl_live).getVisibility());
        // The live layout replaces the video layout.
        assertEquals(View.GONE, player.findViewById(R.id.rl_video).getVisibility());
        assertEquals("直播 法规答疑", text(player, R.id.tv_course));
        player.findViewById(R.id.tv_studio).performClick();
        // peek leaves the intent in place; getNextStartedActivity below then takes it.
        waitFor(() -> shadowOf(player).peekNextStartedActivity() != null);
        Intent web = shadowOf(player).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The live room's address is the server's base URL plus live/ch10203.
        assertEquals(server.baseUrl() + "live/ch10203", web.getStringExtra(WebActivity.URL));
    }

    /** J12 from the player: download mode queues a lesson to DownloadService; the cache button lists it. */
    @Test
    public void downloadModeQueuesALessonAndTheCacheButtonListsIt() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestServer.buy("class", "101");
        MyCoursePlayActivity player = play("101");
        player.findViewById(R.id.tv_down).performClick();
        // Lets the switch to download mode settle before the rows are read.
        idle();
        assertEquals(View.VISIBLE, player.findViewById(R.id.ll_down).getVisibility());
        // Row 1 is lesson 10102.
        View lesson = item(directory(player), 1);
        TextView down = lesson.findViewById(R.id.tv_down);
        assertEquals("下载", down.getText().toString());

        down.performClick();
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        // GradeHourDaoHelper now answers true for lesson 10102.
        assertTrue(GradeHourDaoHelper.queryGradeHourId(10102));
        // The row is fetched again through item, so the check reads the view as it is bound now.
        assertEquals("下载中", ((TextView) item(directory(player), 1).findViewById(R.id.tv_state)).getText().toString());

        player.findViewById(R.id.bt_management_down).performClick();
        Intent cache = shadowOf(player).getNextStartedActivity();
        assertEquals(OfflineCourseActivity.class.getName(), cache.getComponent().getClassName());
        // The intent the cache button started is built into a real screen, which is added to
        // opened.
        OfflineCourseActivity offline = open(OfflineCourseActivity.class, cache);
        RecyclerView courses = offline.findViewById(R.id.recyclerview);
        // the list shows an empty view until the courses are read
        waitFor(() -> item(courses, 0).findViewById(TITLE) != null);
        assertEquals(1, courses.getAdapter().getItemCount());
        assertEquals(COURSE_101, ((TextView) item(courses, 0).findViewById(TITLE)).getText().toString());
    }

    /** J14: a note written in the popup is saved and listed; edited in ModifyNotesActivity, it changes. */
    @Test
    public void noteIsWrittenListedAndEdited() {
        // each request is answered before the call that made it returns: only the main looper's part is left to the waits
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        TestServer.buy("class", "101");
        MyCoursePlayActivity player = play("101");
        // Selects the notes tab.
        player.findViewById(R.id.rb_notes).performClick();
        idle();
        // the tab's loads have been answered, handled and settled: an answer handled after the new note's
        // would end the refresh that lists it, and the refresh layout takes a new one only once settled
        com.scwang.smart.refresh.layout.SmartRefreshLayout refresh = player.findViewById(R.id.smartrefreshlayout);
        waitFor(() -> server.calls().contains("note/get_list")
                && refresh.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None);
        // On the notes tab this button opens a popup window; on the answers tab it starts
        // AskQuestionsActivity.
        player.findViewById(R.id.iv_customer_service).performClick();
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.et_notes)).setText("资金时间价值：先算终值再折现");
        popup.findViewById(R.id.bt_add).performClick();
        waitFor(() -> notes().size() == 1);
        // The note is tied to the lesson the player stands on, the first lesson of class 101.
        assertEquals(10101, notes().get(0).lessonId);
        RecyclerView list = player.findViewById(R.id.rv);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("资金时间价值：先算终值再折现", ((TextView) item(list, 0).findViewById(R.id.tv)).getText().toString());
        // Each note row also shows its lesson's title.
        assertEquals("第1讲 资金时间价值的计算", ((TextView) item(list, 0).findViewById(TITLE)).getText().toString());

        item(list, 0).performClick();
        // Tapping the note starts ModifyNotesActivity, which is built from that intent.
        ModifyNotesActivity edit = open(ModifyNotesActivity.class, shadowOf(app).getNextStartedActivity());
        Button button = new Button(edit);
        assertEquals("资金时间价值：先算终值再折现", text(edit, R.id.et));
        assertEquals(ModifyNotesActivity.EDITOR, button.text());
        // The text field stays disabled until the button switches the screen to editing.
        assertFalse(edit.findViewById(R.id.et).isEnabled());
        // Button.click idles the looper for 500 ms after the click, so the label has changed by
        // the time it is read.
        button.click();
        assertEquals(ModifyNotesActivity.MODIFY, button.text());
        // an empty note: the code's own hint, nothing saved
        ((EditText) edit.findViewById(R.id.et)).setText("  ");
        button.click();
        assertEquals("请输入笔记", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et)).setText("终值 F=P(1+i)^n");
        // Saving goes to the server first. The content changes in PlayerState and then the label
        // returns to EDITOR, so the two are awaited in that order.
        button.click();
        waitFor(() -> "终值 F=P(1+i)^n".equals(notes().get(0).content));
        waitFor(() -> ModifyNotesActivity.EDITOR.equals(button.text()));
    }

    /**
     * J15: a question with its type, text and a picked picture is posted and listed as waiting; once
     * the teacher answers, the answer shows, and a tap on the picture previews it.
     */
    @Test
    public void questionIsAskedListedAndItsAnswerShows() throws IOException {
        TestServer.buy("class", "101");
        MyCoursePlayActivity player = play("101");
        // Selects the answers tab.
        player.findViewById(R.id.rb_answer).performClick();
        idle();
        player.findViewById(R.id.iv_customer_service).performClick();
        // Built directly from the started intent and added to opened, so tearDown destroys it with
        // the rest.
        ActivityController<AskQuestionsActivity> askScreen = Robolectric.buildActivity(AskQuestionsActivity.class,
                shadowOf(player).getNextStartedActivity());
        opened.add(askScreen);
        AskQuestionsActivity ask = askScreen.setup().get();
        // Opened from the player, the screen keeps the class row hidden.
        assertEquals(View.GONE, ask.findViewById(R.id.ll_class).getVisibility());
        // The type dialog can only list entries once data3 has been filled from the server.
        waitFor(() -> !ask.getMvpPresenter().data3.isEmpty()); // the ask types have come

        ask.findViewById(R.id.tv_type).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals("习题解答", text(ask, R.id.tv_type));
        ((EditText) ask.findViewById(R.id.et_questions)).setText("第二个例题的折现率怎么取？");

        ask.findViewById(R.id.tv_add_image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(ask).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Writes the image bytes to a file in the cache directory, and the file's Uri is returned
        // as the picked content.
        File picture = new File(app.getCacheDir(), "question.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(PNG);
        }
        shadowOf(ask).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        ask.findViewById(R.id.bt_submit).performClick();
        // The screen finishes once the question has been posted.
        waitFor(ask::isFinishing);
        PlayerState.Question question = PlayerState.of(server.state).questions.get(0);
        assertEquals("第二个例题的折现率怎么取？", question.content);
        assertEquals("exercise", question.type);
        assertEquals(10101, question.lessonId);
        assertEquals(1, question.images.size());
        // The picture reaches the server unchanged, byte for byte.
        assertTrue(Arrays.equals(PNG, question.images.get(0).bytes));

        // back in the player, the answers tab lists it, waiting
        ActivityController<?> playerScreen = controllerOf(player);
        playerScreen.pause().resume();
        RecyclerView list = player.findViewById(R.id.rv);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // wd_ll shows while the question is waiting for an answer.
        assertEquals(View.VISIBLE, item(list, 0).findViewById(R.id.wd_ll).getVisibility());

        PlayerState.of(server.state).reply(question, "按题目给出的年利率折现即可。");
        com.scwang.smart.refresh.layout.SmartRefreshLayout refresh = player.findViewById(R.id.smartrefreshlayout);
        // After the reply is stored on the server, TestServer.refresh triggers the list's refresh
        // so the answer is loaded.
        TestServer.refresh(refresh);
        // A containment check, since the answer view may hold more text than the reply itself.
        waitFor(() -> text(item(list, 0), R.id.tv_answer).contains("按题目给出的年利率折现即可"));
        RecyclerView pictures = item(list, 0).findViewById(R.id.rc);
        assertEquals(1, pictures.getAdapter().getItemCount());
        // Tapping the picture opens a popup with a PhotoView, and the wait ends once its image has
        // loaded.
        item(pictures, 0).findViewById(R.id.iv1_wd).performClick();
        PhotoView preview = shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(com.drarovik.main.fsjy.R.id.photoView);
        waitFor(() -> preview.getDrawable() != null);
    }

    /** J16: the review form posts the stars and the text; opening it again shows the review. */
    @Test
    public void reviewIsPostedAndShownWhenOpenedAgain() {
        TestServer.buy("class", "101");
        MyCoursePlayActivity player = play("101");
        player.findViewById(R.id.tv_evaluation).performClick();
        ShadowActivity.IntentForResult form = shadowOf(player).getNextStartedActivityForResult();
        // The form opens for result, titled for a new review.
        assertEquals(MyCoursePlayActivity.REVIEW_SUBMISSION, form.intent.getStringExtra("title"));
        EvaluationActivity review = open(EvaluationActivity.class, form.intent);
        // Taps at 0.9 and 0.7 of each bar's width are expected to give ratings 5 and 4.
        tap(review.findViewById(R.id.sb_course), 0.9f);
        tap(review.findViewById(R.id.sb_teacher), 0.7f);
        ((EditText) review.findViewById(R.id.et_content)).setText("例题讲得透，节奏合适。");
        review.findViewById(R.id.bt_submit).performClick();
        waitFor(review::isFinishing);
        // The form reports success to its caller before finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(review).getResultCode());
        PlayerState.Review saved = PlayerState.of(server.state).review(user.id, 101);
        assertEquals(5, saved.courseRating);
        assertEquals(4, saved.teacherRating);
        assertEquals("例题讲得透，节奏合适。", saved.content);

        // The player gets the form's result, so the next tap opens the review details instead of a
        // new form.
        shadowOf(player).receiveResult(form.intent, Activity.RESULT_OK, null);
        player.findViewById(R.id.tv_evaluation).performClick();
        ShadowActivity.IntentForResult details = shadowOf(player).getNextStartedActivityForResult();
        assertEquals("评价详情", details.intent.getStringExtra("title"));
        EvaluationActivity shown = open(EvaluationActivity.class, details.intent);
        waitFor(() -> "例题讲得透，节奏合适。".equals(text(shown, R.id.et_content)));
        assertEquals(5, ((StarBar) shown.findViewById(R.id.sb_course)).getStarMark(), 0);
        assertEquals(4, ((StarBar) shown.findViewById(R.id.sb_teacher)).getStarMark(), 0);
        // The details view has no submit button.
        assertEquals(View.GONE, shown.findViewById(R.id.bt_submit).getVisibility());
    }

    // ---- helpers

    /** a 1x1 PNG */
    private static final byte[] PNG = {
            (byte) 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A, 0, 0, 0, 0x0D, 'I', 'H', 'D', 'R', 0, 0, 0, 1, 0, 0, 0, 1,
            8, 6, 0, 0, 0, 0x1F, 0x15, (byte) 0xC4, (byte) 0x89, 0, 0, 0, 0x0A, 'I', 'D', 'A', 'T', 0x78, (byte) 0x9C,
            0x63, 0, 1, 0, 0, 5, 0, 1, 0x0D, 0x0A, 0x2D, (byte) 0xB4, 0, 0, 0, 0, 'I', 'E', 'N', 'D', (byte) 0xAE, 0x42,
            0x60, (byte) 0x82};

    /** ModifyNotesActivity's one button. */
    private static final class Button {
        /**
         * Found once in the constructor, so each later call reads the same view.
         */
        private final TextView view;

        Button(Activity activity) {
            view = activity.findViewById(R.id.bt);
        }

        String text() {
            return view.getText().toString();
        }

        /**
         * Idles after each click, so the label and any toast are in place when the test reads
         * them.
         */
        void click() {
            view.performClick();
            idle();
        }
    }

    /** A tap on a star bar at that share of its width. */
    private static void tap(StarBar stars, float share) {
        // The bar must have been laid out; a zero width would put every tap at x 0.
        assertTrue(stars.getWidth() > 0);
        // Down time and event time are 0, y is 1 and there is no meta state. Only a down event is
        // sent, with no up.
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, stars.getWidth() * share, 1, 0));
    }

    private List<PlayerState.Note> notes() {
        return PlayerState.of(server.state).notes;
    }

    /**
     * Returns the server's stored position for the lesson in the user's watch records, or -1 until
     * a record for that lesson exists.
     */
    private int position(String lessonId) {
        for (PlayLogState.Entry e : PlayerState.of(server.state).watched(user.id)) {
            if (e.lessonId.equals(lessonId)) {
                return e.pos;
            }
        }
        return -1;
    }

    /** Opens the player the way my courses does, and waits for the directory. */
    private MyCoursePlayActivity play(String classId) {
        MyCoursePlayActivity player = start(classId);
        // Both conditions are needed: the title fills in when the class loads, and the directory
        // fills in once lessons are listed.
        waitFor(() -> !text(player, R.id.tv_title).isEmpty() && directory(player).getAdapter().getItemCount() > 0);
        return player;
    }

    private MyCoursePlayActivity start(String classId) {
        // A plain activity stands as the caller, so startAction can start the player from it like
        // a real screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The player is started with a cover image URL under img/course-<id>.png, the class id and
        // the type "class".
        MyCoursePlayActivity.startAction(host, server.baseUrl() + "img/course-" + classId + ".png", classId, 0, "class", "0");
        return open(MyCoursePlayActivity.class, shadowOf(host).getNextStartedActivity());
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // Every screen built here is recorded before setup, so it is destroyed after the test even
        // if setup throws.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        opened.add(screen);
        return screen.setup().get();
    }

    private static RecyclerView directory(MyCoursePlayActivity player) {
        return player.findViewById(R.id.recyclerView);
    }

    private ActivityController<?> controllerOf(Activity activity) {
        for (ActivityController<?> c : opened) {
            if (c.get() == activity) {
                return c;
            }
        }
        // Only screens built through open can be found; any other activity throws.
        throw new IllegalArgumentException();
    }

    /** Runs the main looper, its clock going on, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) {
        // TestServer.waitFor polls the condition, and each poll first moves the main looper's
        // clock 100 ms on, running posted and delayed tasks that have come due.
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static View item(RecyclerView list, int position) {
        // Forces measure and layout so view holders exist. findViewHolderForAdapterPosition
        // returns null for a position that is not bound, and .itemView then throws.
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> titles(RecyclerView list, int id) {
        layout(list);
        List<String> titles = new ArrayList<>();
        // Only the rows attached after layout are read, so a long list gives just the titles of
        // the rows that fit.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return titles;
    }
}
