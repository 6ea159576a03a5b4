/*
 * Assigns BoughtDirectoryFragment's recyclerView from the root view when constructed and clears it
 * on unbind, so the fragment must not use the list after unbinding.
 */
package com.drarovik.main.chaosw.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarovik.main.chaosw.R;

/**
 * Binds the RecyclerView recyclerView of BoughtDirectoryFragment (the lessons) from the given root view.
 */
public class BoughtDirectoryFragment_ViewBinding implements Unbinder {
  private BoughtDirectoryFragment target;

  @UiThread
  public BoughtDirectoryFragment_ViewBinding(BoughtDirectoryFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoughtDirectoryFragment target = this.target;
    // target is cleared on the first unbind, so a second call finds null and throws
    // IllegalStateException; bind and unbind go in pairs.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
