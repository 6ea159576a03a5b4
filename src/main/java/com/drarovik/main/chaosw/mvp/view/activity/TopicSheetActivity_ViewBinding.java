/*
 * Binds TopicSheetActivity's view fields under a root view and forwards back-button clicks to its
 * onClick. unbind clears the fields and that listener, and a second call throws.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarovik.main.chaosw.widget.MyActionBar;
import com.drarovik.main.fsjy.R;

public class TopicSheetActivity_ViewBinding implements Unbinder {
  private TopicSheetActivity target;

  /**
   * Keeps the back button so unbind can remove its listener after the activity's field is nulled.
   */
  private View view2131231035;

  @UiThread
  public TopicSheetActivity_ViewBinding(TopicSheetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicSheetActivity_ViewBinding(final TopicSheetActivity target, View source) {
    this.target = target;

    View view;
    // The back button is both a field and a click source, so it is looked up and cast in two
    // steps.
    view = Utils.findRequiredView(source, R.id.iv_back_left, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back_left, "field 'ivBack'", ImageView.class);
    view2131231035 = view;
    // Rapid repeat taps are dropped before onClick, which finishes the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvSheet = Utils.findRequiredViewAsType(source, R.id.rv_sheet, "field 'rvSheet'", RecyclerView.class);
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", MyActionBar.class);
    target.tvOne = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tvOne'", TextView.class);
    target.tvTwo = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'tvTwo'", TextView.class);
    target.tvThree = Utils.findRequiredViewAsType(source, R.id.tv_three, "field 'tvThree'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicSheetActivity target = this.target;
    // this.target is nulled right away, so a repeat call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.rvSheet = null;
    target.actionBar = null;
    target.tvOne = null;
    target.tvTwo = null;
    target.tvThree = null;

    view2131231035.setOnClickListener(null);
    view2131231035 = null;
  }
}
