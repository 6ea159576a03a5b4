package com.drarovik.main.chaosw.bank;

import static com.drarovik.main.chaosw.Views.text;
import static com.drarovik.main.chaosw.answer.Screens.rows;
import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.TestServer;
import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.mvp.view.activity.MainActivity;
import com.drarovik.main.chaosw.mvp.view.activity.ProductDetailActivity;
import com.drarovik.main.chaosw.net.HttpClient;
import com.drarovik.main.chaosw.mvp.view.fragment.QuestionFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the question-bank tests read from the screens. */
final class Bank {

    /** Selects the main screen's tab 2, 题库; its page. */
    static View questionTab(MainActivity main) {
        TabLayout tabs = main.findViewById(R.id.tab);
        // This checks that index 2 really is 题库 before selecting it.
        assertEquals("题库", String.valueOf(tabs.getTabAt(2).getText()));
        tabs.getTabAt(2).select();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The tab's fragment is told apart by its visible hint, which follows the selected
            // tab.
            if (f instanceof QuestionFragment && f.getUserVisibleHint()) {
                // The page's view is created only after the selection.
                TestServer.waitFor(() -> f.getView() != null);
                return f.getView();
            }
        }
        throw new AssertionError("no 题库 tab");
    }

    /** The row of a list that shows that title. */
    static View row(RecyclerView list, String title) {
        for (View row : rows(list)) {
            // tv_title comes from the fsjy R class; rows without that view are skipped.
            View t = row.findViewById(com.drarovik.main.fsjy.R.id.tv_title);
            if (t != null && title.equals(text(row, com.drarovik.main.fsjy.R.id.tv_title))) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The exam button of that name in the exam popup's list. */
    static View examButton(RecyclerView exams, String name) {
        for (View row : rows(exams)) {
            RecyclerView buttons = row.findViewById(R.id.rc_ite1);
            // The inner list is laid out as well, so its buttons exist as children.
            for (View button : rows(buttons)) {
                if (name.equals(text(button, R.id.normal_button))) {
                    return button.findViewById(R.id.normal_button);
                }
            }
        }
        throw new AssertionError("no exam " + name);
    }

    /** Logs the seeded account in through the app's login call, saved as the login screen saves it. */
    static void login() {
        Map<String, Object> map = new HashMap<>();
        map.put("username", "13800000001");
        map.put("password", "abc12345");
        // blockingFirst() waits for the response; the user is saved so that later calls carry the
        // login.
        UserDaoHelper.savaUser(HttpClient.getRxRestService().Login(true, map).blockingFirst().getResult());
    }

    /** The page of the product screen that is that fragment (a paper list: of that type). */
    static View page(ProductDetailActivity detail, Class<? extends Fragment> page, int type) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            // type 0 matches any fragment of the class; otherwise the "type" argument must be
            // equal.
            if (page.isInstance(f) && (type == 0 || f.getArguments().getInt("type") == type)) {
                TestServer.waitFor(() -> f.getView() != null);
                return f.getView();
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /** The rows of the chapter tree, laid out. */
    static List<View> treeRows(ListView tree) {
        // A ListView creates child views only for rows that fit, so 4000 px of exact height lets
        // every row of the tree become a child.
        tree.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        tree.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < tree.getChildCount(); i++) {
            rows.add(tree.getChildAt(i));
        }
        return rows;
    }

    static List<String> treeTitles(ListView tree) {
        List<String> titles = new ArrayList<>();
        for (View row : treeRows(tree)) {
            titles.add(text(row, R.id.tv_name));
        }
        return titles;
    }

    private Bank() {
    }
}
