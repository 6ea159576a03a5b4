/*
 * Binds SelectEaxmActivity's list, confirm button, empty tip and empty-state root to views under a
 * source view. The button and the tip are each looked up once, stored in their fields and given a
 * debounced listener. Both listeners forward the clicked view to onViewClicked, so the two views
 * share one handler. unbind clears all four fields, removes both listeners and throws if called
 * again.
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

import com.allen.library.SuperButton;
import com.drarovik.main.chaosw.R;

public class SelectEaxmActivity_ViewBinding implements Unbinder {
  private SelectEaxmActivity target;

  private View view2131230834;

  private View view2131231495;

  @UiThread
  public SelectEaxmActivity_ViewBinding(SelectEaxmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectEaxmActivity_ViewBinding(final SelectEaxmActivity target, View source) {
    this.target = target;

    View view;
    target.rvTest = Utils.findRequiredViewAsType(source, R.id.rv_test, "field 'rvTest'", RecyclerView.class);
    // The description names both the field and the method, so a missing btn_ok is reported against
    // both uses.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", SuperButton.class);
    view2131230834 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The empty tip is clickable as well and goes to the same onViewClicked as the button. The
    // view passed in is what tells the two calls apart.
    view = Utils.findRequiredView(source, R.id.tv_empty_tip, "field 'tvEmptyTip' and method 'onViewClicked'");
    target.tvEmptyTip = Utils.castView(view, R.id.tv_empty_tip, "field 'tvEmptyTip'", TextView.class);
    view2131231495 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Looked up without a cast, so emptyRootview receives a plain View.
    target.emptyRootview = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyRootview'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectEaxmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTest = null;
    target.btnOk = null;
    target.tvEmptyTip = null;
    target.emptyRootview = null;

    // Listeners are removed through the stored view references rather than the target's fields,
    // which were already set to null above.
    view2131230834.setOnClickListener(null);
    view2131230834 = null;
    view2131231495.setOnClickListener(null);
    view2131231495 = null;
  }
}
