/*
 * Binds PhaseMeasurementActivity's fields to its layout and routes clicks on the subject label,
 * start button and back view to onClick. Each clickable view is kept so unbind can remove its
 * listener after nulling the bound fields. unbind fails if called twice.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.widget.MyActionBar;

public class PhaseMeasurementActivity_ViewBinding implements Unbinder {
  private PhaseMeasurementActivity target;

  private View viewSubject;

  private View viewStart;

  private View viewBackLeft;

  @UiThread
  public PhaseMeasurementActivity_ViewBinding(PhaseMeasurementActivity target) {
    // Binds against the decor view, so the activity's layout must be in place or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhaseMeasurementActivity_ViewBinding(final PhaseMeasurementActivity target, View source) {
    this.target = target;

    View view;
    // The subject label is both a bound field and a click source. A missing view fails binding
    // with a message naming both uses.
    view = Utils.findRequiredView(source, R.id.sptv_subject, "field 'sptvSubject' and method 'onClick'");
    target.sptvSubject = Utils.castView(view, R.id.sptv_subject, "field 'sptvSubject'", SuperTextView.class);
    viewSubject = view;
    // Debouncing ignores a click that follows another bound click too closely, so a double tap on
    // start does not open two sessions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mb = Utils.findRequiredViewAsType(source, R.id.mb, "field 'mb'", MyActionBar.class);
    // rv_content and iv_back_left are resolved through the com.drarovik.main.fsjy R class.
    target.rvContent = Utils.findRequiredViewAsType(source, com.drarovik.main.fsjy.R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'btnStart' and method 'onClick'");
    target.btnStart = Utils.castView(view, R.id.btn_start, "field 'btnStart'", SuperButton.class);
    viewStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back view is bound only for its click and has no field.
    view = Utils.findRequiredView(source, com.drarovik.main.fsjy.R.id.iv_back_left, "method 'onClick'");
    viewBackLeft = view;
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
    PhaseMeasurementActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sptvSubject = null;
    target.mb = null;
    target.rvContent = null;
    target.btnStart = null;

    // Detaching the listeners lets the views drop their references to the activity.
    viewSubject.setOnClickListener(null);
    viewSubject = null;
    viewStart.setOnClickListener(null);
    viewStart = null;
    viewBackLeft.setOnClickListener(null);
    viewBackLeft = null;
  }
}
