/*
 * Builds SectionTreeAdapter directly on a ListView inside a bare Robolectric activity, with no
 * server, and checks the visible rows as taps open and close nodes. A nested list and a flat list
 * linked by parent id both produce the same tree. Taps go through the ListView's item click, so
 * the adapter's own click handling is what changes the rows.
 */
package com.drarovik.main.chaosw.bank;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.mvp.model.SectionBean;
import com.drarovik.main.chaosw.mvp.view.adapter.SectionTreeAdapter;
import com.drarovik.main.chaosw.widget.tree.Node;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chapter tree over SectionBean's @TreeNode fields: rows shown, tapping opens and closes. */
@RunWith(RobolectricTestRunner.class)
public class SectionTreeTest {

    /**
     * A set-up activity gives the ListView and the adapter a context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ListView list = new ListView(activity);

    @Test
    public void nestedChaptersOpenAndCloseOnTap() throws Exception {
        // SectionBean takes an id, a parent id and a title; parent 0 makes a top-level chapter.
        SectionBean chapter = new SectionBean(1, 0, "第一章");
        SectionBean section = new SectionBean(11, 1, "第一节");
        section.getList().add(new SectionBean(111, 11, "知识点A"));
        chapter.getList().addAll(Arrays.asList(section, new SectionBean(12, 1, "第二节")));
        SectionTreeAdapter<SectionBean> tree = tree(Arrays.asList(chapter, new SectionBean(2, 0, "第二章")));

        // Only the top-level rows show at first.
        assertEquals(Arrays.asList("第一章", "第二章"), titles(tree));
        // A closed node with children carries tree_ec, and a childless node carries -1, meaning no
        // icon.
        assertEquals(R.drawable.tree_ec, node(tree, 0).getIcon());
        assertEquals(-1, node(tree, 1).getIcon());

        tap(0);
        assertEquals(Arrays.asList("第一章", "第一节", "第二节", "第二章"), titles(tree));
        // Once opened, the chapter's icon changes to tree_ex.
        assertEquals(R.drawable.tree_ex, node(tree, 0).getIcon());
        // A section one step below its chapter has level 1.
        assertEquals(1, node(tree, 1).getLevel());
        tap(1);
        assertEquals(Arrays.asList("第一章", "第一节", "知识点A", "第二节", "第二章"), titles(tree));

        // a leaf stays as it is; closing the chapter closes what is open below it
        tap(2);
        // Tapping the leaf at row 2 leaves all five rows as they were.
        assertEquals(5, tree.getCount());
        tap(0);
        assertEquals(Arrays.asList("第一章", "第二章"), titles(tree));
        tap(0);
        // Reopening the chapter shows its sections closed again, so 知识点A stays hidden.
        assertEquals(Arrays.asList("第一章", "第一节", "第二节", "第二章"), titles(tree));
    }

    @Test
    public void flatSectionsFindTheirParentByPid() throws Exception {
        // The flat input is out of order, with sections before their chapter, yet parent id 1
        // still places them under it.
        SectionTreeAdapter<SectionBean> tree = tree(Arrays.asList(
                new SectionBean(11, 1, "第一节"), new SectionBean(1, 0, "第一章"), new SectionBean(12, 1, "第二节")));
        assertEquals(Arrays.asList("第一章"), titles(tree));
        tap(0);
        assertEquals(Arrays.asList("第一章", "第一节", "第二节"), titles(tree));
        // the rows show the bean's title
        View row = tree.getView(1, null, list);
        assertEquals("第一节", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
    }

    private SectionTreeAdapter<SectionBean> tree(List<SectionBean> sections) throws Exception {
        // The adapter is given the ListView itself and then set as its adapter, so taps on the
        // list reach the tree.
        SectionTreeAdapter<SectionBean> tree = new SectionTreeAdapter<>(list, activity, sections, 0, false);
        list.setAdapter(tree);
        return tree;
    }

    private void tap(int position) {
        // Passes the position as the row id as well.
        list.performItemClick(null, position, position);
    }

    private static Node node(SectionTreeAdapter<SectionBean> tree, int position) {
        // getItem returns the tree Node that is visible at that row.
        return (Node) tree.getItem(position);
    }

    private static List<String> titles(SectionTreeAdapter<SectionBean> tree) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tree.getCount(); i++) {
            // Each node holds the SectionBean it was built from, which is read back for its title.
            titles.add(((SectionBean) node(tree, i).getBean()).getTitle());
        }
        return titles;
    }
}
