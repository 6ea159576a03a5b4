/*
 * Launches StartActivity and MainActivity under Robolectric against the stub server to check the
 * first run: the consent dialog built from the server's system config, the protocol screen and the
 * main tabs, plus the privacy link, exiting, a failing or missing config, and the version update.
 * Agreements are read back from SharedPrefUtil flags, and server.calls() shows whether the consent
 * request was made again. Main screens go through openMain so tearDown can destroy them.
 */
package com.drarovik.main.chaosw.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.TestServer;
import com.drarovik.main.chaosw.mvp.view.activity.AgreeProtocolActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MainActivity;
import com.drarovik.main.chaosw.mvp.view.activity.StartActivity;
import com.drarovik.main.chaosw.mvp.view.activity.WebActivity;
import com.drarovik.main.chaosw.util.SharedPrefUtil;
import com.drarovik.main.chaosw.util.UpdateApp;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    private StubServer server;
    /** Main screens a test opened: destroyed after it, so their home tab leaves the EventBus. */
    private final List<ActivityController<MainActivity>> mains = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestServer.get();
    }

    @After
    public void tearDown() {
        for (ActivityController<MainActivity> main : mains) {
            main.pause().stop().destroy();
        }
    }

    @Test
    public void freshInstallAgreesTwiceAndReachesTheMainTabs() {
        StartActivity start = launch();
        // The dialog only shows after the consent request has been answered.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) consent.findViewById(R.id.rt_content)).getText().toString().contains("隐私政策"));
        consent.findViewById(R.id.btn_confirm).performClick();
        // Confirming stores ISAGREESYSTEMCONFIG and moves on to AgreeProtocolActivity.
        assertTrue(SharedPrefUtil.getInstance().getBool("ISAGREESYSTEMCONFIG"));

        Intent protocol = shadowOf(start).getNextStartedActivity();
        assertEquals(AgreeProtocolActivity.class.getName(), protocol.getComponent().getClassName());
        AgreeProtocolActivity agree = Robolectric.buildActivity(AgreeProtocolActivity.class, protocol).setup().get();
        agree.findViewById(R.id.btn_agree).performClick();
        // Agreeing stores preferences_agree_protocol and starts MainActivity.
        assertTrue(SharedPrefUtil.getInstance().getBool("preferences_agree_protocol"));

        Intent main = shadowOf(agree).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity mainActivity = openMain(main);
        ViewPager pager = mainActivity.findViewById(R.id.viewPager);
        assertNotNull(pager.getAdapter());
        // The goods list may not exist yet while the tabs load, hence the null checks; more than
        // one item means the server's data arrived.
        TestServer.waitFor(() -> {
            RecyclerView good = mainActivity.findViewById(R.id.rv_good);
            return good != null && good.getAdapter() != null && good.getAdapter().getItemCount() > 1;
        });

        // the next launch asks for neither agreement: straight to the main screen
        long consentCalls = consentCalls();
        StartActivity again = launch();
        // peek leaves the intent queued, so the test can wait on it and then take it with
        // getNextStartedActivity.
        TestServer.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals(consentCalls, consentCalls());
    }

    @Test
    public void privacyLinkInTheConsentDialogOpensTheWebScreen() {
        StartActivity start = launch();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.rt_content);
        // The consent text holds exactly one clickable span; calling its onClick does what tapping
        // it would.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(content);

        Intent web = shadowOf(start).getNextStartedActivity();
        assertEquals(new ComponentName(start, WebActivity.class), web.getComponent());
        // The privacy page address is the server's base URL followed by page/privacy.html.
        assertEquals(server.baseUrl() + "page/privacy.html", web.getStringExtra(WebActivity.URL));
    }

    @Test
    public void exitOnTheConsentDialogFinishesWithoutStoring() {
        StartActivity start = launch();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();

        assertTrue(start.isFinishing());
        // Exiting starts no screen and leaves both agreement flags unset.
        assertNull(shadowOf(start).getNextStartedActivity());
        assertFalse(SharedPrefUtil.getInstance().getBool("ISAGREESYSTEMCONFIG"));
        assertFalse(SharedPrefUtil.getInstance().getBool("preferences_agree_protocol"));
    }

    @Test
    public void failedOrRefusedConsentRequestGoesOnWithoutConsent() {
        // the server has no usable consent text: it answers the request with an error (HTTP 500),
        // then refuses it; the state is fresh again for the next test
        for (Runnable noConsent : List.<Runnable>of(
                () -> server.state.seed.addProperty("system_config", "unavailable"),
                () -> server.state.seed.remove("system_config"))) {
            // Changes the server's seed before this round's launch.
            noConsent.run();
            StartActivity start = launch();
            TestServer.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);

            // Either way the start screen goes straight on to AgreeProtocolActivity, showing no
            // dialog and storing no consent.
            assertEquals(AgreeProtocolActivity.class.getName(),
                    shadowOf(start).getNextStartedActivity().getComponent().getClassName());
            assertNull(ShadowDialog.getLatestDialog());
            assertFalse(SharedPrefUtil.getInstance().getBool("ISAGREESYSTEMCONFIG"));
        }
    }

    @Test
    public void newerVersionOnTheServerIsOfferedAndDownloaded() throws Exception {
        // A plain main screen is enough to make the update check run.
        openMain(new Intent());
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", shadowOf(offer).getTitle().toString());
        // The offer's message is the description the server holds for its version.
        assertEquals(server.state.object("version").get("desc").getAsString(), shadowOf(offer).getMessage().toString());

        // Accepting downloads at once; the message turns to 下载完成 when it is done.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> shadowOf(offer).getMessage().toString().startsWith("下载完成"));
        File apk = new File(UpdateApp.getDownloadPath() + "/AppUpdate", "common.apk");
        // The downloaded file is AppUpdate/common.apk under the update download path, and its
        // bytes are the APK 2 text the stub serves.
        assertEquals("APK 2", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    private long consentCalls() {
        // Counts the consent requests among all calls the server has recorded.
        return server.calls().stream().filter("agreement/getSystemConfig"::equals).count();
    }

    private static StartActivity launch() {
        // Launched the way the launcher does, with ACTION_MAIN and CATEGORY_LAUNCHER.
        return Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    private MainActivity openMain(Intent intent) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent);
        // Kept so tearDown can take the screen through pause, stop and destroy.
        mains.add(main);
        return main.setup().get();
    }
}
