/*
 * Binds a ranking row holder to its item view by looking up the top score and ranking list
 * TextViews by id, and clears both in unbind. Both lookups are required, so construction throws if
 * either id is missing or is not a TextView.
 */
package com.drarovik.main.chaosw.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarovik.main.chaosw.R;

public class TopicResultAdapter$RankingViewHolder_ViewBinding implements Unbinder {
  private TopicResultAdapter.RankingViewHolder target;

  @UiThread
  public TopicResultAdapter$RankingViewHolder_ViewBinding(TopicResultAdapter.RankingViewHolder target, View source) {
    this.target = target;

    target.tvRankingMax = Utils.findRequiredViewAsType(source, R.id.tv_ranking_max, "field 'tvRankingMax'", TextView.class);
    target.tvRankingList = Utils.findRequiredViewAsType(source, R.id.tv_ranking_list, "field 'tvRankingList'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicResultAdapter.RankingViewHolder target = this.target;
    // Because target is set to null right after this check, a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRankingMax = null;
    target.tvRankingList = null;
  }
}
