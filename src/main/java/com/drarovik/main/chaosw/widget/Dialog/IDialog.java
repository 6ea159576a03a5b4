package com.drarovik.main.chaosw.widget.Dialog;

import android.view.View;

/**
 * CommonDialog meets dismiss() through Dialog, so listeners can close it.
 */
public interface IDialog {

    void dismiss();

    interface OnClickListener {
        void onClick(IDialog dialog);
    }

    interface OnBuildListener {
        /**
         * Called once the dialog's view is built, to fill or wire its child views.
         *
         * @param layoutRes the layout the view was inflated from
         */
        void onBuildChildView(IDialog dialog, View view, int layoutRes);
    }
}
