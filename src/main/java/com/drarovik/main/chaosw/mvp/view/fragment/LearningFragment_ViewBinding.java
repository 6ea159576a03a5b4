/*
 * Binds LearningFragment's annotated fields to views in its layout and routes the clicks that its
 * onClick method handles, following ButterKnife's Unbinder contract. The constructor looks up each
 * view by id in the given root, casts it to the field's type and assigns it on the target. Twelve
 * of these views also get a debouncing click listener that forwards to target.onClick, and they
 * are kept in private fields. unbind reverses that work once: it nulls every bound field on the
 * fragment and detaches and drops each stored click listener, so the fragment no longer holds
 * views after its layout is gone.
 */
package com.drarovik.main.chaosw.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.widget.MyActionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class LearningFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind reads null here as a sign of a second call.
   */
  private LearningFragment target;

  /**
   * Views that carry a click listener are remembered so that unbind can clear the listener even
   * after the fragment's own field has been nulled.
   */
  private View viewLlMyCourse;
  private View viewLlOfflineCourse;
  private View viewLlLearningRecord;
  private View viewLlMyNotes;
  private View viewLlClasRecord;
  private View viewLlMyQuestion;
  private View viewLlMyCollection;
  private View viewLlWrongTopic;
  private View viewLlSolveProblem;
  private View viewLlMeasurement;
  private View viewBtCourse;
  private View viewBtQuestion;

  @UiThread
  public LearningFragment_ViewBinding(final LearningFragment target, View source) {
    this.target = target;

    // One scratch variable is reused for each clickable view: find it, cast it into the fragment
    // field, remember it, then attach the listener.
    View view;
    // Views with no click handler are fetched and cast in a single step.
    target.mb = Utils.findRequiredViewAsType(source, R.id.mb, "field 'mb'", MyActionBar.class);
    view = Utils.findRequiredView(source, R.id.ll_my_course, "field 'llMyCourse' and method 'onClick'");
    // castView checks the type and throws IllegalStateException with the description if the view
    // is not a LinearLayout.
    target.llMyCourse = Utils.castView(view, R.id.ll_my_course, "field 'llMyCourse'", LinearLayout.class);
    viewLlMyCourse = view;
    // DebouncingOnClickListener ignores clicks that arrive before its posted re-enable runs on the
    // main thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The view itself is passed so that onClick can branch on its id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_offline_course, "field 'llOfflineCourse' and method 'onClick'");
    target.llOfflineCourse = Utils.castView(view, R.id.ll_offline_course, "field 'llOfflineCourse'", LinearLayout.class);
    viewLlOfflineCourse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_learning_record, "field 'llLearningRecord' and method 'onClick'");
    target.llLearningRecord = Utils.castView(view, R.id.ll_learning_record, "field 'llLearningRecord'", LinearLayout.class);
    viewLlLearningRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_notes, "field 'llMyNotes' and method 'onClick'");
    target.llMyNotes = Utils.castView(view, R.id.ll_my_notes, "field 'llMyNotes'", LinearLayout.class);
    viewLlMyNotes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clas_record, "field 'llClasRecord' and method 'onClick'");
    target.llClasRecord = Utils.castView(view, R.id.ll_clas_record, "field 'llClasRecord'", LinearLayout.class);
    viewLlClasRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_question, "field 'llMyQuestion' and method 'onClick'");
    target.llMyQuestion = Utils.castView(view, R.id.ll_my_question, "field 'llMyQuestion'", LinearLayout.class);
    viewLlMyQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_collection, "field 'llMyCollection' and method 'onClick'");
    target.llMyCollection = Utils.castView(view, R.id.ll_my_collection, "field 'llMyCollection'", LinearLayout.class);
    viewLlMyCollection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wrong_topic, "field 'llWrongTopic' and method 'onClick'");
    target.llWrongTopic = Utils.castView(view, R.id.ll_wrong_topic, "field 'llWrongTopic'", LinearLayout.class);
    viewLlWrongTopic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_solve_problem, "field 'llSolveProblem' and method 'onClick'");
    target.llSolveProblem = Utils.castView(view, R.id.ll_solve_problem, "field 'llSolveProblem'", LinearLayout.class);
    viewLlSolveProblem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_measurement, "field 'llMeasurement' and method 'onClick'");
    target.llMeasurement = Utils.castView(view, R.id.ll_measurement, "field 'llMeasurement'", LinearLayout.class);
    viewLlMeasurement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rvCourse = Utils.findRequiredViewAsType(source, R.id.rv_course, "field 'rvCourse'", RecyclerView.class);
    // bt_course reaches the same onClick as the my-course row, where both open MyCourseActivity.
    view = Utils.findRequiredView(source, R.id.bt_course, "field 'btCourse' and method 'onClick'");
    target.btCourse = Utils.castView(view, R.id.bt_course, "field 'btCourse'", Button.class);
    viewBtCourse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rvQuestion = Utils.findRequiredViewAsType(source, R.id.rv_question, "field 'rvQuestion'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bt_question, "field 'btQuestion' and method 'onClick'");
    target.btQuestion = Utils.castView(view, R.id.bt_question, "field 'btQuestion'", Button.class);
    viewBtQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The remaining views are only looked up; LearningFragment changes their visibility, image or
    // refresh state, but no click handling is attached here.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sr, "field 'mSwipeRefreshLayout'", SmartRefreshLayout.class);
    target.ll_empty1 = Utils.findRequiredViewAsType(source, R.id.ll_empty1, "field 'll_empty1'", RelativeLayout.class);
    target.ll_empty2 = Utils.findRequiredViewAsType(source, R.id.ll_empty2, "field 'll_empty2'", RelativeLayout.class);
    // The field ll_norma1 is bound to the id ll_normal, while its partner ll_norma2 has a field
    // and id that match.
    target.ll_norma1 = Utils.findRequiredViewAsType(source, R.id.ll_normal, "field 'll_norma1'", LinearLayout.class);
    target.ll_norma2 = Utils.findRequiredViewAsType(source, R.id.ll_norma2, "field 'll_norma2'", LinearLayout.class);
    target.iv_log = Utils.findRequiredViewAsType(source, R.id.iv_log, "field 'iv_log'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearningFragment target = this.target;
    // A second unbind throws here rather than touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the fragment's hold on views from the layout being torn down,
    // and reading any of them afterwards yields null.
    target.mb = null;
    target.llMyCourse = null;
    target.llOfflineCourse = null;
    target.llLearningRecord = null;
    target.llMyNotes = null;
    target.llClasRecord = null;
    target.llMyQuestion = null;
    target.llMyCollection = null;
    target.llWrongTopic = null;
    target.llSolveProblem = null;
    target.llMeasurement = null;
    target.rvCourse = null;
    target.btCourse = null;
    target.rvQuestion = null;
    target.btQuestion = null;
    target.mSwipeRefreshLayout = null;
    target.ll_empty1 = null;
    target.ll_empty2 = null;
    target.ll_norma1 = null;
    target.ll_norma2 = null;
    target.iv_log = null;

    // Listeners are removed through the stored views, not through the fragment fields, which were
    // nulled just above; each removal drops the anonymous listener and with it the captured
    // target.
    viewLlMyCourse.setOnClickListener(null);
    viewLlMyCourse = null;
    viewLlOfflineCourse.setOnClickListener(null);
    viewLlOfflineCourse = null;
    viewLlLearningRecord.setOnClickListener(null);
    viewLlLearningRecord = null;
    viewLlMyNotes.setOnClickListener(null);
    viewLlMyNotes = null;
    viewLlClasRecord.setOnClickListener(null);
    viewLlClasRecord = null;
    viewLlMyQuestion.setOnClickListener(null);
    viewLlMyQuestion = null;
    viewLlMyCollection.setOnClickListener(null);
    viewLlMyCollection = null;
    viewLlWrongTopic.setOnClickListener(null);
    viewLlWrongTopic = null;
    viewLlSolveProblem.setOnClickListener(null);
    viewLlSolveProblem = null;
    viewLlMeasurement.setOnClickListener(null);
    viewLlMeasurement = null;
    viewBtCourse.setOnClickListener(null);
    viewBtCourse = null;
    viewBtQuestion.setOnClickListener(null);
    viewBtQuestion = null;
  }
}
