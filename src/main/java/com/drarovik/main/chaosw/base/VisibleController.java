/*
 * Lets screens hide or show several views at once and test one.
 */
package com.drarovik.main.chaosw.base;

import android.view.View;

/**
 * Shows and hides views.
 */
public interface VisibleController {

    void gone(View... views);

    void visible(View... views);

    boolean isVisible(View view);
}
