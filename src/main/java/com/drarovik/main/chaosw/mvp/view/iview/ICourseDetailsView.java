/*
 * Contract the course-details screen offers its presenter. Methods with int visibility arguments
 * show or hide parts of the screen, string methods fill in text and image URLs, and the two
 * getters hand over the popup window and teacher adapter so the presenter can drive them directly.
 */
package com.drarovik.main.chaosw.mvp.view.iview;

import com.drarovik.main.chaosw.base.BaseView;
import com.drarovik.main.chaosw.mvp.model.CourseDetails;
import com.drarovik.main.chaosw.mvp.view.adapter.ChobxTeacherAdapter;
import com.drarovik.main.chaosw.util.CustomPopWindow;

public interface ICourseDetailsView extends BaseView {


    void setIvback(int visibility);

    void setIvLog(String logoUrl);

    void setVideoplayer(int visibility);

    /**
     * Delivers the loaded course details together with an id string.
     */
    void returnCourseDetail(CourseDetails courseDetails,String id);

    void tv_title(String title);

    void tv_sujiect(String subject);

    void tv_price(String price);

    void packageType(int type);

    void tvTitlePop(String title);

    void ivMagPop(String logoUrl);

    void tvPricePop(String price);

    CustomPopWindow getCustomPopWindow();

    void ll_teacher(int visibility);

    void setRbEvaluation(String rbEvaluation);

    ChobxTeacherAdapter getChobxTeacherAdapter();

    void tv_line(int visibility);

    /**
     * Reports a playback state string along with a position given as a long.
     */
    void oneStatePlaying(String state, long playPosition);
}
