/*
 * Binds a mastery section holder to its item view by looking up the required rv_testcentre
 * RecyclerView, and clears that field again in unbind.
 */
package com.drarovik.main.chaosw.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarovik.main.chaosw.R;

public class TopicResultAdapter$TestCentreViewHolder_ViewBinding implements Unbinder {
  private TopicResultAdapter.TestCentreViewHolder target;

  @UiThread
  public TopicResultAdapter$TestCentreViewHolder_ViewBinding(TopicResultAdapter.TestCentreViewHolder target,
      View source) {
    this.target = target;

    // Throws if rv_testcentre is absent or is not a RecyclerView.
    target.rvTestcentre = Utils.findRequiredViewAsType(source, R.id.rv_testcentre, "field 'rvTestcentre'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicResultAdapter.TestCentreViewHolder target = this.target;
    // target is nulled on the first call, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTestcentre = null;
  }
}
