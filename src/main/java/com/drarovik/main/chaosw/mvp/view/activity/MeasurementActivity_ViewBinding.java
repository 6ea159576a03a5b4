/*
 * Wires a MeasurementActivity to its layout: each required view is found by id under a root view
 * and stored in the activity's fields. The exam and subject fields, the three assessment buttons,
 * the right action button and the back arrow each get a debouncing listener that calls the
 * activity's onClick. The title and back arrow ids come from the com.drarovik.main.fsjy R class
 * and must exist in the inflated layout like the others. unbind clears the fields and detaches
 * every listener, and may run only once.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.widget.MyActionBar;

public class MeasurementActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to reject a second call.
   */
  private MeasurementActivity target;

  private View tvExamClickView;

  private View tvSubjectClickView;

  private View tvBackRightClickView;

  private View btnFirstClickView;

  private View btnPracticeClickView;

  private View btnExamClickView;

  /**
   * The back arrow has no activity field, so this is the only reference through which unbind can
   * remove its listener.
   */
  private View ivBackLeftClickView;

  @UiThread
  public MeasurementActivity_ViewBinding(MeasurementActivity target) {
    // Searches the window's decor view, so the content view must be set before this constructor
    // runs or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeasurementActivity_ViewBinding(final MeasurementActivity target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of a class other than the one requested, throws an error naming the
    // field given in the string.
    view = Utils.findRequiredView(source, R.id.tv_exam, "field 'tvExam' and method 'onClick'");
    target.tvExam = Utils.castView(view, R.id.tv_exam, "field 'tvExam'", SuperTextView.class);
    tvExamClickView = view;
    // Clicks are debounced, so a second tap before the main thread runs again is dropped. Every
    // handler funnels into onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_subject, "field 'tvSubject' and method 'onClick'");
    target.tvSubject = Utils.castView(view, R.id.tv_subject, "field 'tvSubject'", SuperTextView.class);
    tvSubjectClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", MyActionBar.class);
    view = Utils.findRequiredView(source, R.id.tv_back_right, "field 'tvActionRight' and method 'onClick'");
    target.tvActionRight = Utils.castView(view, R.id.tv_back_right, "field 'tvActionRight'", Button.class);
    tvBackRightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, com.drarovik.main.fsjy.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_first, "field 'btnFirst' and method 'onClick'");
    target.btnFirst = Utils.castView(view, R.id.btn_first, "field 'btnFirst'", Button.class);
    btnFirstClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // btn_qz_evaluation is stored in btnPractice and btn_jd_evaluation in btnExam; the activity's
    // onClick still tells them apart only by id.
    view = Utils.findRequiredView(source, R.id.btn_qz_evaluation, "field 'btnPractice' and method 'onClick'");
    target.btnPractice = Utils.castView(view, R.id.btn_qz_evaluation, "field 'btnPractice'", Button.class);
    btnPracticeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_jd_evaluation, "field 'btnExam' and method 'onClick'");
    target.btnExam = Utils.castView(view, R.id.btn_jd_evaluation, "field 'btnExam'", Button.class);
    btnExamClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.llOther = Utils.findRequiredViewAsType(source, R.id.ll_other, "field 'llOther'", LinearLayout.class);
    // Bound for its click only; nothing is stored on the activity for this id.
    view = Utils.findRequiredView(source, com.drarovik.main.fsjy.R.id.iv_back_left, "method 'onClick'");
    ivBackLeftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeasurementActivity target = this.target;
    // A second unbind throws here rather than failing later on the nulled listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbinding.
    target.tvExam = null;
    target.tvSubject = null;
    target.actionBar = null;
    target.tvActionRight = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.btnFirst = null;
    target.btnPractice = null;
    target.btnExam = null;
    target.llOther = null;

    // Listeners are cleared through the saved views, because the activity's fields were just
    // nulled and the back arrow never had a field.
    tvExamClickView.setOnClickListener(null);
    tvExamClickView = null;
    tvSubjectClickView.setOnClickListener(null);
    tvSubjectClickView = null;
    tvBackRightClickView.setOnClickListener(null);
    tvBackRightClickView = null;
    btnFirstClickView.setOnClickListener(null);
    btnFirstClickView = null;
    btnPracticeClickView.setOnClickListener(null);
    btnPracticeClickView = null;
    btnExamClickView.setOnClickListener(null);
    btnExamClickView = null;
    ivBackLeftClickView.setOnClickListener(null);
    ivBackLeftClickView = null;
  }
}
