/*
 * Links eight views of a SubmitDealtsActivity to its fields and clears them in unbind(). Each
 * lookup throws an exception naming the field if its id is missing or its view has another class.
 * The answer text is bound as the app's RichText type, so the layout must use that view there.
 * unbind() may run once, and a second call throws.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.topic.RichText;
import com.drarovik.main.chaosw.widget.MyActionBar;

public class SubmitDealtsActivity_ViewBinding implements Unbinder {
  private SubmitDealtsActivity target;

  @UiThread
  public SubmitDealtsActivity_ViewBinding(SubmitDealtsActivity target) {
    // Decor-view lookup, valid once the activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubmitDealtsActivity_ViewBinding(SubmitDealtsActivity target, View source) {
    this.target = target;

    target.mb = Utils.findRequiredViewAsType(source, R.id.mb, "field 'mb'", MyActionBar.class);
    // The field names differ from the ids: tvTitle binds tv_wd_query_title and tvTime binds
    // tv_yd_time_answer, so a search of the layout must use the quoted ids.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_wd_query_title, "field 'tvTitle'", TextView.class);
    target.tvQuery = Utils.findRequiredViewAsType(source, R.id.tv_wd_query, "field 'tvQuery'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_yd_time_answer, "field 'tvTime'", TextView.class);
    target.rc = Utils.findRequiredViewAsType(source, R.id.rc, "field 'rc'", RecyclerView.class);
    target.ydLl = Utils.findRequiredViewAsType(source, R.id.yd_ll, "field 'ydLl'", LinearLayout.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", RichText.class);
    target.tvAnswerTime = Utils.findRequiredViewAsType(source, R.id.tv_answer_time, "field 'tvAnswerTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubmitDealtsActivity target = this.target;
    // target is nulled on the next line, so any later unbind() throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mb = null;
    target.tvTitle = null;
    target.tvQuery = null;
    target.tvTime = null;
    target.rc = null;
    target.ydLl = null;
    target.tvAnswer = null;
    target.tvAnswerTime = null;
  }
}
