package com.drarovik.main.chaosw.mvp.view.iview;

import android.widget.RadioButton;

import com.drarovik.main.chaosw.base.BaseView;
import com.drarovik.main.chaosw.mvp.view.adapter.ChobxTeacherAdapter;
import com.drarovik.main.chaosw.util.CustomPopWindow;
import com.drarovik.main.chaosw.widget.SupportPopupWindow;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cn.jzvd.JZMediaInterface;

/**
 * 课程播放: the player screen of a bought class, driven by its presenter. Methods taking an int
 * expect View visibility constants unless they say otherwise.
 */
public interface IMyCoursePlayView extends BaseView {

    /** 视频上的logo */
    void setIvLog(String logoUrl);

    /** 当前播放内核, null before the player has one */
    JZMediaInterface getJZExoPlayer();

    /** 录播视频区 */
    void setRl_video(int visibility);

    /** 直播区 */
    void setRl_live(int visibility);

    /** 直播中 */
    void setLl_is(int visibility);

    /** 未开播/已结束 */
    void setLl_havent(int visibility);

    /** 进入直播间按钮文字 */
    void setBt_studio(String text);

    /** 直播时间 */
    void setTv_distance(String text);

    /** 直播课时名 */
    void setTv_course(String text);

    /** 添加笔记的弹窗 */
    void showPopupWindow();

    /** 分享的弹窗 */
    void showSharePopupWindow();

    /** 目录、笔记、问答共用的刷新控件 */
    SmartRefreshLayout getSmartrefreshlayout();

    /** 笔记内容 */
    String getEditTextNotes();

    /** 离线下载栏 */
    void setLlDown(int visibility);

    /** 写笔记/提问按钮 */
    void setImageView(int visibility);

    /**
     * Takes a drawable resource id for the notes/question button, not a visibility constant.
     */
    void setImageViewResources(int resId);

    void setTvSpace(String text);

    /** 班级名 */
    void setTvTitle(String title);

    /** 老师选择 */
    void setllTeacher(int visibility);

    /** 年份选择 */
    void setllYear(int visibility);

    /**
     * Takes a visibility constant, like the teacher and year rows.
     */
    void setTvLine(int visibility);

    /**
     * Hands out the adapter behind the teacher choice so the caller can fill and refresh it.
     */
    ChobxTeacherAdapter getChobxTeacherAdapter();

    /** 当前年 */
    RadioButton getNewRadioButton();

    /** 上一年 */
    RadioButton getOldRadioButton();

    /** the notes popup, null until it was shown */
    SupportPopupWindow getSupportPopupWindow();

    /** 笔记已保存: clears the input */
    void addNotesSuccessful();

    /** the share popup, null until it was shown */
    CustomPopWindow getCustomPopWindow();
}
