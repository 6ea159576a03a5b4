/*
 * Robolectric tests for the my-courses list, the package screen, the agreement screens (sign,
 * details and relearn) and the my-agreements list, all run against a stub server. Each test logs
 * in and seeds purchases, play logs or signatures through the app's own REST client. It then
 * starts a screen, waits until the RecyclerView rows show the expected texts, and clicks through,
 * checking each intent the screen starts. Some assertions read the server's live state through
 * MyCoursesState to confirm what a screen posted. Rows are fetched only after a wait, because a
 * row exists only once the adapter has data and the list has been laid out.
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
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.TestServer;
import com.drarovik.main.chaosw.mvp.model.MyCourse;
import com.drarovik.main.chaosw.mvp.view.activity.MyAgreementActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MyCourseActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MyCoursePlayActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MyPackageCourseActivity;
import com.drarovik.main.chaosw.mvp.view.activity.SignDetailsAgreementActivity;
import com.drarovik.main.chaosw.net.HttpClient;
import com.drarovik.main.chaosw.learning.LearningTab;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.MyCoursesState;
import server.State;
import server.StubServer;

/** My courses and packages (J10), the agreements (J18) and the agreement gate of my courses. */
@RunWith(RobolectricTestRunner.class)
public class MyCoursesTest {

    /**
     * Course and package titles as the screens show them; lists and details are compared with
     * these exact strings.
     */
    private static final String CLASS_101 = "一级建造师·建设工程经济 精讲班";
    private static final String CLASS_102 = "一级建造师·建设工程法规 免费体验课";
    private static final String CLASS_103 = "一级建造师·建设工程项目管理 精讲班";
    private static final String PACKAGE_201 = "一级建造师 经济+管理 双科套餐";
    /**
     * The ID card number used for each signature; the sign tests check that the server stored this
     * same value.
     */
    private static final String ID_CARD = "110101199001011234";

    /**
     * Its state is read directly to check what the sign and relearn screens posted.
     */
    private StubServer server;
    private State.User user;

    @Before
    public void setUp() {
        server = TestServer.get();
        // Logs in before each test, so the buys and requests below are made as this user.
        user = TestServer.login();
    }

    /** J10: what was bought, the latest first; a class resumes in the player, a package lists its classes. */
    @Test
    public void myCoursesListWhatWasBoughtAndOpenThePlayerOrThePackage() {
        // The buy order sets the expected list order: the list shows the latest purchase first, so
        // package 201 comes before class 102.
        TestServer.buy("class", "102");
        TestServer.buy("package", "201");
        // the player posted where the user stopped in a lesson of 102
        playLog(10201, 102, 240);

        // The intent the learning tab's "my courses" entry sends, so the screen starts as it does
        // in the app.
        ActivityController<MyCourseActivity> controller = start(MyCourseActivity.class, LearningTab.open(R.id.ll_my_course));
        MyCourseActivity courses = controller.get();
        RecyclerView list = courses.findViewById(R.id.rv_my_course);
        // Polls until the titles are exactly [package, class]; until then the rows may not exist
        // or may still be empty.
        waitForTexts(list, R.id.tv_title_ten6, List.of(PACKAGE_201, CLASS_102));
        View pack = row(list, 0);
        View free = row(list, 1);
        // A package row has no play button and no agreement area; only class rows carry them.
        assertEquals(View.GONE, pack.findViewById(R.id.bt_ite6).getVisibility());
        assertEquals(View.GONE, pack.findViewById(R.id.ll_agreement6).getVisibility());
        assertEquals("学习进度：11%", text(free, R.id.tv_plan_ten6));
        // The last-watched line names lesson 10201, the lesson of the play log posted above.
        assertEquals("上次观看至：第1讲 法规考试结构", text(free, R.id.tv_watch_ten6));
        assertTrue(text(free, R.id.tv_validity_ten6).startsWith("有效期至：20"));
        // no agreement to sign
        assertNull(shadowOf(courses).getNextStartedActivity());

        // the class goes on in the player where it stopped
        free.findViewById(R.id.bt_ite6).performClick();
        // next() takes the started intent off the queue, so each started screen can be read only
        // once.
        Intent play = next(courses, MyCoursePlayActivity.class);
        assertEquals("102", play.getStringExtra("id"));
        assertEquals(10201, play.getIntExtra("lesson_id", 0));
        assertEquals("class", play.getStringExtra("type"));
        // The resume position travels as the string "240", the same value the play log posted as
        // pos.
        assertEquals("240", play.getStringExtra("play_recording"));

        // the package lists its classes by subject; one opens the player
        pack.performClick();
        // The package screen is built from the intent the list actually started, so it sees
        // exactly the extras the list put in.
        MyPackageCourseActivity packageScreen = Robolectric.buildActivity(MyPackageCourseActivity.class,
                next(courses, MyPackageCourseActivity.class)).setup().get();
        assertEquals(PACKAGE_201, ((TextView) packageScreen.findViewById(R.id.tv_top_name)).getText().toString());
        RecyclerView subjects = packageScreen.findViewById(R.id.rv_package_course);
        waitForTexts(subjects, R.id.tv, List.of("建设工程经济", "建设工程项目管理"));
        // Row 1 is the second subject; its nested list holds that subject's classes, here only
        // class 103.
        RecyclerView classes = row(subjects, 1).findViewById(R.id.rv_package_course1);
        assertEquals(List.of(CLASS_103), texts(classes, R.id.tv_title_ten1));
        row(classes, 0).performClick();
        play = next(packageScreen, MyCoursePlayActivity.class);
        assertEquals("103", play.getStringExtra("id"));
        // The default is -1, so reading 0 shows the list passed lesson 0 itself; class 103 has no
        // play log.
        assertEquals(0, play.getIntExtra("lesson_id", -1));
    }

    /** Nothing bought: the list shows its empty view. */
    @Test
    public void myCoursesWithNothingBoughtShowTheEmptyView() {
        MyCourseActivity courses = start(MyCourseActivity.class, LearningTab.open(R.id.ll_my_course)).get();
        RecyclerView list = courses.findViewById(R.id.rv_my_course);
        // With nothing bought, the empty tip is drawn as a row of the same RecyclerView, so it is
        // awaited like any other text.
        waitForTexts(list, R.id.tv_empty_tip, List.of("您没购买课程"));
        assertNull(shadowOf(courses).getNextStartedActivity());
    }

    /** The gate, unsigned: the sign screen opens over the list; a wrong name is refused, signing is kept. */
    @Test
    public void anUnsignedAgreementIsSignedBeforeTheCourseOpens() {
        TestServer.buy("class", "101");
        ActivityController<MyCourseActivity> controller = start(MyCourseActivity.class, LearningTab.open(R.id.ll_my_course));
        MyCourseActivity courses = controller.get();
        RecyclerView list = courses.findViewById(R.id.rv_my_course);
        // Class 101's row shows its agreement as unsigned once the list has loaded.
        waitForTexts(list, R.id.tv_state6, List.of("未签署协议"));
        assertEquals("《精讲班学员协议》", text(row(list, 0), R.id.tv_agreement6));

        // No click comes first: loading the list with an unsigned agreement starts the sign screen
        // on its own.
        Intent intent = next(courses, SignDetailsAgreementActivity.class);
        assertEquals("签署协议", intent.getStringExtra("title"));
        SignDetailsAgreementActivity sign = Robolectric.buildActivity(SignDetailsAgreementActivity.class, intent)
                .setup().get();
        // The agreement title arrives from the server, so the test waits for it before checking
        // the form.
        TestServer.waitFor(() -> "精讲班学员协议".equals(text(sign, R.id.tv_bt)));
        // ll_wqs is the unsigned form; the details test checks that it is hidden once the
        // agreement is signed.
        assertEquals(View.VISIBLE, sign.findViewById(R.id.ll_wqs).getVisibility());
        assertEquals("购买套餐: " + CLASS_101, text(sign, R.id.tv_tc));

        // the name must be the account's
        ((TextView) sign.findViewById(R.id.etw_name)).setText("李四");
        ((TextView) sign.findViewById(R.id.etw_card)).setText(ID_CARD);
        // tvw submits the form. A name unlike the account's is refused with a toast.
        sign.findViewById(R.id.tvw).performClick();
        TestServer.waitFor(() -> "姓名与注册信息不一致".equals(ShadowToast.getTextOfLatestToast()));
        MyCoursesState.AgreementLog log = MyCoursesState.of(server.state).agreements.get(0);
        assertFalse(log.signed);

        ((TextView) sign.findViewById(R.id.etw_name)).setText("张三");
        sign.findViewById(R.id.tvw).performClick();
        // The screen finishes itself after a successful signature.
        TestServer.waitFor(sign::isFinishing);
        assertEquals("签署成功", ShadowToast.getTextOfLatestToast());
        assertTrue(log.signed);
        assertEquals(ID_CARD, log.idCard);

        // back on the list: signed now, nothing in the way of the course
        controller.pause().resume();
        waitForTexts(list, R.id.tv_state6, List.of("已签署协议"));
        // Signed, the list no longer starts the sign screen on load, and a row click goes straight
        // to the player.
        assertNull(shadowOf(courses).getNextStartedActivity());
        row(list, 0).performClick();
        assertEquals("101", next(courses, MyCoursePlayActivity.class).getStringExtra("id"));
    }

    /** The gate, signed: the course opens at once; the agreement shows who signed it. */
    @Test
    public void aSignedAgreementShowsItsSignerAndLetsTheCourseOpen() {
        TestServer.buy("class", "101");
        // Signing through the REST calls before the list starts means the list loads already
        // signed.
        int logId = signThroughTheApp("101");

        MyCourseActivity courses = start(MyCourseActivity.class, LearningTab.open(R.id.ll_my_course)).get();
        RecyclerView list = courses.findViewById(R.id.rv_my_course);
        waitForTexts(list, R.id.tv_state6, List.of("已签署协议"));
        assertNull(shadowOf(courses).getNextStartedActivity());

        // The row's agreement area, not the row itself, opens the agreement details.
        row(list, 0).findViewById(R.id.ll_agreement6).performClick();
        Intent intent = next(courses, SignDetailsAgreementActivity.class);
        assertEquals("协议详情", intent.getStringExtra("title"));
        // The details screen gets the same log id that signing used, so it loads that log.
        assertEquals(String.valueOf(logId), intent.getStringExtra("agreement_log_id"));
        SignDetailsAgreementActivity details = Robolectric.buildActivity(SignDetailsAgreementActivity.class, intent)
                .setup().get();
        TestServer.waitFor(() -> "张三".equals(text(details, R.id.ety_name)));
        // ll_yqs is the signed view; the unsigned form ll_wqs stays hidden.
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_yqs).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.ll_wqs).getVisibility());
        assertEquals(ID_CARD, text(details, R.id.ety_card));
        assertEquals(CLASS_101, text(details, R.id.ety_package));
        // The signing time starts with a four-digit year.
        assertTrue(text(details, R.id.ety_time).startsWith("20"));

        row(list, 0).performClick();
        assertEquals("101", next(courses, MyCoursePlayActivity.class).getStringExtra("id"));
    }

    /** The gate, relearn: after its exam a signed agreement that promises it takes the exam date and result, then waits for review. */
    @Test
    public void applyingToRelearnPostsTheExamResultAndWaitsForReview() throws IOException {
        TestServer.buy("class", "103");
        signThroughTheApp("103");
        ActivityController<MyCourseActivity> controller = start(MyCourseActivity.class, LearningTab.open(R.id.ll_my_course));
        MyCourseActivity courses = controller.get();
        RecyclerView list = courses.findViewById(R.id.rv_my_course);
        // The row's button reads "申请重学" only for this signed class-103 agreement after its exam.
        waitForTexts(list, R.id.bt_ite6, List.of("申请重学"));

        row(list, 0).findViewById(R.id.bt_ite6).performClick();
        Intent intent = next(courses, SignDetailsAgreementActivity.class);
        assertEquals("申请重学", intent.getStringExtra("title"));
        SignDetailsAgreementActivity apply = Robolectric.buildActivity(SignDetailsAgreementActivity.class, intent)
                .setup().get();
        TestServer.waitFor(() -> "张三".equals(text(apply, R.id.ecs_name)));
        assertEquals(View.VISIBLE, apply.findViewById(R.id.ll_cs).getVisibility());

        // both the exam date and the result picture are asked for
        apply.findViewById(R.id.tvcs).performClick();
        assertEquals("请选择考试日期", ShadowToast.getTextOfLatestToast());
        apply.findViewById(R.id.ecs_test).performClick();
        // Clicking the exam field opens a DatePickerDialog, taken as the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based here, so 8 is September, shown as "2024年9月21号".
        picker.updateDate(2024, 8, 21);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the date-set callback updates the field before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2024年9月21号", text(apply, R.id.ecs_test));
        apply.findViewById(R.id.tvcs).performClick();
        assertEquals("请上传考试结果", ShadowToast.getTextOfLatestToast());

        // the picked picture comes back as the gallery would give it
        File picture = picture();
        // Stands in for the gallery's reply: request code 101, RESULT_OK and the file's Uri as
        // data.
        apply.onActivityResult(101, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The picture loads asynchronously; submitting before the ImageView has a drawable would
        // count as no picture.
        TestServer.waitFor(() -> ((ImageView) apply.findViewById(R.id.iv1)).getDrawable() != null);
        apply.findViewById(R.id.tvcs).performClick();
        TestServer.waitFor(apply::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        MyCoursesState.AgreementLog log = MyCoursesState.of(server.state).agreements.get(0);
        // A successful application puts the log into review.
        assertEquals(MyCoursesState.RELEARN_REVIEW, log.relearn);
        // examTime is stored as seconds in a string: the picked day at midnight in the default
        // time zone, in milliseconds divided by 1000.
        assertEquals(new java.util.GregorianCalendar(2024, 8, 21).getTimeInMillis() / 1000 + "", log.examTime);
        // The uploaded bytes must equal the file's bytes exactly.
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(picture.toPath()), log.examResult));

        // the list says it is under review
        controller.pause().resume();
        // After a reload, the button shows that the application is under review.
        waitForTexts(list, R.id.bt_ite6, List.of("正在审核"));
        row(list, 0).findViewById(R.id.bt_ite6).performClick();
        // While the application is under review, the button only shows a toast and starts no
        // screen.
        assertEquals("申请重学请求正在审核中", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(courses).getNextStartedActivity());
    }

    /** J18: my agreements, signed and unsigned; each opens the matching view of the agreement. */
    @Test
    public void myAgreementsListSignedAndUnsignedAndOpenThem() {
        TestServer.buy("class", "101");
        TestServer.buy("class", "103");
        signThroughTheApp("103");

        MyAgreementActivity agreements = start(MyAgreementActivity.class).get();
        RecyclerView list = agreements.findViewById(R.id.rv_my_agreement);
        // Two agreements: the signed one of class 103 is listed first, then the unsigned one of
        // class 101.
        waitForTexts(list, R.id.tv_title_ten8, List.of("重学保障服务协议", "精讲班学员协议"));
        View signed = row(list, 0);
        View unsigned = row(list, 1);
        assertEquals("申请重学", text(signed, R.id.bt2_ite8));
        // Only a signed agreement gets the second button, the relearn one.
        assertEquals(View.GONE, unsigned.findViewById(R.id.bt2_ite8).getVisibility());

        // bt1 opens the details when the agreement is signed and the sign screen when it is not,
        // told apart by the title extra.
        signed.findViewById(R.id.bt1_ite8).performClick();
        assertEquals("协议详情", next(agreements, SignDetailsAgreementActivity.class).getStringExtra("title"));
        unsigned.findViewById(R.id.bt1_ite8).performClick();
        Intent sign = next(agreements, SignDetailsAgreementActivity.class);
        assertEquals("签署协议", sign.getStringExtra("title"));
        signed.findViewById(R.id.bt2_ite8).performClick();
        assertEquals("申请重学", next(agreements, SignDetailsAgreementActivity.class).getStringExtra("title"));
    }

    // ---- helpers

    /** Signs the course's agreement through the app's own calls, as the sign screen does; its log id. */
    private static int signThroughTheApp(String courseId) {
        // Stays 0 if no bought course has this id. The last match wins when several do.
        int logId = 0;
        // Reads the agreement log id from the same my-courses call the list uses, blocking until
        // the first response arrives.
        for (MyCourse c : HttpClient.getRxRestService().myCourses().blockingFirst().getResult()) {
            if (String.valueOf(c.getId()).equals(courseId)) {
                logId = c.getAgreement().getAgreement_log_id();
            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("realName", "张三");
        map.put("idCard", ID_CARD);
        map.put("agreement_log_id", String.valueOf(logId));
        // Fails the test at once unless the server answers 200, so a broken seed cannot pass
        // silently.
        assertEquals(200, HttpClient.getRxRestService().signAgreement(map).blockingFirst().getCode());
        return logId;
    }

    /** Where the player says the user stopped in a lesson (play/playLog). */
    private static void playLog(int lessonId, int classId, int pos) {
        Map<String, Object> map = new HashMap<>();
        map.put("lessonId", lessonId);
        map.put("pos", pos);
        map.put("type", "class");
        map.put("class_id", classId);
        // Posts the same fields as the player, with refresh 0.
        map.put("refresh", 0);
        assertEquals(200, HttpClient.getRxRestService().uploadPlayRecord(map).blockingFirst().getCode());
    }

    /** A small picture of an exam result, written where a gallery would keep it. */
    private static File picture() throws IOException {
        // Written in the app's cache dir so the screen can read it through a file Uri.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "exam-result.png");
        // A 40×30 RGB image with one pixel set, encoded as PNG; the relearn test compares its
        // bytes with the upload.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 0x43a047);
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Opens a screen the way the menus do. */
    private static <T extends Activity> ActivityController<T> start(Class<T> screen) {
        // A plain intent aimed at the screen, as a menu sends it.
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The screen an entry started (the learning tab's "my courses" ...). */
    private static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume, so it has usually sent its
        // first request when this returns.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** The intent of the screen that activity started. */
    private static Intent next(Activity from, Class<? extends Activity> screen) {
        // Pops the next started intent. If nothing was started it is null and the next line
        // throws; if another screen was started, the assertion fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void waitForTexts(RecyclerView list, int id, List<String> expected) {
        TestServer.waitFor(() -> {
            // Advances the main looper 100 ms per poll so queued responses and adapter updates are
            // delivered before the texts are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return texts(list, id).equals(expected);
        });
    }

    private static View row(RecyclerView list, int position) {
        // Lays the list out first; findViewHolderForAdapterPosition returns null for a row that
        // has not been laid out.
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
