package com.drarovik.main.chaosw.widget;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 底部弹框 (package picker, add note): a PopupWindow over the given content view, sized by the
 * caller (e.g. MATCH_PARENT x WRAP_CONTENT).
 */
public class SupportPopupWindow extends PopupWindow {

    public SupportPopupWindow(View contentView, int width, int height) {
        // Width and height are px or LayoutParams constants, as for PopupWindow.
        super(contentView, width, height);
    }
}
