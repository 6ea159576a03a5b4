/*
 * Robolectric tests for offline lesson downloads. Each test saves a logged-in user, resolves a
 * lesson's playlist address from the server, and writes the course and lesson rows the way the
 * lesson directory would. It then starts DownloadService by hand from the intent the app asked
 * for. The tests check the status in the lesson row, the files under the user's download folder,
 * the offline list and details screens, full-screen playback, deletion of a lesson or of a whole
 * course, and a download that fails on a missing segment. Every started activity and service
 * passes through track, so tearDown can destroy them.
 */
package com.drarovik.main.chaosw.download;

import static com.drarovik.main.chaosw.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.TestServer;
import com.drarovik.main.chaosw.db.GradeDaoHelper;
import com.drarovik.main.chaosw.db.GradeHourDaoHelper;
import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.db.entity.Grade;
import com.drarovik.main.chaosw.db.entity.GradeHour;
import com.drarovik.main.chaosw.m3u8.M3U8Downloader;
import com.drarovik.main.chaosw.mvp.model.ClassRecord;
import com.drarovik.main.chaosw.mvp.model.LoginBean;
import com.drarovik.main.chaosw.mvp.view.activity.FullScreenActivity;
import com.drarovik.main.chaosw.mvp.view.activity.OfflineCourseDetailsActivity;
import com.drarovik.main.chaosw.mvp.view.fragment.OfflineCourseActivity;
import com.drarovik.main.chaosw.net.HttpClient;
import com.drarovik.main.chaosw.service.DownloadService;
import com.google.gson.Gson;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ComponentController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.State;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OfflineDownloadTest {

    private static final String COURSE = "一级建造师·建设工程经济 精讲班";
    /** DownloadApi: three segments of two transport-stream packets */
    private static final long LESSON_BYTES = 3 * 2 * 188;

    private StubServer server;
    private Application app;
    /** destroyed after each test, so nothing stays registered on EventBus */
    private final List<ComponentController<?, ?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestServer.get();
        app = RuntimeEnvironment.getApplication();
        // downloads go into the logged-in user's folder
        State.User user = server.state.userByMobile("13800000001");
        // The user is logged in on the stub server to obtain a token, then saved locally from a
        // JSON object that holds only the id and the token.
        String token = server.state.login(user);
        UserDaoHelper.savaUser(new Gson().fromJson("{\"id\":\"" + user.id + "\",\"token\":\"" + token + "\"}",
                LoginBean.class));
    }

    @After
    public void tearDown() {
        // Components are destroyed newest first, so screens and services started later go before
        // the ones they were started from.
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).destroy();
        }
    }

    @Test
    public void lessonDownloadsShowsOfflinePlaysAndIsDeleted() {
        GradeHour hour = downloadLesson(10101, "第1讲 资金时间价值的计算");
        // Status "1" in the lesson row marks a finished download; the wait lasts until the service
        // writes it.
        TestServer.waitFor(() -> "1".equals(row(10101).getDownloadStatus()));
        // The playlist path is derived from the lesson URL, and the playlist's folder also holds
        // the segment files.
        File playlist = new File(M3U8Downloader.getInstance().getM3U8Path(hour.getUrl()));
        File lessonDir = playlist.getParentFile();
        assertTrue(playlist.isFile());
        // The lesson folder must lie under the download folder of the current user.
        assertTrue(lessonDir.getPath().startsWith(UserDaoHelper.getUseDownFile(UserDaoHelper.getLongUserId())));
        // The three segments are the same size, so one segment times three must equal the total of
        // 1128 bytes.
        assertEquals(LESSON_BYTES, new File(lessonDir, "0.ts").length() * 3);
        // The row records the total byte length of the download.
        assertEquals(LESSON_BYTES, (long) row(10101).getLenght());

        // the offline list: the course with its one lesson
        OfflineCourseActivity offline = track(Robolectric.buildActivity(OfflineCourseActivity.class).setup()).get();
        RecyclerView courses = offline.findViewById(R.id.recyclerview);
        View course = firstRow(courses);
        // The row's ids are looked up through com.drarovik.main.fsjy.R rather than the app's own
        // R.
        assertEquals(COURSE, ((TextView) course.findViewById(com.drarovik.main.fsjy.R.id.tv_title)).getText().toString());
        assertEquals("共1个离线视频", ((TextView) course.findViewById(R.id.tv_size)).getText().toString());
        // Tapping the course starts its details screen, and that intent is reused so the course id
        // reaches the new screen.
        course.performClick();

        Intent detailsIntent = shadowOf(offline).getNextStartedActivity();
        assertEquals(OfflineCourseDetailsActivity.class.getName(), detailsIntent.getComponent().getClassName());
        OfflineCourseDetailsActivity details = track(Robolectric.buildActivity(OfflineCourseDetailsActivity.class,
                detailsIntent).setup()).get();
        View lesson = firstRow(details.findViewById(R.id.rv));
        assertEquals("第1讲 资金时间价值的计算", text(lesson, com.drarovik.main.fsjy.R.id.tv_title));
        // done: its size instead of the progress
        assertEquals("1.1KB", text(lesson, com.drarovik.main.fsjy.R.id.tv_down));
        assertEquals(View.GONE, lesson.findViewById(com.drarovik.main.fsjy.R.id.progressbar_downing).getVisibility());

        // a tap plays the downloaded playlist full screen
        lesson.performClick();
        Intent play = shadowOf(details).getNextStartedActivity();
        assertEquals(FullScreenActivity.class.getName(), play.getComponent().getClassName());
        // The record arrives as a Parcelable extra under FullScreenActivity.RECORD and must be
        // marked offline, with the playlist's absolute path as its address.
        ClassRecord record = play.getParcelableExtra(FullScreenActivity.RECORD);
        assertTrue(record.isOffline());
        assertEquals(playlist.getAbsolutePath(), record.getPayAddress());
        FullScreenActivity player = track(Robolectric.buildActivity(FullScreenActivity.class, play).setup()).get();
        // The player must still be running after setup with the local playlist.
        assertFalse(player.isFinishing());

        // the size asks to delete the lesson: rows and files go
        lesson.findViewById(com.drarovik.main.fsjy.R.id.tv_down).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The rows are checked only after this wait, which also covers a folder removal that
        // completes after the click.
        TestServer.waitFor(() -> !lessonDir.exists());
        assertNull(row(10101));
        // The details adapter must be empty once its only lesson is gone.
        assertEquals(0, details.offlineCourseDetailsAdapter.getSize());
    }

    @Test
    public void deletingACourseRemovesItsLessonFolders() {
        GradeHour hour = downloadLesson(10101, "第1讲 资金时间价值的计算");
        TestServer.waitFor(() -> "1".equals(row(10101).getDownloadStatus()));
        File lessonDir = new File(M3U8Downloader.getInstance().getM3U8Path(hour.getUrl())).getParentFile();
        assertTrue(lessonDir.isDirectory());

        OfflineCourseActivity offline = track(Robolectric.buildActivity(OfflineCourseActivity.class).setup()).get();
        View course = firstRow(offline.findViewById(R.id.recyclerview));
        // The course is tapped between the two delete controls, so here it is chosen for deletion
        // instead of opening its details.
        offline.findViewById(R.id.tv_delete).performClick();
        course.performClick();
        offline.findViewById(R.id.bt_delete).performClick();
        // queryGrade2 returning false means that no course row 101 remains, and the lesson row
        // must be gone with it.
        assertFalse(GradeDaoHelper.queryGrade2(101));
        assertNull(row(10101));
        TestServer.waitFor(() -> !lessonDir.exists());
    }

    @Test
    public void segmentNotFoundLeavesLessonFailed() {
        // a lesson that isn't free has no address until its course is bought
        assertNull(HttpClient.getRxRestService().getPlayUr2("10112").blockingFirst().getResult());
        // Buying class 101 on the stub server is what lets the next lookup return an address.
        TestServer.buy("class", "101");
        // the server has lost segment 1 of this lesson (seed: missing_segments)
        GradeHour hour = downloadLesson(10112, "第2讲 经济效果评价（2023版）");
        // Status "-1" marks a failed download in the lesson row.
        TestServer.waitFor(() -> "-1".equals(row(10112).getDownloadStatus()));
        // The server's call log shows that segment 1 was requested, so the failure followed that
        // request.
        assertTrue(server.calls().contains("media/10112/index-1.ts"));
        // A failed download leaves no playlist file behind.
        assertFalse(new File(M3U8Downloader.getInstance().getM3U8Path(hour.getUrl())).exists());

        // The details screen is opened directly, with the course id passed as a long under
        // gradeID.
        Intent intent = new Intent(app, OfflineCourseDetailsActivity.class).putExtra("gradeID", 101L);
        OfflineCourseDetailsActivity details = track(Robolectric.buildActivity(OfflineCourseDetailsActivity.class,
                intent).setup()).get();
        View lesson = firstRow(details.findViewById(R.id.rv));
        // not done: progress and the resume icon, no size; a tap does not play
        assertEquals(View.GONE, lesson.findViewById(com.drarovik.main.fsjy.R.id.tv_down).getVisibility());
        assertEquals(View.VISIBLE, lesson.findViewById(com.drarovik.main.fsjy.R.id.progressbar_downing).getVisibility());
        lesson.performClick();
        // An unfinished lesson starts no activity and shows a toast instead.
        assertNull(shadowOf(details).getNextStartedActivity());
        assertEquals("下载未完成，请耐心等待！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * What the lesson directory does for a download: the lesson's address from the server, its
     * course and lesson rows, then the service.
     */
    private GradeHour downloadLesson(int lessonId, String name) {
        // A blocking call to the REST service; its video URL becomes the lesson's url and
        // therefore decides its playlist path.
        String url = HttpClient.getRxRestService().getPlayUr2(String.valueOf(lessonId)).blockingFirst()
                .getResult().getVideo_url();
        // The course row is created only when it is missing, so a second lesson under course 101
        // reuses it.
        if (!GradeDaoHelper.queryGrade2(101)) {
            Grade grade = new Grade();
            grade.setUserID(UserDaoHelper.getLongUserId());
            grade.setGradeID(101);
            grade.setGradeTitle(COURSE);
            GradeDaoHelper.increaseGrade(grade);
        }
        GradeHour hour = new GradeHour();
        hour.setUserID(UserDaoHelper.getLongUserId());
        hour.setGradeHourID(lessonId);
        hour.setGradeHourlenght("23分13秒");
        hour.setGradeHourName(name);
        hour.setGradeID(101);
        hour.setGradeHourTeacher("王建平");
        hour.setSectionName(name);
        hour.setUrl(url);
        // The lesson row must be inserted, otherwise the service would have no row to update.
        assertTrue(GradeHourDaoHelper.increaseGradeHour(hour));

        // starDownloadTasks only asks for the service to start; Robolectric records that intent,
        // which is then used to build and create the service and deliver one start command.
        DownloadService.starDownloadTasks(app, hour);
        Intent start = shadowOf(app).getNextStartedService();
        assertNotNull(start);
        track(Robolectric.buildService(DownloadService.class, start).create()).startCommand(0, 1);
        return hour;
    }

    private static GradeHour row(int lessonId) {
        return GradeHourDaoHelper.queryOneGradeHourId(lessonId);
    }

    /**
     * Returns the same controller, so calls can be chained after it is recorded.
     */
    private <T extends ComponentController<?, ?>> T track(T controller) {
        started.add(controller);
        return controller;
    }

    /** The list's first row once it is laid out (the lists load on the main looper). */
    private static View firstRow(RecyclerView list) {
        // Each attempt idles the main looper for 100 ms, lays the list out at 1080 by 1920, and
        // succeeds once the first row holds a checkbox view.
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.checkbox) != null;
        });
        return list.getChildAt(0);
    }
}
