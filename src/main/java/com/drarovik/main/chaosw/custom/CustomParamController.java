package com.drarovik.main.chaosw.custom;

import android.support.v4.app.Fragment;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.App;
import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.mvp.view.fragment.CourseFragment;
import com.drarovik.main.chaosw.mvp.view.fragment.DiscoverFragment;
import com.drarovik.main.chaosw.mvp.view.fragment.LearningFragment;
import com.drarovik.main.chaosw.mvp.view.fragment.MineFragment;
import com.drarovik.main.chaosw.mvp.view.fragment.QuestionFragment;
import com.drarovik.main.chaosw.util.UpdateApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 定制: the request parameters and the main tabs of this edition of the app.
 */
public class CustomParamController {

    private static final String AGENT = "android";

    /** 公共参数: the exam the user has chosen. */
    public static Map<String, Object> getCommonMap() {
        // A new map on every call, so callers may add keys to it without affecting each other.
        Map<String, Object> map = new HashMap<>();
        map.put("exam_id", UserDaoHelper.getExamId());
        return map;
    }

    public static Map<String, Object> addCommonMap(Map<String, Object> map) {
        // The common keys are put last, so they replace any exam_id the caller already set.
        map.putAll(CustomParamController.getCommonMap());
        return map;
    }

    /** 考试列表 */
    public static Map<String, Object> getExamMap() {
        return getCommonMap();
    }

    /** 版本检查: the installed version, for the server to compare with its newest. */
    public static Map<String, Object> getCheckVersionMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("agent", AGENT);
        map.put("version_code", UpdateApp.getVersionCode(App.context));
        return map;
    }

    /** 首页课程: one page of the courses of a subject of the chosen exam. */
    public static Map<String, Object> getHomeCourseMap(String subjectId, int page) {
        // Built on the common map, so the chosen exam is sent along with the subject.
        Map<String, Object> map = getCommonMap();
        map.put("subject_id", subjectId);
        map.put("page", page);
        return map;
    }

    /** 登录/注册 */
    public static Map<String, Object> getRegistAndLoginMap(Map<String, Object> map) {
        // Changes and returns the caller's own map.
        map.put("agent", AGENT);
        return map;
    }

    /** The main screen's tabs: icon, title and page at the same index. */
    public static int[] getTabs() {
        // getTabs, getTitles and getFragments must keep the same length and order, because index i
        // of each describes one tab.
        return new int[]{
                R.drawable.tab_discover,
                R.drawable.tab_course,
                R.drawable.tab_question,
                R.drawable.tab_learning,
                R.drawable.tab_mine};
    }

    public static String[] getTitles() {
        return new String[]{
                "发现",
                "首页",
                "题库",
                "学习",
                "我的"};
    }

    public static List<Fragment> getFragments() {
        // Makes new fragments on every call, so two calls give two separate sets.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new DiscoverFragment());
        fragments.add(new CourseFragment());
        fragments.add(new QuestionFragment());
        fragments.add(new LearningFragment());
        fragments.add(new MineFragment());
        return fragments;
    }
}
