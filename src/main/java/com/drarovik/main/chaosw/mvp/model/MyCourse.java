/*
 * One bought course as the server lists it: what it is, how far the user got and, when one
 * applies, the agreement with its signing and relearn state. The last lesson reached is given by
 * lesson_id and lesson_name, with duration as the position in it.
 */
package com.drarovik.main.chaosw.mvp.model;

/**
 * 我的课程: a bought class or package with the learning progress and its agreement.
 */
public class MyCourse {

    private int id;
    private String name;
    private String img;
    /**
     * "class" or "package".
     */
    private String type;
    private String deadline;
    /**
     * Progress kept as text as received; parse it before comparing or computing with it.
     */
    private String rate;
    private String lesson_name;
    /**
     * An int here, while MyPackageCourses keeps its lesson_id as text.
     */
    private int lesson_id;
    /**
     * Seconds watched of the last lesson.
     */
    private int duration;
    private boolean liveStatus;
    /**
     * Null when the course needs no agreement.
     */
    private AgreementBean agreement;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getType() {
        return type;
    }

    public String getDeadline() {
        return deadline;
    }

    public String getRate() {
        return rate;
    }

    public String getLesson_name() {
        return lesson_name;
    }

    public int getLesson_id() {
        return lesson_id;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isLiveStatus() {
        return liveStatus;
    }

    public AgreementBean getAgreement() {
        return agreement;
    }

    /**
     * Neither this class nor MyCourse implements Serializable, so neither can be passed as a
     * Serializable extra as it stands.
     */
    public static class AgreementBean {

        private int agreement_log_id;
        private String title;
        /**
         * 1: signed.
         */
        private int is_sign;
        private int is_relearn_qualification;
        /**
         * Relearn request: 0 none, 1 under review, 2 approved, 3 refused.
         */
        private int is_relearn;

        public int getAgreement_log_id() {
            return agreement_log_id;
        }

        public String getTitle() {
            return title;
        }

        public int getIs_sign() {
            return is_sign;
        }

        public int getIs_relearn_qualification() {
            return is_relearn_qualification;
        }

        public int getIs_relearn() {
            return is_relearn;
        }
    }
}
