/*
 * Binds SelectProductSubjectActivity's action bar, subject list and refresh layout to views under
 * a source view, and sends back-arrow clicks to onViewClicked. The one-argument constructor uses
 * the activity's window decor view as that source. Each required lookup throws, naming the quoted
 * field or method, when its view is absent. unbind reverses each step: it clears the three fields,
 * detaches the listener from the stored back-arrow view and drops that reference.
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

public class SelectProductSubjectActivity_ViewBinding implements Unbinder {
  private SelectProductSubjectActivity target;

  private View view2131231035;

  @UiThread
  public SelectProductSubjectActivity_ViewBinding(SelectProductSubjectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectProductSubjectActivity_ViewBinding(final SelectProductSubjectActivity target,
      View source) {
    this.target = target;

    View view;
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", MyActionBar.class);
    target.rvContent = Utils.findRequiredViewAsType(source, com.drarovik.main.fsjy.R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, com.drarovik.main.fsjy.R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, com.drarovik.main.fsjy.R.id.iv_back_left, "method 'onViewClicked'");
    view2131231035 = view;
    // Debounced, so taps that arrive before the first one has been handled are dropped instead of
    // reaching onViewClicked again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectProductSubjectActivity target = this.target;
    // Throws on a second call, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBar = null;
    target.rvContent = null;
    target.refresh = null;

    view2131231035.setOnClickListener(null);
    view2131231035 = null;
  }
}
