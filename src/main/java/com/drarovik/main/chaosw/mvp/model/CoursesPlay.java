package com.drarovik.main.chaosw.mvp.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放页数据: a bought class with its catalog, years and teacher versions, and the lesson to play.
 */
public class CoursesPlay {

    /**
     * Starts empty rather than null, so a response without it still gives a usable string.
     */
    private String class_id = "";
    private String class_name;
    /**
     * Primitives, so missing ids, seconds or years read as 0 rather than null.
     */
    private int current_lesson_id;
    private String current_lesson_name;
    /**
     * Seconds already watched of the current lesson.
     */
    private int current_already_time;
    private int current_year;
    /**
     * The current lesson version, read directly by MyCoursePlayPresenter.
     */
    public String current_lesson_version;
    private String video_url;
    /**
     * True when the current lesson is a live broadcast.
     */
    private boolean liveStatus;
    private String live_channel_id;
    /**
     * 0: not reviewed yet, otherwise the review exists.
     */
    private int lesson_review_type;
    /**
     * Start empty, so a missing key leaves an empty list; a key sent as null still gives null.
     */
    private List<LessonsBean> catalog = new ArrayList<>();
    private List<YearBean> year = new ArrayList<>();

    public String getClass_id() {
        return class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public int getCurrent_lesson_id() {
        return current_lesson_id;
    }

    public String getCurrent_lesson_name() {
        return current_lesson_name;
    }

    public int getCurrent_already_time() {
        return current_already_time;
    }

    public int getCurrent_year() {
        return current_year;
    }

    public String getVideo_url() {
        return video_url;
    }

    public boolean isLiveStatus() {
        return liveStatus;
    }

    public String getLive_channel_id() {
        return live_channel_id;
    }

    public int getLesson_review_type() {
        return lesson_review_type;
    }

    /**
     * The only setter, so the review state can change after parsing without a new response.
     */
    public void setLesson_review_type(int lesson_review_type) {
        this.lesson_review_type = lesson_review_type;
    }

    public List<LessonsBean> getCatalog() {
        return catalog;
    }

    public List<YearBean> getYear() {
        return year;
    }

    /**
     * One course year with its teacher versions.
     */
    public static class YearBean {

        private int year;
        /**
         * Read directly by MyCoursePlayPresenter.
         */
        public List<LessonVersionBean> version;

        public int getYear() {
            return year;
        }
    }
}
