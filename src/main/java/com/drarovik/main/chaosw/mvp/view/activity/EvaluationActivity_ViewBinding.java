/*
 * Finds each of EvaluationActivity's eight views by id in the source view and writes it into the
 * activity's package-visible field. A view that is missing or of the wrong type makes the
 * constructor fail. unbind sets all eight fields back to null and works only once. The
 * one-argument constructor uses the window's decor view as the source, so it has to run after the
 * layout is set.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.util.StarBar;
import com.drarovik.main.chaosw.widget.MyActionBar;

/**
 * Binds the review screen: the class, the two star bars, the text, its time and the submit button.
 */
public class EvaluationActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks this binding as spent.
   */
  private EvaluationActivity target;

  @UiThread
  public EvaluationActivity_ViewBinding(EvaluationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EvaluationActivity_ViewBinding(EvaluationActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, with the quoted field description in its message, when the id
    // is absent or the view has another type.
    target.mb = Utils.findRequiredViewAsType(source, R.id.mb, "field 'mb'", MyActionBar.class);
    target.ivPicture = Utils.findRequiredViewAsType(source, R.id.iv_picture, "field 'ivPicture'", ImageView.class);
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
    target.sbCourse = Utils.findRequiredViewAsType(source, R.id.sb_course, "field 'sbCourse'", StarBar.class);
    target.sbTeacher = Utils.findRequiredViewAsType(source, R.id.sb_teacher, "field 'sbTeacher'", StarBar.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.btSubmit = Utils.findRequiredViewAsType(source, R.id.bt_submit, "field 'btSubmit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluationActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the check above catches any later call.
    this.target = null;

    target.mb = null;
    target.ivPicture = null;
    target.tvClassName = null;
    target.sbCourse = null;
    target.sbTeacher = null;
    target.etContent = null;
    target.tvTime = null;
    target.btSubmit = null;
  }
}
