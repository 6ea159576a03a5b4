/*
 * Opens about us and the help centre from the mine tab, both shown in SuggestActivity, and checks
 * each title and the server text it loads. setUp logs no one in, so the logged-out case is
 * covered.
 */
package com.drarovik.main.chaosw.mine;

import static com.drarovik.main.chaosw.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.TestServer;
import com.drarovik.main.chaosw.mvp.view.activity.MainActivity;
import com.drarovik.main.chaosw.mvp.view.activity.SuggestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J34: about us and the help centre from the mine tab, the agency's texts from the server, also before login. */
@RunWith(RobolectricTestRunner.class)
public class AboutAndHelpTest {

    private final Screens screens = new Screens();

    @Before
    public void setUp() {
        TestServer.get();
    }

    @After
    public void tearDown() {
        // destroyAll ends every screen these helpers opened.
        screens.destroyAll();
    }

    @Test
    public void eachTitleShowsItsTextFromTheServer() {
        MainActivity main = screens.mineTab();
        SuggestActivity about = screens.open(main, R.id.rl_ggwm, SuggestActivity.class);
        assertEquals("关于我们", text(about, R.id.tv_top_name));
        TestServer.waitFor(() -> text(about, R.id.rt).contains("学习课堂专注职业考试培训"));

        SuggestActivity help = screens.open(main, R.id.rl_bbzx, SuggestActivity.class);
        assertEquals("帮助中心", text(help, R.id.tv_top_name));
        TestServer.waitFor(() -> text(help, R.id.rt).contains("课程购买后在“我的课程”中学习"));
        // The help text must not contain the about text, so the two titles do not load the same
        // text.
        assertTrue(!text(help, R.id.rt).contains("学习课堂专注"));
    }
}
