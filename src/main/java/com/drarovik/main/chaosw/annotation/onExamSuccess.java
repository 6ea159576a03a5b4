package com.drarovik.main.chaosw.annotation;

/**
 * Called once the exam list has arrived.
 */
public interface onExamSuccess {
    /**
     * Carries no data, so the listener has to read the exam list from elsewhere.
     */
    void onSuccess();
}
