/*
 * Butter Knife binding for SubmitFragment. The constructor finds the RecyclerView and
 * SmartRefreshLayout by id and assigns them to the fragment, and unbind sets them to null.
 */
package com.drarovik.main.chaosw.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarovik.main.chaosw.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SubmitFragment_ViewBinding implements Unbinder {
  private SubmitFragment target;

  @UiThread
  public SubmitFragment_ViewBinding(SubmitFragment target, View source) {
    this.target = target;

    // Throws if R.id.rv is missing from the layout or is not a RecyclerView.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.smartrefreshlayout = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout, "field 'smartrefreshlayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubmitFragment target = this.target;
    // Clearing target first makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.smartrefreshlayout = null;
  }
}
