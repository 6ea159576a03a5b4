/*
 * Connects MyMessageActivity's fields to its layout views by id and clears them in unbind. Four
 * views, tv_back_right, cb_allselect, bt_check and bt_delete, each get a debounced listener that
 * forwards to the activity's onViewClicked, which then switches on the view id. Those four views
 * are also stored in their own fields, so unbind can remove the listeners after the activity's
 * fields are nulled. Every lookup is required, so a missing id or a wrong view type stops
 * construction with an error naming the field.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.widget.MyActionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyMessageActivity_ViewBinding implements Unbinder {
  private MyMessageActivity target;

  /**
   * Holds the tv_back_right view so its listener can be detached in unbind; the three fields below
   * do the same for cb_allselect, bt_check and bt_delete.
   */
  private View view2131231470;

  private View view2131230864;

  private View view2131230806;

  private View view2131230808;

  @UiThread
  public MyMessageActivity_ViewBinding(MyMessageActivity target) {
    // Searches the decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyMessageActivity_ViewBinding(final MyMessageActivity target, View source) {
    this.target = target;

    View view;
    target.actionbar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'actionbar'", MyActionBar.class);
    target.rvContent = Utils.findRequiredViewAsType(source, com.drarovik.main.fsjy.R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    // Fetched untyped first so the same view can receive the listener, then cast-checked to
    // TextView for tvDel.
    view = Utils.findRequiredView(source, R.id.tv_back_right, "field 'tvDel' and method 'onViewClicked'");
    target.tvDel = Utils.castView(view, R.id.tv_back_right, "field 'tvDel'", TextView.class);
    view2131231470 = view;
    // A debounced click that arrives before the main thread has re-enabled clicks after the
    // previous one is dropped. A fast double tap therefore runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.refresh = Utils.findRequiredViewAsType(source, com.drarovik.main.fsjy.R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.cb_allselect, "field 'cbAllselect' and method 'onViewClicked'");
    target.cbAllselect = Utils.castView(view, R.id.cb_allselect, "field 'cbAllselect'", CheckBox.class);
    view2131230864 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_check, "field 'btCheck' and method 'onViewClicked'");
    target.btCheck = Utils.castView(view, R.id.bt_check, "field 'btCheck'", TextView.class);
    view2131230806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_delete, "field 'btDelete' and method 'onViewClicked'");
    target.btDelete = Utils.castView(view, R.id.bt_delete, "field 'btDelete'", TextView.class);
    view2131230808 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMessageActivity target = this.target;
    // A repeated unbind throws rather than nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionbar = null;
    target.rvContent = null;
    target.tvDel = null;
    target.refresh = null;
    target.cbAllselect = null;
    target.btCheck = null;
    target.btDelete = null;
    target.llBottom = null;

    // Listeners are removed through the saved views because tvDel, cbAllselect, btCheck and
    // btDelete were nulled just above. Clearing each one drops the anonymous listener's reference
    // back to the activity.
    view2131231470.setOnClickListener(null);
    view2131231470 = null;
    view2131230864.setOnClickListener(null);
    view2131230864 = null;
    view2131230806.setOnClickListener(null);
    view2131230806 = null;
    view2131230808.setOnClickListener(null);
    view2131230808 = null;
  }
}
