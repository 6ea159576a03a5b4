/*
 * Binds the four CouponsFragment view fields from the inflated layout and clears them again on
 * unbind.
 */
package com.drarovik.main.chaosw.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarovik.main.chaosw.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class CouponsFragment_ViewBinding implements Unbinder {
  private CouponsFragment target;

  @UiThread
  public CouponsFragment_ViewBinding(CouponsFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the ID is missing or of another
    // type, so a layout that drops one of these views fails here.
    target.tvNuber = Utils.findRequiredViewAsType(source, R.id.tv_nuber, "field 'tvNuber'", TextView.class);
    target.llNber = Utils.findRequiredViewAsType(source, R.id.ll_nuber, "field 'llNber'", LinearLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.smartrefreshlayout = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout, "field 'smartrefreshlayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponsFragment target = this.target;
    // A second unbind finds target null and throws, so a binding can be cleared only once; the
    // target is dropped before its fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNuber = null;
    target.llNber = null;
    target.rv = null;
    target.smartrefreshlayout = null;
  }
}
