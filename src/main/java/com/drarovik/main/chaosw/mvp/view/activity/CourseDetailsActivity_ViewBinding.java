/*
 * Butter Knife binding for CourseDetailsActivity. The constructor finds each view by id and
 * assigns it to its field on the activity. It gives the three tab radio buttons a debouncing click
 * listener that calls the activity's onClick with the tapped view. unbind clears the fields, then
 * removes those listeners through the kept views. The one-argument constructor uses the window's
 * decor view as its root, so it must run after the content view is set, or the required lookups
 * fail.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.player.MyJZVideoPlayerStandard;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binds the views of CourseDetailsActivity and wires the three tab buttons to its onClick.
 */
public class CourseDetailsActivity_ViewBinding implements Unbinder {
  private CourseDetailsActivity target;

  /**
   * The tab buttons, kept so unbind can remove their listeners.
   */
  private View viewRbDetails;
  private View viewRbDirectory;
  private View viewRbEvaluation;

  @UiThread
  public CourseDetailsActivity_ViewBinding(CourseDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseDetailsActivity_ViewBinding(final CourseDetailsActivity target, View source) {
    this.target = target;

    View view;
    // The untyped lookup is used here because the same view also gets a listener. Its description
    // names both the field and the method, for the error raised if the id is absent.
    view = Utils.findRequiredView(source, R.id.rb_details, "field 'rbDetails' and method 'onClick'");
    // castView throws if rb_details is not a RadioButton.
    target.rbDetails = Utils.castView(view, R.id.rb_details, "field 'rbDetails'", RadioButton.class);
    // Held apart from target.rbDetails, which unbind nulls first.
    viewRbDetails = view;
    // The debouncing listener ignores further clicks until its posted re-enable runs, and this is
    // shared by all such listeners, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three tabs share onClick, and the activity tells them apart by the view it is
        // passed.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_directory, "field 'rbDirectory' and method 'onClick'");
    target.rbDirectory = Utils.castView(view, R.id.rb_directory, "field 'rbDirectory'", RadioButton.class);
    viewRbDirectory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_evaluation, "field 'rbEvaluation' and method 'onClick'");
    target.rbEvaluation = Utils.castView(view, R.id.rb_evaluation, "field 'rbEvaluation'", RadioButton.class);
    viewRbEvaluation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining views are bound without listeners, and each lookup throws if its id is missing
    // or has another type.
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    target.fl = Utils.findRequiredViewAsType(source, R.id.fl, "field 'fl'", FrameLayout.class);
    // The id relativeLayout is bound to the field relativeLayoutBack, so a rename of either must
    // keep this pairing.
    target.relativeLayoutBack = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayoutBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.videoplayer = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'videoplayer'", MyJZVideoPlayerStandard.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
    target.TvSujiect = Utils.findRequiredViewAsType(source, R.id.Tv_sujiect, "field 'TvSujiect'", TextView.class);
    target.llSujiect = Utils.findRequiredViewAsType(source, R.id.ll_sujiect, "field 'llSujiect'", LinearLayout.class);
    target.tv_line = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'tv_line'", TextView.class);
    target.ll_teacher = Utils.findRequiredViewAsType(source, R.id.ll_teacher, "field 'll_teacher'", LinearLayout.class);
    target.rc_teacher = Utils.findRequiredViewAsType(source, R.id.rc_teacher, "field 'rc_teacher'", RecyclerView.class);
    target.imageButton = Utils.findRequiredViewAsType(source, R.id.imageButton, "field 'imageButton'", ImageView.class);
    target.llApply = Utils.findRequiredViewAsType(source, R.id.ll_apply, "field 'llApply'", LinearLayout.class);
    target.llServer = Utils.findRequiredViewAsType(source, R.id.ll_server, "field 'llServer'", LinearLayout.class);
    target.mLog = Utils.findRequiredViewAsType(source, R.id.m_log, "field 'mLog'", ImageView.class);
    target.smartrefreshlayout = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout, "field 'smartrefreshlayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDetailsActivity target = this.target;
    // Unbinding twice throws, as the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbDetails = null;
    target.rbDirectory = null;
    target.rbEvaluation = null;
    target.rg = null;
    target.fl = null;
    target.relativeLayoutBack = null;
    target.tvTitle = null;
    target.videoplayer = null;
    target.tvPrice = null;
    target.tvShare = null;
    target.TvSujiect = null;
    target.llSujiect = null;
    target.tv_line = null;
    target.ll_teacher = null;
    target.rc_teacher = null;
    target.imageButton = null;
    target.llApply = null;
    target.llServer = null;
    target.mLog = null;
    target.smartrefreshlayout = null;

    // Listeners are removed through the kept views after the fields are nulled, so the buttons no
    // longer hold listeners that refer to the activity.
    viewRbDetails.setOnClickListener(null);
    viewRbDetails = null;
    viewRbDirectory.setOnClickListener(null);
    viewRbDirectory = null;
    viewRbEvaluation.setOnClickListener(null);
    viewRbEvaluation = null;
  }
}
