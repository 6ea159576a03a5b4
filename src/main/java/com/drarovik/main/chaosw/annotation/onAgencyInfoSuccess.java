package com.drarovik.main.chaosw.annotation;

/**
 * Called once the agency info (its logo) has arrived.
 */
public interface onAgencyInfoSuccess {
    /**
     * Called on the main thread, after any icons that arrived have been stored.
     */
    void onSuccess();
}
