/*
 * Butter Knife binding for SectionTableFragment. The constructor finds a ListView, a
 * SmartRefreshLayout and a plain View in the inflated root and assigns them to the fragment's
 * fields, and unbind clears them once.
 */
package com.drarovik.main.chaosw.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarovik.main.chaosw.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SectionTableFragment_ViewBinding implements Unbinder {
  private SectionTableFragment target;

  @UiThread
  public SectionTableFragment_ViewBinding(SectionTableFragment target, View source) {
    this.target = target;

    target.listSection = Utils.findRequiredViewAsType(source, R.id.list_section, "field 'listSection'", ListView.class);
    // This id comes from the com.drarovik.main.fsjy R class, unlike the other two, which use the
    // chaosw R class.
    target.refresh = Utils.findRequiredViewAsType(source, com.drarovik.main.fsjy.R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    // findRequiredView does no type cast, so empty can be any View whose id is empty_rootview.
    target.empty = Utils.findRequiredView(source, R.id.empty_rootview, "field 'empty'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SectionTableFragment target = this.target;
    // Bindings can be cleared only once, and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listSection = null;
    target.refresh = null;
    target.empty = null;
  }
}
