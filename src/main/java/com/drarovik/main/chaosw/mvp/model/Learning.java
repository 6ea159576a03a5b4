/*
 * Groups two lists of recent activity: course records as ClassRecord and question-bank entries as
 * the nested TikuBean. Neither list is initialised, so each getter returns null until its setter
 * runs, and callers must handle that. TikuBean is a plain holder whose only logic is isPaper,
 * which reads source_name.
 */
package com.drarovik.main.chaosw.mvp.model;

import java.util.List;

/**
 * 最近学习数据model
 */

public class Learning {

    private List<ClassRecord> course;//课程
    private List<TikuBean> tiku;//题库

    public List<ClassRecord> getCourse() {
        return course;
    }

    public void setCourse(List<ClassRecord> course) {
        this.course = course;
    }

    public List<TikuBean> getTiku() {
        return tiku;
    }

    public void setTiku(List<TikuBean> tiku) {
        this.tiku = tiku;
    }


    /**
     * Static nested class, so it can be created without a Learning instance. It is not
     * Serializable or Parcelable, unlike ClassRecord.
     */
    public static class TikuBean {

        private int record_id;
        private int id;
        private int type;
        private String name;
        private int item_num;
        /**
         * score is kept as raw text here, with none of the parsing or "0" fallback that
         * TopicRecordBean.getScore applies.
         */
        private String score;
        private int right_num;
        private String create_time;
        private int subject_id;
        private String source_name;


        public String getSource_name() {
            return source_name;
        }

        public void setSource_name(String source_name) {
            this.source_name = source_name;
        }

        public int getRecord_id() {
            return record_id;
        }

        public void setRecord_id(int record_id) {
            this.record_id = record_id;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public int getRight_num() {
            return right_num;
        }

        public void setRight_num(int right_num) {
            this.right_num = right_num;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public int getSubject_id() {
            return subject_id;
        }

        public void setSubject_id(int subject_id) {
            this.subject_id = subject_id;
        }

        public int getItem_num() {
            return item_num;
        }

        public void setItem_num(int item_num) {
            this.item_num = item_num;
        }

        /**
         * This public field has no accessor and is read or written directly.
         */
        public String is_org;
        /**
         * The literal goes first, so a null source_name returns false instead of throwing. The
         * match is exact and case-sensitive: "paper" gives true, while "Paper" or "paper " gives
         * false.
         */
        public boolean isPaper(){
            return "paper".equals(source_name);
        }
    }
}
