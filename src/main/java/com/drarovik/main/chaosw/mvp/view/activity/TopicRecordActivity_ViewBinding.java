/*
 * Binds TopicRecordActivity's view fields to views found under a root view and routes clicks on
 * six of them to the activity's onClick. The constructor looks up every view and fails if one is
 * missing, and it keeps each clickable view in its own field. unbind then nulls the activity's
 * fields and removes those listeners. unbind works only once, and a second call throws
 * IllegalStateException.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.drarovik.main.fsjy.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class TopicRecordActivity_ViewBinding implements Unbinder {
  private TopicRecordActivity target;

  /**
   * Each of these fields keeps one clickable view so that unbind can still reach it after the
   * activity's own fields are nulled.
   */
  private View view2131231106;

  private View view2131230827;

  private View view2131231470;

  private View view2131231035;

  private View view2131231597;

  private View view2131231600;

  @UiThread
  public TopicRecordActivity_ViewBinding(TopicRecordActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicRecordActivity_ViewBinding(final TopicRecordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has a different type; the
    // string names the field in that error.
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.ivAllcheck = Utils.findRequiredViewAsType(source, R.id.iv_allcheck, "field 'ivAllcheck'", ImageView.class);
    target.tvAllcheck = Utils.findRequiredViewAsType(source, R.id.tv_allcheck, "field 'tvAllcheck'", TextView.class);
    // Clickable views are looked up and cast in separate steps so the same View can be stored and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.ll_allcheck, "field 'llAllcheck' and method 'onClick'");
    target.llAllcheck = Utils.castView(view, R.id.ll_allcheck, "field 'llAllcheck'", LinearLayout.class);
    view2131231106 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding to onClick, which then
    // dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_del, "field 'btnDel' and method 'onClick'");
    target.btnDel = Utils.castView(view, R.id.btn_del, "field 'btnDel'", SuperButton.class);
    view2131230827 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_back_right, "field 'tvDel' and method 'onClick'");
    target.tvDel = Utils.castView(view, R.id.tv_back_right, "field 'tvDel'", TextView.class);
    view2131231470 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_left, "field 'ivBackLeft' and method 'onClick'");
    target.ivBackLeft = Utils.castView(view, R.id.iv_back_left, "field 'ivBackLeft'", ImageButton.class);
    view2131231035 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title_left, "field 'tvTitleLeft' and method 'onClick'");
    target.tvTitleLeft = Utils.castView(view, R.id.tv_title_left, "field 'tvTitleLeft'", Button.class);
    view2131231597 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title_right, "field 'tvTitleRight' and method 'onClick'");
    target.tvTitleRight = Utils.castView(view, R.id.tv_title_right, "field 'tvTitleRight'", Button.class);
    view2131231600 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is taken because this.target is nulled at once, and that makes a repeat call
    // fail at the null check.
    TopicRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
    target.refresh = null;
    target.ivAllcheck = null;
    target.tvAllcheck = null;
    target.llAllcheck = null;
    target.btnDel = null;
    target.llBottom = null;
    target.tvDel = null;
    target.ivBackLeft = null;
    target.tvTitleLeft = null;
    target.tvTitleRight = null;

    // The anonymous listeners capture target, so they are removed to keep the views from holding
    // on to the activity.
    view2131231106.setOnClickListener(null);
    view2131231106 = null;
    view2131230827.setOnClickListener(null);
    view2131230827 = null;
    view2131231470.setOnClickListener(null);
    view2131231470 = null;
    view2131231035.setOnClickListener(null);
    view2131231035 = null;
    view2131231597.setOnClickListener(null);
    view2131231597 = null;
    view2131231600.setOnClickListener(null);
    view2131231600 = null;
  }
}
