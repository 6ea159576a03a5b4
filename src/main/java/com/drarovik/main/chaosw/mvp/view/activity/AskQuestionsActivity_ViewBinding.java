/*
 * Butter Knife binding for AskQuestionsActivity. The constructor looks up each of the nine view
 * fields by id and stores it on the activity, and unbind sets them back to null. The one-argument
 * constructor searches the window's decor view.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.widget.MyActionBar;

/**
 * Binds the question screen: class and lesson pickers, the type, the text, the pictures and submit.
 */
public class AskQuestionsActivity_ViewBinding implements Unbinder {
  private AskQuestionsActivity target;

  @UiThread
  public AskQuestionsActivity_ViewBinding(AskQuestionsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AskQuestionsActivity_ViewBinding(AskQuestionsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or its view has another
    // type, so the layout must keep all nine ids with these types.
    target.mb = Utils.findRequiredViewAsType(source, R.id.mb, "field 'mb'", MyActionBar.class);
    target.llClass = Utils.findRequiredViewAsType(source, R.id.ll_class, "field 'llClass'", LinearLayout.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tvClass'", TextView.class);
    target.tvLesson = Utils.findRequiredViewAsType(source, R.id.tv_lesson, "field 'tvLesson'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.etQuestions = Utils.findRequiredViewAsType(source, R.id.et_questions, "field 'etQuestions'", EditText.class);
    target.llImages = Utils.findRequiredViewAsType(source, R.id.ll_images, "field 'llImages'", LinearLayout.class);
    target.tvAddImage = Utils.findRequiredViewAsType(source, R.id.tv_add_image, "field 'tvAddImage'", TextView.class);
    target.btSubmit = Utils.findRequiredViewAsType(source, R.id.bt_submit, "field 'btSubmit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AskQuestionsActivity target = this.target;
    // A second unbind throws, since the first call already cleared target, so each binding can be
    // unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views, so a field read after
    // unbind gives null.
    target.mb = null;
    target.llClass = null;
    target.tvClass = null;
    target.tvLesson = null;
    target.tvType = null;
    target.etQuestions = null;
    target.llImages = null;
    target.tvAddImage = null;
    target.btSubmit = null;
  }
}
