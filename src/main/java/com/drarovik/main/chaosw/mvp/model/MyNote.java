package com.drarovik.main.chaosw.mvp.model;

import java.io.Serializable;
import java.util.List;

/**
 * 我的笔记: one page of notes.
 */
public class MyNote {

    private List<ListBean> list;
    /**
     * This counts pages, not notes.
     */
    private int page_total;

    public List<ListBean> getList() {
        return list;
    }

    public int getPage_total() {
        return page_total;
    }

    /**
     * One note; handed to the edit screen as an Intent extra.
     */
    public static class ListBean implements Serializable {

        private int id;
        private int lesson_id;
        private String content;
        /**
         * Position in the lesson, in seconds.
         */
        private int duration;
        private String create_time;
        /**
         * LessonBean must stay Serializable, or handing a note to the edit screen fails.
         */
        private LessonBean lesson;
        /**
         * Picked for deletion in the list.
         */
        public boolean isCheck;

        public int getId() {
            return id;
        }

        public int getLesson_id() {
            return lesson_id;
        }

        public String getContent() {
            return content;
        }

        /**
         * For example, 125 means 2 min 5 s into the lesson.
         */
        public int getDuration() {
            return duration;
        }

        public String getCreate_time() {
            return create_time;
        }

        public LessonBean getLesson() {
            return lesson;
        }

        public static class LessonBean implements Serializable {

            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
