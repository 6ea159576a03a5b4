/*
 * One screen either writes or shows a class review, and it picks the mode by comparing the TITLE
 * extra with REVIEW_SUBMISSION. startAction packs the picture, name, ids and title into the
 * intent, and createPresenter reads the class and lesson ids from that same intent. In form mode
 * the submit button sends both star marks cast to int, with the trimmed text; evaluationSuccessful
 * then returns RESULT_OK and closes the screen. In view mode the inputs are locked, and onInvoke
 * asks the presenter for the stored review, which arrives in showEvaluation.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.MvpActivity;
import com.drarovik.main.chaosw.mvp.model.EvaluationDetails;
import com.drarovik.main.chaosw.mvp.presenter.CourseEvaluationPresenter;
import com.drarovik.main.chaosw.mvp.view.iview.ICourseEvaluationView;
import com.drarovik.main.chaosw.util.CustomRequestOption;
import com.drarovik.main.chaosw.util.StarBar;
import com.drarovik.main.chaosw.widget.MyActionBar;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

/**
 * 课程评价 of a bought class. Its title picks the mode: MyCoursePlayActivity.REVIEW_SUBMISSION is
 * the form (stars for the course and the teacher, a text); any other title shows the review the
 * user gave. A posted review ends the screen with RESULT_OK for the player's request code 1.
 */
public class EvaluationActivity extends MvpActivity<CourseEvaluationPresenter> implements ICourseEvaluationView {

    /** the player's request code: its onActivityResult marks the class as reviewed */
    public static final int REQUEST_CODE = 1;
    /**
     * Extra keys shared by startAction and by the reads in createPresenter, initView and
     * isSubmission.
     */
    private static final String PICTURE = "picture";
    private static final String CLASS_NAME = "class_name";
    private static final String LESSON_ID = "lesson_id";
    private static final String CLASS_ID = "class_id";
    private static final String TITLE = "title";

    @BindView(R.id.mb)
    MyActionBar mb;
    @BindView(R.id.iv_picture)
    ImageView ivPicture;
    @BindView(R.id.tv_class_name)
    TextView tvClassName;
    @BindView(R.id.sb_course)
    StarBar sbCourse;
    @BindView(R.id.sb_teacher)
    StarBar sbTeacher;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.bt_submit)
    Button btSubmit;

    public static void startAction(Context ctx, String picture, String className, String lessonId, String classId, String title) {
        Intent intent = new Intent(ctx, EvaluationActivity.class);
        intent.putExtra(PICTURE, picture);
        intent.putExtra(CLASS_NAME, className);
        intent.putExtra(LESSON_ID, lessonId);
        intent.putExtra(CLASS_ID, classId);
        intent.putExtra(TITLE, title);
        // Only an Activity can receive a result, so from any other context the screen opens
        // without a request code and no RESULT_OK reaches a caller.
        if (ctx instanceof Activity) {
            ((Activity) ctx).startActivityForResult(intent, REQUEST_CODE);
        } else {
            ctx.startActivity(intent);
        }
    }

    private boolean isSubmission() {
        // A missing title extra is null and makes this false, which gives view mode.
        return MyCoursePlayActivity.REVIEW_SUBMISSION.equals(getIntent().getStringExtra(TITLE));
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_evaluation;
    }

    @Override
    protected CourseEvaluationPresenter createPresenter() {
        // The presenter gets the class and lesson ids once here, so addEvaluation and request take
        // no ids.
        return new CourseEvaluationPresenter(this, getIntent().getStringExtra(CLASS_ID), getIntent().getStringExtra(LESSON_ID));
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        mb.setOnClickListener(this);
        mb.setTitle(getIntent().getStringExtra(TITLE));
        tvClassName.setText(getIntent().getStringExtra(CLASS_NAME));
        Glide.with(this).load(getIntent().getStringExtra(PICTURE)).apply(CustomRequestOption.options).into(ivPicture);
        sbCourse.setIntegerMark(true);
        sbTeacher.setIntegerMark(true);
        if (isSubmission()) {
            // The time belongs to a review already posted, so the form hides it.
            tvTime.setVisibility(View.GONE);
            // The marks are cast to int and the text trimmed at the moment of each click, not when
            // the screen opens.
            RxView.clicks(btSubmit).subscribe((Consumer<Object>) o -> mvpPresenter.addEvaluation(
                    (int) sbCourse.getStarMark(), (int) sbTeacher.getStarMark(), etContent.getText().toString().trim()));
        } else {
            // 评价详情: nothing to change
            sbCourse.setIsClickable(false);
            sbTeacher.setIsClickable(false);
            etContent.setEnabled(false);
            btSubmit.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onInvoke() {
        super.onInvoke();
        // The form has nothing to load, so only view mode asks for the stored review, after the
        // base onInvoke has run.
        if (!isSubmission()) {
            mvpPresenter.request();
        }
    }

    @Override
    public void showEvaluation(EvaluationDetails details) {
        // Fills the inputs that initView locked in its view branch.
        sbCourse.setStarMark(details.getCourse_rating());
        sbTeacher.setStarMark(details.getTeacher_rating());
        etContent.setText(details.getContent());
        tvTime.setText(details.getCreate_time());
    }

    @Override
    public void evaluationSuccessful() {
        // RESULT_OK reaches the caller's onActivityResult with REQUEST_CODE only when startAction
        // was given an Activity.
        setResult(RESULT_OK);
        finish();
    }
}
