/*
 * Builds a title-less Dialog through a chained Builder and shows it in one call. show inflates
 * either the caller's layout or a default one. Only the default layout is filled from the
 * builder's title, content and button settings, while the build listener gets the view in either
 * case. Once the dialog is shown, its window loses its background, is dimmed, and is sized as
 * shares of the screen.
 */
package com.drarovik.main.chaosw.widget.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.drarovik.main.chaosw.R;

/**
 * 通用对话框: either a given layout filled by the build listener, or the default layout with a
 * content text and positive/negative buttons.
 */
public class CommonDialog extends Dialog implements IDialog {

    private CommonDialog(Context context) {
        // Window features have to be requested before any content view is set, which here happens
        // later in Builder.show.
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context context;
        /**
         * 0 means none was set: show then uses R.layout.dialog_common and binds the builder's
         * texts and buttons to it. Any other layout is left entirely to the build listener.
         */
        private int layoutRes;
        private IDialog.OnBuildListener buildListener;
        private String title;
        private String content;
        private String positiveText;
        private String negativeText;
        private IDialog.OnClickListener positiveListener;
        private IDialog.OnClickListener negativeListener;
        /**
         * The default width is 85% of the screen; on a 1080 px wide screen that is (int) (1080 *
         * 0.85) = 918 px.
         */
        private float screenWidthP = 0.85f;
        private float screenHeightP;
        private float windowBackgroundP = 0.5f;
        private boolean cancelable = true;
        private boolean cancelableOutSide = true;
        private int gravity = Gravity.CENTER;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDialogView(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder setBuildChildListener(IDialog.OnBuildListener listener) {
            this.buildListener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setPositiveButton(String text, IDialog.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, IDialog.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /** 确定 button */
        public Builder setPositiveButton(IDialog.OnClickListener listener) {
            return setPositiveButton("确定", listener);
        }

        /** 取消 button */
        public Builder setNegativeButton(IDialog.OnClickListener listener) {
            return setNegativeButton("取消", listener);
        }

        /** Where the dialog sits on the screen (Gravity constants). */
        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /** Width as a share of the screen width. */
        public Builder setScreenWidthP(float p) {
            this.screenWidthP = p;
            return this;
        }

        /** Height as a share of the screen height; 0 wraps the content. */
        public Builder setScreenHeightP(float p) {
            this.screenHeightP = p;
            return this;
        }

        /** How much the screen behind the dialog is darkened, 0 to 1. */
        public Builder setWindowBackgroundP(float p) {
            this.windowBackgroundP = p;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelableOutSide(boolean cancelableOutSide) {
            this.cancelableOutSide = cancelableOutSide;
            return this;
        }

        public CommonDialog show() {
            CommonDialog dialog = new CommonDialog(context);
            int res = layoutRes != 0 ? layoutRes : R.layout.dialog_common;
            View view = LayoutInflater.from(context).inflate(res, null);
            if (layoutRes == 0) {
                bindDefault(dialog, view);
            }
            dialog.setContentView(view);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelableOutSide);
            // The listener runs after the default binding and after setContentView, so it can
            // override texts or click handlers set by bindDefault. It gets res, the layout
            // actually inflated.
            if (buildListener != null) {
                buildListener.onBuildChildView(dialog, view, res);
            }
            dialog.show();
            // Size, gravity, dim and background are set on the window only after show. If
            // getWindow returns null, none of these settings apply.
            Window window = dialog.getWindow();
            if (window != null) {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                // The window's own background is made transparent so only the inflated view's
                // background is seen.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setDimAmount(windowBackgroundP);
                window.setGravity(gravity);
                // With screenHeightP 0.5 on a 1920 px tall screen the window is 960 px tall; at 0
                // or below, the height is WRAP_CONTENT.
                window.setLayout((int) (dm.widthPixels * screenWidthP),
                        screenHeightP > 0 ? (int) (dm.heightPixels * screenHeightP) : WindowManager.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }

        private void bindDefault(CommonDialog dialog, View view) {
            TextView titleView = view.findViewById(R.id.dialog_title);
            titleView.setText(title);
            // An empty or null title hides the title view, so no blank row is left.
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            ((TextView) view.findViewById(R.id.dialog_content)).setText(content);
            Button positive = view.findViewById(R.id.btn_positive);
            Button negative = view.findViewById(R.id.btn_negative);
            bindButton(dialog, positive, positiveText, positiveListener);
            bindButton(dialog, negative, negativeText, negativeListener);
        }

        /**
         * A button with empty or null text is hidden and gets no handler. With text but no
         * listener, a tap just dismisses. With a listener, the dialog stays open unless the
         * listener dismisses it through the IDialog it receives.
         */
        private void bindButton(CommonDialog dialog, Button button, String text, IDialog.OnClickListener listener) {
            if (TextUtils.isEmpty(text)) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(dialog);
                } else {
                    dialog.dismiss();
                }
            });
        }
    }
}
