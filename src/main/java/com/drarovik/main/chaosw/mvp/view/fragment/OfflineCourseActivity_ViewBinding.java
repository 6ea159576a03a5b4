/*
 * Finds eight views of an OfflineCourseActivity in a root view and assigns them to the activity's
 * fields, and unbind clears them again. The one-argument constructor searches the window's decor
 * view, so the activity's content view must already be set when it runs. The two-argument form
 * takes any root.
 */
package com.drarovik.main.chaosw.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarovik.main.chaosw.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class OfflineCourseActivity_ViewBinding implements Unbinder {
  private OfflineCourseActivity target;

  @UiThread
  public OfflineCourseActivity_ViewBinding(OfflineCourseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfflineCourseActivity_ViewBinding(OfflineCourseActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from source or the view is not of the given class,
    // and the error message names the field.
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.cb, "field 'checkBox'", CheckBox.class);
    target.btCheck = Utils.findRequiredViewAsType(source, R.id.bt_check, "field 'btCheck'", TextView.class);
    target.btDelete = Utils.findRequiredViewAsType(source, R.id.bt_delete, "field 'btDelete'", TextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.ll, "field 'linearLayout'", LinearLayout.class);
    // This id comes from com.drarovik.main.fsjy.R rather than this package's R, so the view with
    // that id must be present in the inflated layout.
    target.refresh = Utils.findRequiredViewAsType(source, com.drarovik.main.fsjy.R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineCourseActivity target = this.target;
    // A second unbind throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.tvDelete = null;
    target.recyclerview = null;
    target.checkBox = null;
    target.btCheck = null;
    target.btDelete = null;
    target.linearLayout = null;
    target.refresh = null;
  }
}
