/*
 * Holds the SuggestActivity while its two fields are bound; unbind() detaches it once and nulls
 * both fields, and a second call throws.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.topic.RichText;
import com.drarovik.main.chaosw.widget.MyActionBar;

/**
 * Binds the action bar and the text of SuggestActivity and clears them in unbind().
 */
public class SuggestActivity_ViewBinding implements Unbinder {

  private SuggestActivity target;

  @UiThread
  public SuggestActivity_ViewBinding(SuggestActivity target) {
    // Looks the ids up in the window's decor view, which requires the content view to be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuggestActivity_ViewBinding(SuggestActivity target, View source) {
    this.target = target;

    target.mb = Utils.findRequiredViewAsType(source, R.id.mb, "field 'mb'", MyActionBar.class);
    // Fails at bind time, naming field 'rt', if the layout's rt view is missing or is not a
    // RichText.
    target.rt = Utils.findRequiredViewAsType(source, R.id.rt, "field 'rt'", RichText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuggestActivity target = this.target;
    if (target == null) {throw new IllegalStateException("Bindings already cleared.");}
    this.target = null;

    target.mb = null;
    target.rt = null;
  }
}
