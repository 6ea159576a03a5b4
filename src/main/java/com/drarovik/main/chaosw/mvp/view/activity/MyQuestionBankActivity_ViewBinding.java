/*
 * Assigns MyQuestionBankActivity's six view fields from ids under a root view and attaches a click
 * listener to the back icon that calls onViewClicked. unbind clears the fields and detaches that
 * listener. Each required lookup throws with the field or method name in the message if the view
 * is absent.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.widget.CircleProgress;
import com.drarovik.main.chaosw.widget.MyActionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyQuestionBankActivity_ViewBinding implements Unbinder {
  private MyQuestionBankActivity target;

  /**
   * Holds the back icon so unbind can remove its click listener later.
   */
  private View ivBackLeftView;

  @UiThread
  public MyQuestionBankActivity_ViewBinding(MyQuestionBankActivity target) {
    // Uses the decor view as root, so this must run after the activity's layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyQuestionBankActivity_ViewBinding(final MyQuestionBankActivity target, View source) {
    this.target = target;

    View view;
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", MyActionBar.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", CircleProgress.class);
    target.tvCorrect = Utils.findRequiredViewAsType(source, R.id.tv_correct, "field 'tvCorrect'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.rvQuestion = Utils.findRequiredViewAsType(source, R.id.rv_question, "field 'rvQuestion'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, com.drarovik.main.fsjy.R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    // The back icon is looked up only to attach the listener. No field on the activity holds it.
    view = Utils.findRequiredView(source, com.drarovik.main.fsjy.R.id.iv_back_left, "method 'onViewClicked'");
    ivBackLeftView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so onViewClicked, and with it finish,
    // is not triggered twice by one quick double tap.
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
    MyQuestionBankActivity target = this.target;
    // A second unbind throws because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBar = null;
    target.progress = null;
    target.tvCorrect = null;
    target.tvTotal = null;
    target.rvQuestion = null;
    target.refresh = null;

    // Removing the listener stops the back icon from keeping a reference to the activity through
    // the inner class.
    ivBackLeftView.setOnClickListener(null);
    ivBackLeftView = null;
  }
}
