/*
 * Checks what the error-report screen sends to the server, read back from the first report the
 * server state holds. The screen is opened from a question of the seeded paper. One test moves to
 * the second question, picks a type, writes text and adds a picture through a gallery result; the
 * other submits the form untouched. Each test logs in on fresh server state and closes its screens
 * afterwards.
 */
package com.drarovik.main.chaosw.answer;

import static com.drarovik.main.chaosw.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.TestServer;
import com.drarovik.main.chaosw.mvp.view.activity.ErrorCorrectionActivity;
import com.drarovik.main.chaosw.topic.TopicActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.AnswerState;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest {

    private StubServer server;
    private final Screens screens = new Screens();

    @Before
    public void setUp() {
        server = TestServer.get();
        TestServer.login();
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    @Test
    public void aReportPostsItsTypeTextAndPicture() throws Exception {
        TopicActivity topics = screens.answerPaper(false);
        // Moves to the second question; the report then names it, 90002, where the untouched
        // test's report names the first, 90001.
        Screens.tap(topics.findViewById(R.id.ib_right));
        ErrorCorrectionActivity report = openReport(topics);

        ((RadioGroup) report.findViewById(R.id.rg_type)).check(2);
        ((EditText) report.findViewById(R.id.et_content)).setText("选项B和D的内容相同");
        // the picture a gallery pick hands back
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wrong.png");
        // Seven bytes, the size that the server's record of the upload is checked against below.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        report.findViewById(R.id.btn_add_image).performClick();
        Intent pick = shadowOf(report).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Hands back the file's URI as a gallery pick would, through the request that the add
        // button started.
        shadowOf(report).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals("已添加1张图片", text(report, R.id.tv_images));

        report.findViewById(R.id.btn_submit).performClick();
        // The post answers on another thread; the report screen finishing is the sign it was
        // accepted, so the toast and the server state are read only after that.
        TestServer.waitFor(report::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        AnswerState.Report sent = AnswerState.of(server.state).reports.get(0);
        assertEquals("90002", sent.itemId);
        assertEquals(2, sent.errorType);
        assertEquals("选项B和D的内容相同", sent.content);
        assertEquals(1, sent.images.size());
        assertTrue(sent.images.get(0).endsWith(" 7 bytes"));
    }

    @Test
    public void anEmptyTextSendsTheTypeAlone() {
        TopicActivity topics = screens.answerPaper(false);
        ErrorCorrectionActivity report = openReport(topics);
        report.findViewById(R.id.btn_submit).performClick();
        TestServer.waitFor(report::isFinishing);

        AnswerState.Report sent = AnswerState.of(server.state).reports.get(0);
        assertEquals("90001", sent.itemId);
        // Type 1 is sent when no type is chosen, and the empty text goes as an empty string rather
        // than being left out.
        assertEquals(1, sent.errorType);
        assertEquals("", sent.content);
        assertTrue(sent.images.isEmpty());
    }

    private ErrorCorrectionActivity openReport(TopicActivity topics) {
        topics.findViewById(R.id.sbtn_error_correction).performClick();
        return screens.next(topics, ErrorCorrectionActivity.class);
    }
}
