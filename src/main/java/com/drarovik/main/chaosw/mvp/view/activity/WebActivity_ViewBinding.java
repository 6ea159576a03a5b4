package com.drarovik.main.chaosw.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarovik.main.chaosw.widget.MyActionBar;
import com.drarovik.main.fsjy.R;
import com.tencent.smtt.sdk.WebView;

/**
 * Binds WebActivity's X5 web view and action bar; the back button is handled through the action
 * bar's listener, so nothing here listens for clicks.
 */
public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  @UiThread
  public WebActivity_ViewBinding(WebActivity target) {
    // Activity form. The views are found under the window's decor view, so the content view must
    // be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.target = target;

    // The layout must declare the X5 class, com.tencent.smtt.sdk.WebView, for this cast.
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    // The id is action_bar from the fsjy R class, bound to the field mb. Renaming either breaks
    // the lookup.
    target.mb = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mb'", MyActionBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind hit the check above.
    this.target = null;

    target.webview = null;
    target.mb = null;
  }
}
