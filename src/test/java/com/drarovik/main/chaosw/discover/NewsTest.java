/*
 * Robolectric tests that drive the discover tab of the main screen against the stub server. They
 * open MainActivity, select its first bottom tab, switch channels in the SlidingTabLayout, read
 * news titles from the chosen channel page's RecyclerView, and follow a news item into its detail
 * screen and then a picture into the paged image viewer. Every screen built through open has its
 * ActivityController recorded in opened, so tearDown can take it down after the test. The helpers
 * lay lists out before reading them, because RecyclerView creates item views only during layout,
 * and they idle the main looper so pending callbacks run before a page is looked up.
 */
package com.drarovik.main.chaosw.discover;

import static com.drarovik.main.chaosw.Views.layout;
import static com.drarovik.main.chaosw.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.TestServer;
import com.drarovik.main.chaosw.mvp.view.activity.CommonNewsDetailActivity;
import com.drarovik.main.chaosw.mvp.view.activity.ImageListDetailsActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MainActivity;
import com.drarovik.main.chaosw.mvp.view.fragment.DiscoverFragment;
import com.drarovik.main.chaosw.mvp.view.fragment.OtherNewsChannelFragment;
import com.drarovik.main.chaosw.topic.RichText;
import com.drarovik.main.chaosw.widget.MyActionBar;
import com.flyco.tablayout.SlidingTabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    private StubServer server;
    /**
     * Holds every controller built by open, in creation order; tearDown walks this list to take
     * each screen through pause, stop and destroy.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        // Runs before each test, so the shared stub server is obtained before any screen is built.
        server = TestServer.get();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : opened) {
            // Pause, stop and destroy run in lifecycle order, so no activity started by a test
            // outlives it.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void channelListsItsNewsAndANewsOpensWithItsImages() {
        MainActivity main = openDiscover();
        SlidingTabLayout tabs = discover(main).getView().findViewById(R.id.tabs);
        // The strip must show exactly these four titles in this order; openDiscover has already
        // waited until four tabs exist.
        assertEquals(List.of("考试圈子", "考试资讯", "政策解读", "备考经验"), tabTitles(tabs));

        // the second channel: its news, newest first
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
        // newsList first idles the main looper for one simulated second, so the tab switch from
        // the click and the creation of the page fragment have run before the page with pos 2 is
        // searched for.
        RecyclerView list = newsList(main, 2);
        // titles lays the list out on every call, so this wait also covers the adapter receiving
        // the server's response; this channel holds two news items.
        TestServer.waitFor(() -> titles(list).size() == 2);
        // The titles keep the bullet and the two spaces exactly as the item view shows them.
        assertEquals(List.of("•  住建部：建造师执业资格制度改革解读", "•  注册建造师管理规定修订说明"), titles(list));

        // a news opens with its text; its second picture opens the pictures, paged
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        // Child index 1 of the strip is matched by the page whose pos argument is 1.
        RecyclerView first = newsList(main, 1);
        TestServer.waitFor(() -> titles(first).size() == 5);
        // The first adapter position is clicked; it starts the detail screen, whose intent next
        // then reads from MainActivity.
        item(first, 0).performClick();
        // next checks that the started intent targets the detail class, and open builds the screen
        // from that same intent, so its extras reach it.
        CommonNewsDetailActivity news = open(CommonNewsDetailActivity.class, next(main, CommonNewsDetailActivity.class));
        assertEquals("2024年一级建造师考试报名时间公布", text(news.findViewById(R.id.tv_title)));
        assertEquals("2024-05-20   责任编辑：考试中心", text(news.findViewById(R.id.tv_info)));
        RichText content = news.findViewById(R.id.tv_content);
        // The decor view is laid out and the main looper is idled before the content is read, so
        // work that waits on layout or on posted messages has finished.
        layout((ViewGroup) news.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, text(content).contains("请考生关注当地人事考试网的通知"));
        Spanned spanned = (Spanned) content.getText();
        // Each picture in the content is a ClickableSpan, so three spans mean three pictures, and
        // index 1 is the second one.
        ClickableSpan[] pictures = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(3, pictures.length);
        // Clicking the span with the content view starts the image viewer from the detail screen,
        // and the next line reads that intent.
        pictures[1].onClick(content);

        ImageListDetailsActivity images = open(ImageListDetailsActivity.class, next(news, ImageListDetailsActivity.class));
        MyActionBar bar = images.findViewById(R.id.top_bar);
        ViewPager pager = images.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // The viewer opens on the tapped picture, which is zero-based item 1, and the bar shows it
        // one-based as 2/3.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", text(bar.findViewById(R.id.tv_top_name)));
        // Changing the page updates the bar title, so item 2 reads 3/3.
        pager.setCurrentItem(2);
        assertEquals("3/3", text(bar.findViewById(R.id.tv_top_name)));
    }

    @Test
    public void loadMoreStopsAtTheChannelsLastPage() {
        MainActivity main = openDiscover();
        SlidingTabLayout tabs = discover(main).getView().findViewById(R.id.tabs);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        RecyclerView list = newsList(main, 1);
        TestServer.waitFor(() -> titles(list).size() == 5);

        // The news list's direct parent is the refresh layout, so a cast of getParent reaches it.
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        TestServer.loadMore(refresh);
        // The first page held five items, and the second page brings the total to seven.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 7);
        // the second page was the last: once the footer settles, no further load-more
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(RefreshState.None, refresh.getState());
        assertFalse(refresh.autoLoadMore());
        assertEquals(7, list.getAdapter().getItemCount());
    }

    /** The main screen as it starts, turned to its discover tab, with the channels loaded. */
    private MainActivity openDiscover() {
        // An intent with no extras gives MainActivity nothing beyond its default start.
        MainActivity main = open(MainActivity.class, new Intent());
        ((TabLayout) main.findViewById(R.id.tab)).getTabAt(0).select();
        // Waits both for the fragment's view and for all four channel tabs, because the strip can
        // exist while it is still empty.
        TestServer.waitFor(() -> discover(main).getView() != null
                && tabTitles(discover(main).getView().findViewById(R.id.tabs)).size() == 4);
        return main;
    }

    /**
     * Searches the activity's top-level fragments and fails the test instead of returning null, so
     * callers can chain getView directly.
     */
    private static DiscoverFragment discover(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DiscoverFragment) {
                return (DiscoverFragment) f;
            }
        }
        throw new AssertionError("no discover tab");
    }

    /** The news list of the channel page at that position of the discover tab. */
    private static RecyclerView newsList(MainActivity main, int position) {
        // A simulated second on the main looper lets a just-selected page fragment be created and
        // attached before the child fragments are scanned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (Fragment f : discover(main).getChildFragmentManager().getFragments()) {
            // Pages are told apart by the pos argument they were created with, not by their order
            // in the fragment manager.
            if (f instanceof OtherNewsChannelFragment && f.getArguments().getInt("pos") == position) {
                return f.getView().findViewById(R.id.rv_content);
            }
        }
        throw new AssertionError("no channel page " + position);
    }

    private static List<String> tabTitles(SlidingTabLayout tabs) {
        List<String> titles = new ArrayList<>();
        // SlidingTabLayout's first child is the strip that holds one view per channel, read in
        // display order.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.add(text(strip.getChildAt(i)));
        }
        return titles;
    }

    /**
     * setup takes the screen through create, start and resume; the controller is kept so that
     * tearDown can destroy the screen.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    /**
     * Takes the next activity that the given screen started and asserts its target class before
     * returning the intent.
     */
    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static List<String> titles(RecyclerView list) {
        // The list is laid out first so that its rows exist; rows without tv_title are skipped, so
        // only news rows are counted.
        layout(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null) {
                titles.add(text(title));
            }
        }
        return titles;
    }

    private static View item(RecyclerView list, int position) {
        layout(list);
        // findViewHolderForAdapterPosition returns null for a position that has no laid-out row,
        // so only positions inside the laid-out area can be used.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
