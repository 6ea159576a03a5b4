/*
 * Binds ModifyNotesActivity's fields to its layout with Butter Knife-style lookups, and clears
 * them on unbind. Every view is required: a missing id or a view of the wrong class makes
 * findRequiredViewAsType throw, naming the field. The single-argument constructor searches the
 * whole window through its decor view.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.widget.MyActionBar;

public class ModifyNotesActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null while the bindings are live and becomes null once unbind has run.
   */
  private ModifyNotesActivity target;

  @UiThread
  public ModifyNotesActivity_ViewBinding(ModifyNotesActivity target) {
    // Delegates to the two-argument constructor with the decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyNotesActivity_ViewBinding(ModifyNotesActivity target, View source) {
    this.target = target;

    // Writes into package-private activity fields, so this class has to stay in the activity's
    // package.
    target.mb = Utils.findRequiredViewAsType(source, R.id.mb, "field 'mb'", MyActionBar.class);
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    target.bt = Utils.findRequiredViewAsType(source, R.id.bt, "field 'bt'", Button.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tvWatchTime = Utils.findRequiredViewAsType(source, R.id.tv_watch_time, "field 'tvWatchTime'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyNotesActivity target = this.target;
    // Rejects a repeated unbind with an exception instead of ignoring it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference. These fields must not be used after unbind.
    target.mb = null;
    target.et = null;
    target.bt = null;
    target.tvName = null;
    target.iv = null;
    target.tvWatchTime = null;
    target.tvTime = null;
  }
}
