package com.drarovik.main.chaosw.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drarovik.main.chaosw.db.PaperDaoHelper;
import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.mvp.model.LoginBean;
import com.drarovik.main.chaosw.mvp.model.PaperBean;
import com.google.gson.Gson;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The papers kept on the device: per user, with their questions, a copy kept unless covered. */
@RunWith(RobolectricTestRunner.class)
public class PaperDaoHelperTest {

    private static final Gson GSON = new Gson();

    @Test
    public void downloadedPapersAreKeptPerUserWithTheirQuestions() {
        login("42");
        PaperDaoHelper store = PaperDaoHelper.getInstance();
        assertTrue(store.add(paper("5001", "模拟试卷", "90001", "90002"), false));
        assertTrue(store.add(paper("5002", "真题", "90003"), false));

        List<PaperBean> kept = store.query();
        assertEquals(2, kept.size());
        assertEquals("模拟试卷", kept.get(0).getName());
        assertEquals("90002", kept.get(0).getTopics().get(1).getId());
        assertEquals("5002", kept.get(1).getId());

        // the same paper again: kept as it was, unless covered
        assertFalse(store.add(paper("5001", "新版", "90009"), false));
        assertEquals("模拟试卷", store.query().get(0).getName());
        assertTrue(store.add(paper("5001", "新版", "90009"), true));
        assertEquals(2, store.query().size());
        assertEquals("新版", store.query().get(1).getName());

        // another user has none of them
        login("43");
        assertTrue(store.query().isEmpty());
    }

    private static void login(String id) {
        UserDaoHelper.savaUser(GSON.fromJson("{\"id\":\"" + id + "\",\"token\":\"t" + id + "\"}", LoginBean.class));
    }

    private static PaperBean paper(String id, String name, String... topics) {
        StringBuilder items = new StringBuilder();
        for (String t : topics) {
            items.append(items.length() == 0 ? "" : ",").append("{\"id\":\"").append(t).append("\"}");
        }
        return GSON.fromJson("{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"topics\":[" + items + "]}", PaperBean.class);
    }
}
