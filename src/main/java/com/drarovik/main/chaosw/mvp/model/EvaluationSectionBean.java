package com.drarovik.main.chaosw.mvp.model;

import java.util.List;

/**
 * 知识点评测: a subject with the knowledge points that can be picked for a phase evaluation.
 */
public class EvaluationSectionBean {

    private int subject_id;
    private String title;
    /**
     * Null when the response has no knowledge key.
     */
    private List<KnowledgeBean> knowledge;

    public int getSubject_id() {
        return subject_id;
    }

    public String getTitle() {
        return title;
    }

    public List<KnowledgeBean> getKnowledge() {
        return knowledge;
    }

    public static class KnowledgeBean {

        private int id;
        private String title;
        private int is_org;
        /**
         * Picked in the list; set by the adapter.
         */
        private boolean check;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getIs_org() {
            return is_org;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
