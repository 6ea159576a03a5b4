/*
 * Each of the four lookups throws at bind time, naming the quoted field, when an id is missing or
 * has another view type. unbind() releases the fields once, and a second call throws.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.widget.MyActionBar;

/**
 * Binds the action bar and the texts of SystemMessasgDetailActivity and clears them in unbind().
 */
public class SystemMessasgDetailActivity_ViewBinding implements Unbinder {

  private SystemMessasgDetailActivity target;

  @UiThread
  public SystemMessasgDetailActivity_ViewBinding(SystemMessasgDetailActivity target) {
    // Decor-view lookup, so it must run after the activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemMessasgDetailActivity_ViewBinding(SystemMessasgDetailActivity target, View source) {
    this.target = target;

    target.mb = Utils.findRequiredViewAsType(source, R.id.mb, "field 'mb'", MyActionBar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemMessasgDetailActivity target = this.target;
    // target is cleared just after this check, so only the first unbind() gets past it.
    if (target == null) {throw new IllegalStateException("Bindings already cleared.");}
    this.target = null;

    target.mb = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.tvContent = null;
  }
}
