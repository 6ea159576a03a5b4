/*
 * One page of the user's questions: the page's items and the page count, each item with its text,
 * time, lesson, image paths and answers. AnswerPresenter appends a page's list to its own data. It
 * treats a null or empty list as nothing to add and leaves its page number unchanged.
 */
package com.drarovik.main.chaosw.mvp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 提问列表: one page of the user's questions with their answers.
 */
public class MyAskanswer {

    private List<ListBean> list;
    /**
     * Total pages; AnswerPresenter does not read it and moves its page number forward only when a
     * page comes back non-empty.
     */
    private int page_total;

    public List<ListBean> getList() {
        return list;
    }

    public int getPage_total() {
        return page_total;
    }

    /**
     * One question; handed to the question-detail screen.
     */
    public static class ListBean implements Serializable {

        private String content;
        private String create_time;
        private LessonBean lesson;
        /**
         * These start as empty lists, so a constructed item gives non-null images and answers. The
         * whole item is Serializable, which ArrayList and the nested beans satisfy.
         */
        private List<ImagesBean> images = new ArrayList<>();
        private List<AnswersBean> answers = new ArrayList<>();

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public LessonBean getLesson() {
            return lesson;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        public List<AnswersBean> getAnswers() {
            return answers;
        }

        /**
         * The lesson the question is about.
         */
        public static class LessonBean implements Serializable {

            private String name;

            public String getName() {
                return name;
            }
        }

        public static class ImagesBean implements Serializable {

            private String path;

            public String getPath() {
                return path;
            }
        }

        public static class AnswersBean implements Serializable {

            private String sub_content;
            private String create_time;

            public String getSub_content() {
                return sub_content;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }
}
