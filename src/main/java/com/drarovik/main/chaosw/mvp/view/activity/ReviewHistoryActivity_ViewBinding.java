/*
 * Connects ReviewHistoryActivity's annotated fields and its back-arrow click to views in the
 * layout, and undoes that in unbind. The one-argument constructor searches the activity's window
 * decor view. The two-argument one looks up action_bar, recyclerview and smartrefreshlayout,
 * failing with the quoted field description if any is absent. It also routes iv_back_left clicks
 * to onClick. The clicked view is kept in a field so unbind can detach its listener later.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.widget.MyActionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ReviewHistoryActivity_ViewBinding implements Unbinder {
  private ReviewHistoryActivity target;

  private View view2131231035;

  @UiThread
  public ReviewHistoryActivity_ViewBinding(ReviewHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReviewHistoryActivity_ViewBinding(final ReviewHistoryActivity target, View source) {
    this.target = target;

    View view;
    target.action_bar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'action_bar'", MyActionBar.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.smartrefreshlayout = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout, "field 'smartrefreshlayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, com.drarovik.main.fsjy.R.id.iv_back_left, "method 'onClick'");
    view2131231035 = view;
    // DebouncingOnClickListener drops taps that arrive before the current one has been handled, so
    // a fast double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewHistoryActivity target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.action_bar = null;
    target.recyclerview = null;
    target.smartrefreshlayout = null;

    view2131231035.setOnClickListener(null);
    view2131231035 = null;
  }
}
