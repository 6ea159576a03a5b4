/*
 * Connects the seven annotated view fields of ClassRecordcActivity to views found by id, and
 * disconnects them again. The one-argument constructor searches the activity window's decor view.
 * findRequiredViewAsType fails straight away if an id is missing or has the wrong type, so a
 * layout mismatch shows up during binding rather than later as a null field.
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
import butterknife.internal.Utils;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.widget.MyActionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ClassRecordcActivity_ViewBinding implements Unbinder {
  private ClassRecordcActivity target;

  @UiThread
  public ClassRecordcActivity_ViewBinding(ClassRecordcActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassRecordcActivity_ViewBinding(ClassRecordcActivity target, View source) {
    this.target = target;

    target.mb = Utils.findRequiredViewAsType(source, R.id.mb, "field 'mb'", MyActionBar.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.smartrefreshlayout = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout, "field 'smartrefreshlayout'", SmartRefreshLayout.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.cb, "field 'checkBox'", CheckBox.class);
    target.btCheck = Utils.findRequiredViewAsType(source, R.id.bt_check, "field 'btCheck'", TextView.class);
    target.btDelete = Utils.findRequiredViewAsType(source, R.id.bt_delete, "field 'btDelete'", TextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.ll, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassRecordcActivity target = this.target;
    // Clearing twice is refused: the first unbind sets target to null, and any second call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target reference first means the binding no longer points at the activity once
    // unbind returns.
    this.target = null;

    target.mb = null;
    target.rv = null;
    target.smartrefreshlayout = null;
    target.checkBox = null;
    target.btCheck = null;
    target.btDelete = null;
    target.linearLayout = null;
  }
}
