/*
 * Assigns MyPackageCourseActivity's action bar, course list and refresh layout from views found by
 * id under a root view, and sets them back to null on unbind. Any missing or wrongly typed view
 * makes the lookup throw with the field named in the message.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.widget.MyActionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyPackageCourseActivity_ViewBinding implements Unbinder {
  private MyPackageCourseActivity target;

  @UiThread
  public MyPackageCourseActivity_ViewBinding(MyPackageCourseActivity target) {
    // The default root is the window's decor view, so the layout must already be inflated when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPackageCourseActivity_ViewBinding(MyPackageCourseActivity target, View source) {
    this.target = target;

    target.mb = Utils.findRequiredViewAsType(source, R.id.mb, "field 'mb'", MyActionBar.class);
    target.rvPackageCourse = Utils.findRequiredViewAsType(source, R.id.rv_package_course, "field 'rvPackageCourse'", RecyclerView.class);
    target.smartrefreshlayout = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout, "field 'smartrefreshlayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPackageCourseActivity target = this.target;
    // unbind can run only once. A second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mb = null;
    target.rvPackageCourse = null;
    target.smartrefreshlayout = null;
  }
}
