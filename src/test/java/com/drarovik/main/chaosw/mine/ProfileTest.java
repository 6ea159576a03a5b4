/*
 * Exercises the profile screen opened from the mine tab's header entry and the shared edit screen
 * it opens for name, email, password and phone, against the stub server with a seeded user logged
 * in. Each test edits through the UI and then checks the seeded State.User that setUp kept, whose
 * fields the server updates in place, as well as what UserDaoHelper stored locally. Replies arrive
 * asynchronously, so the tests wait on toasts, on the edit screen finishing, or on a stored value.
 * The phone test reads the SMS codes the server sent straight from its state through code().
 */
package com.drarovik.main.chaosw.mine;

import static com.drarovik.main.chaosw.Views.text;
import static com.drarovik.main.chaosw.mine.Screens.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.TestServer;
import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.mvp.view.activity.LoginActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MeActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MessageModificationActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.State;
import server.StubServer;

/** J32: the profile from the mine tab, its edit screen and deleting the account. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private final Screens screens = new Screens();
    private StubServer server;
    /**
     * The seeded account's server record; tests read its fields after requests to see what the
     * server stored.
     */
    private State.User user;

    @Before
    public void setUp() {
        server = TestServer.get();
        user = server.state.userByMobile("13800000001");
        // Logs in after the record is fetched, so the screens opened later belong to this same
        // account.
        Screens.logIn("13800000001", "abc12345");
    }

    @After
    public void tearDown() {
        screens.destroyAll();
    }

    @Test
    public void pickedAvatarIsUploadedAndShownThenNameAndEmailAreSaved() throws IOException {
        // Taps the header entry on the mine tab and builds the MeActivity it started.
        MeActivity me = screens.open(screens.mineTab(), R.id.ll_urer, MeActivity.class);
        assertEquals("张三", text(me, R.id.tv_name));
        assertEquals("13800000001", text(me, R.id.tv_phone));

        // 头像: camera or gallery once both permissions are given; the gallery's pick comes back
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.click(me.findViewById(R.id.rl_tx));
        // The popup view with id tv_phone is the option that starts the ACTION_GET_CONTENT intent
        // asserted below.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_phone).performClick();
        // Records the intent the gallery option started for a result, so the result can be handed
        // back against that intent.
        ShadowActivity.IntentForResult gallery = shadowOf(me).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        File photo = photo();
        // Hands back the test picture's file URI as a successful pick, which starts the upload.
        shadowOf(me).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The locally stored head picture stays empty until the upload has answered.
        TestServer.waitFor(() -> !UserDaoHelper.getUserHeadPic().isEmpty());
        // The server keeps the path with the {base} prefix; swapping in its base URL gives the
        // absolute URL the app saved.
        String url = user.head_pic.replace("{base}", server.baseUrl());
        assertEquals(url, UserDaoHelper.getUserHeadPic());
        // Downloads the picture from the server and compares bytes, showing the upload arrived
        // unchanged.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }
        // The path relative to the base URL, the form in which server.calls() records requests.
        String served = url.substring(server.baseUrl().length());
        TestServer.waitFor(() -> server.calls().contains(served));

        // 姓名
        Screens.click(me.findViewById(R.id.ll_name));
        // The same edit screen serves every field; the entry's intent decides which section is
        // visible.
        MessageModificationActivity name = screens.next(me, MessageModificationActivity.class);
        assertEquals(View.VISIBLE, name.findViewById(R.id.ll_name).getVisibility());
        assertEquals(View.GONE, name.findViewById(R.id.ll_psd).getVisibility());
        assertEquals("张三", text(name, R.id.ed_name));
        type(name, R.id.ed_name, "李四");
        name.findViewById(R.id.bt_name).performClick();
        // The edit screen finishes once the save has answered, so finishing marks the end of the
        // request.
        TestServer.waitFor(name::isFinishing);
        assertEquals("李四", user.real_name);

        // 邮箱: the server checks its form
        Screens.click(me.findViewById(R.id.ll_emalil));
        MessageModificationActivity email = screens.next(me, MessageModificationActivity.class);
        // Without an @ the server rejects the address and replies with the format toast.
        type(email, R.id.ed_emalil, "lisi.example.com");
        email.findViewById(R.id.bt_emalil).performClick();
        TestServer.waitFor(() -> "邮箱格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        type(email, R.id.ed_emalil, "lisi@example.com");
        email.findViewById(R.id.bt_emalil).performClick();
        TestServer.waitFor(email::isFinishing);
        assertEquals("lisi@example.com", user.email);

        // back on the profile: what was saved
        screens.resume(me);
        assertEquals("李四", text(me, R.id.tv_name));
        assertEquals("lisi@example.com", text(me, R.id.tv_emalil));
    }

    @Test
    public void passwordNeedsEveryFieldAndTheRightOldOne() {
        MeActivity me = screens.open(screens.mineTab(), R.id.ll_urer, MeActivity.class);
        Screens.click(me.findViewById(R.id.ll_psd));
        MessageModificationActivity psd = screens.next(me, MessageModificationActivity.class);
        assertEquals(View.VISIBLE, psd.findViewById(R.id.ll_psd).getVisibility());

        psd.findViewById(R.id.bt_psd).performClick();
        // An empty form fails on the old password first; the toast is there at once, so this check
        // runs before any request.
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        type(psd, R.id.ed_psd_old, "wrong-one");
        type(psd, R.id.ed_psd_new, "new12345");
        type(psd, R.id.ed_psd_qr, "new12346");
        psd.findViewById(R.id.bt_psd).performClick();
        // A new and confirm pair that differ is also caught at once, before the old password goes
        // to the server.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        type(psd, R.id.ed_psd_qr, "new12345");
        psd.findViewById(R.id.bt_psd).performClick();
        // Only the server can reject the wrong old password, so this toast is awaited; the screen
        // stays open and the stored password is unchanged.
        TestServer.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(psd.isFinishing());
        assertEquals("abc12345", user.password);

        // Only the old password changes; the new and confirm fields keep new12345.
        type(psd, R.id.ed_psd_old, "abc12345");
        psd.findViewById(R.id.bt_psd).performClick();
        TestServer.waitFor(psd::isFinishing);
        assertEquals("new12345", user.password);
    }

    @Test
    public void phoneChangesWithACodeToTheOldNumberAndOneToTheNew() {
        MeActivity me = screens.open(screens.mineTab(), R.id.ll_urer, MeActivity.class);
        Screens.click(me.findViewById(R.id.ll_phone));
        MessageModificationActivity phone = screens.next(me, MessageModificationActivity.class);
        assertEquals(View.VISIBLE, phone.findViewById(R.id.ll_original).getVisibility());
        assertEquals(View.GONE, phone.findViewById(R.id.ll_new).getVisibility());
        assertEquals("13800000001", text(phone, R.id.ed_original_mobile));

        phone.findViewById(R.id.bt_original).performClick();
        // An empty code is refused at once, before any request.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // the code sent to the old number, as that phone shows it
        String oldCode = code(phone, R.id.tv_original_code, "change_old:13800000001");
        type(phone, R.id.ed_original_code, oldCode);
        phone.findViewById(R.id.bt_original).performClick();
        // A correct old code swaps the old-number section for the new-number section.
        assertEquals(View.GONE, phone.findViewById(R.id.ll_original).getVisibility());
        assertEquals(View.VISIBLE, phone.findViewById(R.id.ll_new).getVisibility());

        type(phone, R.id.ed_new_mobile, "13900000009");
        String newCode = code(phone, R.id.tv_new_code, "change_new:13900000009");
        // Types a code sure to differ from the one sent: 111111 when the sent code is 000000,
        // otherwise 000000.
        type(phone, R.id.ed_new_code, newCode.equals("000000") ? "111111" : "000000");
        phone.findViewById(R.id.bt_new).performClick();
        TestServer.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13800000001", user.mobile);

        type(phone, R.id.ed_new_code, newCode);
        phone.findViewById(R.id.bt_new).performClick();
        TestServer.waitFor(phone::isFinishing);
        assertEquals("13900000009", user.mobile);
        // The new number is saved locally as well as on the server.
        assertEquals("13900000009", UserDaoHelper.getMobile());
    }

    @Test
    public void deletingTheAccountShowsTheServersTextAndConfirmedLogsOut() {
        MeActivity me = screens.open(screens.mineTab(), R.id.ll_urer, MeActivity.class);
        Screens.click(me.findViewById(R.id.ll_del_user));
        // The dialog exists only after the server's text has arrived, so the wait is on its title
        // view.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title) != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("重要提示", text(dialog, R.id.dialog_title));
        // The number in the text is masked in the middle: 13800000001 becomes 138****0001.
        assertTrue(text(dialog, R.id.dialog_content).contains("账号138****0001的个人信息"));
        // Nothing is deleted until the dialog is confirmed.
        assertTrue(UserDaoHelper.isLogin());

        dialog.findViewById(R.id.btn_positive).performClick();
        TestServer.waitFor(() -> !UserDaoHelper.isLogin());
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        // The server no longer has the account, and the app then starts the login screen.
        assertNull(server.state.userByMobile("13800000001"));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(me).getNextStartedActivity().getComponent().getClassName());
    }

    /** Asks for a code: the one the server sent for that purpose and phone, once the screen heard it was sent. */
    private String code(MessageModificationActivity screen, int button, String key) {
        // Counting toasts first lets the wait notice a new toast even when its text matches an
        // earlier one.
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(button).performClick();
        TestServer.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // Codes are keyed by purpose and number, as in change_old:13800000001.
        return server.state.smsCodes.get(key);
    }

    /** A small picture in the app's files, as a gallery pick would hand it over. */
    private static File photo() throws IOException {
        // A 32 by 32 RGB picture with one pixel set, written as a PNG into the app's files; the
        // upload check compares against this file's bytes.
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        image.setRGB(3, 4, 0xFF8800);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pick.png");
        ImageIO.write(image, "png", file);
        return file;
    }
}
