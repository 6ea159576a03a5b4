/*
 * Connects PaperDetailActivity's annotated fields and its click handler to views in its layout.
 * The constructor looks up each required view and assigns it to the activity. It also hooks the
 * practice-mode, exam-mode and back views to onViewClicked through debouncing listeners, and keeps
 * those three views so unbind can detach the listeners. unbind nulls every bound field and may be
 * called only once.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.widget.MyActionBar;
import com.drarovik.main.chaosw.widget.NonScrollListView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class PaperDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private PaperDetailActivity target;

  /**
   * The three clickable views are held only so unbind can remove their listeners.
   */
  private View viewPracticeMode;

  private View viewExamMode;

  private View viewBackLeft;

  @UiThread
  public PaperDetailActivity_ViewBinding(PaperDetailActivity target) {
    // Binds against the window's decor view, so the activity's layout must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaperDetailActivity_ViewBinding(final PaperDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source or the view has another type. A layout
    // change that drops one of these ids therefore fails here, at bind time.
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", MyActionBar.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", NonScrollListView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // refresh and iv_back_left come from the com.drarovik.main.fsjy R class, and the other ids from
    // com.drarovik.main.chaosw.R. An id moved between the two must be changed here as well.
    target.refresh = Utils.findRequiredViewAsType(source, com.drarovik.main.fsjy.R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    // Looked up once and used for both the field and the click listener. The description names
    // both uses, so a missing view reports each of them.
    view = Utils.findRequiredView(source, R.id.tv_practice_mode, "field 'tvPracticeMode' and method 'onViewClicked'");
    target.tvPracticeMode = Utils.castView(view, R.id.tv_practice_mode, "field 'tvPracticeMode'", TextView.class);
    viewPracticeMode = view;
    // DebouncingOnClickListener drops a click that arrives right after another bound click, so a
    // double tap does not start the paper twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exam_mode, "field 'tvExamMode' and method 'onViewClicked'");
    target.tvExamMode = Utils.castView(view, R.id.tv_exam_mode, "field 'tvExamMode'", TextView.class);
    viewExamMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    // The back button has no field in the activity; it is bound only for its click.
    view = Utils.findRequiredView(source, com.drarovik.main.fsjy.R.id.iv_back_left, "method 'onViewClicked'");
    viewBackLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaperDetailActivity target = this.target;
    // A second unbind throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBar = null;
    target.tvName = null;
    target.tvYear = null;
    target.tvType = null;
    target.tvScore = null;
    target.tvTime = null;
    target.tvNumber = null;
    target.listView = null;
    target.scrollView = null;
    target.refresh = null;
    target.tvPracticeMode = null;
    target.tvExamMode = null;
    target.llBottom = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // callbacks.
    viewPracticeMode.setOnClickListener(null);
    viewPracticeMode = null;
    viewExamMode.setOnClickListener(null);
    viewExamMode = null;
    viewBackLeft.setOnClickListener(null);
    viewBackLeft = null;
  }
}
