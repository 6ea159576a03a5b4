package com.drarovik.main.chaosw.mvp.model;

import java.util.List;

/**
 * 电子协议列表
 */
public class MyAgreement {

    /**
     * This is null, not empty, when unset.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * It carries the same sign and relearn codes as MyCourse.AgreementBean. Keep the two readings
     * of is_relearn alike.
     */
    public static class ListBean {

        /**
         * The agreement log id, used to open the agreement.
         */
        private int id;
        private String title;
        private String img;
        private String deadline;
        /**
         * 1: signed.
         */
        private int is_sign;
        /**
         * 1: the course may be learned again.
         */
        private int is_relearn_qualification;
        /**
         * Relearn request: 0 none, 1 under review, 2 approved, 3 refused.
         */
        private int is_relearn;

        /**
         * This is the same kind of id that MyCourse.AgreementBean holds as agreement_log_id.
         */
        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getDeadline() {
            return deadline;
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
