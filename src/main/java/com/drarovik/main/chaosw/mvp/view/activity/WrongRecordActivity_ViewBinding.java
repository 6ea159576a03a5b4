/*
 * Connects WrongRecordActivity's annotated fields to the views with matching ids. It also wires
 * the back icon to onViewClicked through a debouncing listener, and unbind undoes both. Lookups
 * throw if an id is missing from the layout, so construction must come after the activity's
 * content view is set. unbind may run only once per binding.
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

public class WrongRecordActivity_ViewBinding implements Unbinder {
  private WrongRecordActivity target;

  private View backLeftView;

  @UiThread
  public WrongRecordActivity_ViewBinding(WrongRecordActivity target) {
    // Looks views up from the window's decor view, which holds the activity's whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WrongRecordActivity_ViewBinding(final WrongRecordActivity target, View source) {
    this.target = target;

    View view;
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", MyActionBar.class);
    target.rvWrongRecord = Utils.findRequiredViewAsType(source, R.id.rv_wrong_record, "field 'rvWrongRecord'", RecyclerView.class);
    target.srRefresh = Utils.findRequiredViewAsType(source, R.id.sr_refresh, "field 'srRefresh'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, com.drarovik.main.fsjy.R.id.iv_back_left, "method 'onViewClicked'");
    backLeftView = view;
    // The debouncing listener drops repeated taps that arrive in quick succession, so finish is
    // not triggered several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WrongRecordActivity target = this.target;
    // A second call fails here because the target was already cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBar = null;
    target.rvWrongRecord = null;
    target.srRefresh = null;

    // Removing the listener stops the back icon from keeping a reference to the activity after
    // unbinding.
    backLeftView.setOnClickListener(null);
    backLeftView = null;
  }
}
