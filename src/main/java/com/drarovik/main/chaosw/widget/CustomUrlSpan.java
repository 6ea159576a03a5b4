package com.drarovik.main.chaosw.widget;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import com.drarovik.main.chaosw.mvp.view.activity.WebActivity;

/**
 * A link in html text that opens its page in WebActivity when tapped.
 */
public class CustomUrlSpan extends ClickableSpan {

    /**
     * Kept to start WebActivity on tap; an empty title is passed with the link.
     */
    private final Context context;
    private final String url;

    public CustomUrlSpan(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        WebActivity.startAction(context, url, "");
    }
}
