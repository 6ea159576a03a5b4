package com.drarovik.main.chaosw.mvp.model;

import java.io.Serializable;

/**
 * 课时: one lesson of a class, recorded or live.
 */
public class LessonsBean implements Serializable {

    private int id;
    private int class_id;
    private String name;
    private String teacher_name;
    /**
     * Length in seconds.
     */
    private int all_time;
    /**
     * Seconds already watched.
     */
    private int already_time;
    /**
     * 1 when the lesson may be played.
     */
    private int is_free;
    /**
     * 0 recorded (or replay), 1 live now, 2 live not started, 3 live ended.
     */
    private int state;
    private String channel_id;
    private String zb_stime;
    private String zb_etime;
    /**
     * Video size; the live-info response lacks it, so it is copied over from the list item.
     */
    public String size;

    /**
     * Kept beside the id constructor so a no-argument constructor still exists for parsing.
     */
    public LessonsBean() {
    }

    /**
     * A bean that only carries the id, for looking the lesson up in a list.
     */
    public LessonsBean(int id) {
        this.id = id;
    }

    /**
     * Boxes the int. Comparing two results with == compares objects and fails outside the small
     * cached range.
     */
    public Integer getId() {
        return id;
    }

    public int getClass_id() {
        return class_id;
    }

    public String getName() {
        return name;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public int getAll_time() {
        return all_time;
    }

    public int getAlready_time() {
        return already_time;
    }

    public int getIs_free() {
        return is_free;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getZb_stime() {
        return zb_stime;
    }

    public String getZb_etime() {
        return zb_etime;
    }

    /**
     * Lessons are the same when their ids are, so catalog.indexOf(new LessonsBean(id)) finds one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LessonsBean)) return false;
        // Only id counts; name, state and the rest are ignored, so two lessons with the same id
        // are equal.
        return id == ((LessonsBean) o).id;
    }

    @Override
    public int hashCode() {
        // The id is its own hash, matching equals, so lessons work as set members and map keys.
        return id;
    }
}
