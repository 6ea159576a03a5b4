package com.drarovik.main.chaosw.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.TestServer;
import com.drarovik.main.chaosw.mvp.view.activity.AgreeProtocolActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MainActivity;
import com.drarovik.main.chaosw.mvp.view.activity.StartActivity;
import com.drarovik.main.chaosw.util.SharedPrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    @Before
    public void setUp() {
        TestServer.get();
    }

    @Test
    public void freshInstallAgreesTwiceAndReachesTheMainTabs() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) consent.findViewById(R.id.rt_content)).getText().toString().contains("隐私政策"));
        consent.findViewById(R.id.btn_confirm).performClick();
        assertTrue(SharedPrefUtil.getInstance().getBool("ISAGREESYSTEMCONFIG"));

        Intent protocol = shadowOf(start).getNextStartedActivity();
        assertEquals(AgreeProtocolActivity.class.getName(), protocol.getComponent().getClassName());
        AgreeProtocolActivity agree = Robolectric.buildActivity(AgreeProtocolActivity.class, protocol).setup().get();
        agree.findViewById(R.id.btn_agree).performClick();
        assertTrue(SharedPrefUtil.getInstance().getBool("preferences_agree_protocol"));

        Intent main = shadowOf(agree).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ViewPager pager = mainActivity.findViewById(R.id.viewPager);
        assertNotNull(pager.getAdapter());
        TestServer.waitFor(() -> {
            RecyclerView good = mainActivity.findViewById(R.id.rv_good);
            return good != null && good.getAdapter() != null && good.getAdapter().getItemCount() > 1;
        });
    }
}
