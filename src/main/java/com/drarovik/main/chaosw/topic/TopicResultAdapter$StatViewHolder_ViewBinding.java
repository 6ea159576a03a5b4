/*
 * Binds a summary holder to its item view by looking up five views by id: a ProgressBar, plus
 * TextViews for total, correct, wrong and time. unbind clears all five. Every lookup is required,
 * so the item layout must contain each id with a matching view type, or construction throws.
 */
package com.drarovik.main.chaosw.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarovik.main.chaosw.R;

public class TopicResultAdapter$StatViewHolder_ViewBinding implements Unbinder {
  private TopicResultAdapter.StatViewHolder target;

  @UiThread
  public TopicResultAdapter$StatViewHolder_ViewBinding(TopicResultAdapter.StatViewHolder target, View source) {
    this.target = target;

    // The lookup checks the view's type, so the progress view must be a ProgressBar or a subclass
    // of it.
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvCorrect = Utils.findRequiredViewAsType(source, R.id.tv_correct, "field 'tvCorrect'", TextView.class);
    target.tvWorng = Utils.findRequiredViewAsType(source, R.id.tv_worng, "field 'tvWorng'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicResultAdapter.StatViewHolder target = this.target;
    // target is set to null right after this check, so a second unbind throws instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
    target.tvTotal = null;
    target.tvCorrect = null;
    target.tvWorng = null;
    target.tvTime = null;
  }
}
