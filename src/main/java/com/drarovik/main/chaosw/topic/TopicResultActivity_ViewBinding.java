/*
 * Connects TopicResultActivity to its views. The constructor looks up the action bar, the content
 * RecyclerView and the two review buttons by id, stores them in the activity's fields, and
 * attaches debounced click listeners that forward to the activity's onViewClicked handlers. unbind
 * undoes this by clearing the fields and removing the listeners, and it may run only once.
 */
package com.drarovik.main.chaosw.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.widget.MyActionBar;

public class TopicResultActivity_ViewBinding implements Unbinder {
  private TopicResultActivity target;

  private View sbtCheckAllView;

  private View sbtCheckErrorView;

  private View backLeftView;

  @UiThread
  public TopicResultActivity_ViewBinding(TopicResultActivity target) {
    // Uses the window's decor view as the root, so the content layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicResultActivity_ViewBinding(final TopicResultActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field if the id is absent or has the
    // wrong type, so binding fails rather than leaving a field null.
    target.mb = Utils.findRequiredViewAsType(source, R.id.mb, "field 'mb'", MyActionBar.class);
    target.rvContent = Utils.findRequiredViewAsType(source, com.drarovik.main.fsjy.R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.sbt_check_all, "field 'sbtCheckAll' and method 'onViewClicked'");
    target.sbtCheckAll = Utils.castView(view, R.id.sbt_check_all, "field 'sbtCheckAll'", SuperButton.class);
    sbtCheckAllView = view;
    // The debouncing listener ignores a further click posted before the current one is handled,
    // which prevents opening TopicActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sbt_check_error, "field 'sbtCheckError' and method 'onViewClicked'");
    target.sbtCheckError = Utils.castView(view, R.id.sbt_check_error, "field 'sbtCheckError'", SuperButton.class);
    sbtCheckErrorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back icon has no field. Its listener calls the empty no-argument handler first, then the
    // View handler that performs the back navigation.
    view = Utils.findRequiredView(source, com.drarovik.main.fsjy.R.id.iv_back_left, "method 'onViewClicked' and method 'onViewClicked'");
    backLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicResultActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mb = null;
    target.rvContent = null;
    target.sbtCheckAll = null;
    target.sbtCheckError = null;

    // Removing the listeners drops the anonymous classes, which hold target, from the views.
    sbtCheckAllView.setOnClickListener(null);
    sbtCheckAllView = null;
    sbtCheckErrorView.setOnClickListener(null);
    sbtCheckErrorView = null;
    backLeftView.setOnClickListener(null);
    backLeftView = null;
  }
}
