package com.drarovik.main.chaosw.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载框: one progress dialog at a time.
 */
public class ProgressDialogUtil {

    private static ProgressDialogUtil instance;
    private ProgressDialog dialog;

    public static synchronized ProgressDialogUtil getInstance() {
        if (instance == null) {
            instance = new ProgressDialogUtil();
        }
        return instance;
    }

    public void startLoad(Context context, String message) {
        // Any earlier dialog is closed first, so at most one is held. It is also dropped when no
        // new one can be shown.
        stopLoad();
        // A finished or missing activity has no window to show a dialog on.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.show();
    }

    public void setCancel(boolean cancel) {
        if (dialog != null) {
            dialog.setCancelable(cancel);
            // Outside touches never close the dialog, even when back may cancel it. This only
            // works after startLoad, since before that there is no dialog.
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    public void stopLoad() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException ignored) {
                    // its window is already gone with its activity
                }
            }
            dialog = null;
        }
    }
}
