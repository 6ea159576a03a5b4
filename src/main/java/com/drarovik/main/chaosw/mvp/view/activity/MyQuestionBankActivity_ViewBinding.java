package com.drarovik.main.chaosw.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a;
import butterknife.a.b;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.widget.CircleProgress;
import com.drarovik.main.chaosw.widget.MyActionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Besides the fields, this binding holds the back icon so unbind can remove its click listener.
 */
public class MyQuestionBankActivity_ViewBinding implements Unbinder {
  private MyQuestionBankActivity target;

  private View ivBackLeftView;

  @UiThread
  public MyQuestionBankActivity_ViewBinding(MyQuestionBankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyQuestionBankActivity_ViewBinding(final MyQuestionBankActivity target, View source) {
    this.target = target;

    View view;
    target.actionBar = b.a(source, R.id.action_bar, "field 'actionBar'", MyActionBar.class);
    target.progress = b.a(source, R.id.progress, "field 'progress'", CircleProgress.class);
    target.tvCorrect = b.a(source, R.id.tv_correct, "field 'tvCorrect'", TextView.class);
    target.tvTotal = b.a(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.rvQuestion = b.a(source, R.id.rv_question, "field 'rvQuestion'", RecyclerView.class);
    target.refresh = b.a(source, com.drarovik.main.fsjy.R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    // The lookup throws if the back icon is missing, because the click handler is required.
    view = b.a(source, com.drarovik.main.fsjy.R.id.iv_back_left, "method 'onViewClicked'");
    ivBackLeftView = view;
    view.setOnClickListener(new a() {
      @Override
      public void a(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyQuestionBankActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBar = null;
    target.progress = null;
    target.tvCorrect = null;
    target.tvTotal = null;
    target.rvQuestion = null;
    target.refresh = null;

    // Removing the listener drops the anonymous class's reference to the activity, so a view kept
    // after unbind cannot call into a destroyed activity.
    ivBackLeftView.setOnClickListener(null);
    ivBackLeftView = null;
  }
}
