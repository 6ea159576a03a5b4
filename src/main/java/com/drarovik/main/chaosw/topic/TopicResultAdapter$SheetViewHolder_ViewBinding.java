/*
 * Binds an answer sheet holder to its item view by looking up the required rv_sheet RecyclerView,
 * and clears that field again in unbind.
 */
package com.drarovik.main.chaosw.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarovik.main.chaosw.R;

public class TopicResultAdapter$SheetViewHolder_ViewBinding implements Unbinder {
  private TopicResultAdapter.SheetViewHolder target;

  @UiThread
  public TopicResultAdapter$SheetViewHolder_ViewBinding(TopicResultAdapter.SheetViewHolder target, View source) {
    this.target = target;

    // Throws if rv_sheet is absent or is not a RecyclerView.
    target.rvSheet = Utils.findRequiredViewAsType(source, R.id.rv_sheet, "field 'rvSheet'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicResultAdapter.SheetViewHolder target = this.target;
    // target is nulled on the first call, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSheet = null;
  }
}
