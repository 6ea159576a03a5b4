/*
 * Lets the user pick an exam and one of its subjects, then launches an assessment of that subject.
 * The launching intent's type value, FIRST or OTHER, decides the layout set in initUi and what the
 * right-hand action button does. When a user is logged in, the presenter is asked for the exam
 * list; refreshAdapter then shows a blocking dialog if that list is empty. One pop-up spinner
 * serves both the exam and subject fields, and its item listener writes the chosen ids into examId
 * and subjectId. The assessment buttons need subjectId before they fill the shared TopicClient
 * settings and open the test screen.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperTextView;
import com.blankj.utilcode.util.SizeUtils;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseSpinnerAdapter;
import com.drarovik.main.chaosw.base.MvpActivity;
import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.mvp.model.CommonBean;
import com.drarovik.main.chaosw.mvp.presenter.MeasurementPresenter;
import com.drarovik.main.chaosw.mvp.view.iview.IMeasurement;
import com.drarovik.main.chaosw.topic.TopicActivity;
import com.drarovik.main.chaosw.topic.TopicClient;
import com.drarovik.main.chaosw.util.AppToast;
import com.drarovik.main.chaosw.util.ObjectUtil;
import com.drarovik.main.chaosw.widget.Dialog.CommonDialog;
import com.drarovik.main.chaosw.widget.MyActionBar;
import com.drarovik.main.chaosw.widget.NewCustomSpinner;

import java.util.HashMap;

public class MeasurementActivity extends MvpActivity<MeasurementPresenter> implements IMeasurement {


    @BindView(R.id.tv_exam)
    SuperTextView tvExam;
    @BindView(R.id.tv_subject)
    SuperTextView tvSubject;
    @BindView(R.id.action_bar)
    MyActionBar actionBar;
    @BindView(R.id.tv_back_right)
    Button tvActionRight;
    @BindView(com.drarovik.main.fsjy.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.btn_first)
    Button btnFirst;
    @BindView(R.id.btn_qz_evaluation)
    Button btnPractice;
    @BindView(R.id.btn_jd_evaluation)
    Button btnExam;
    @BindView(R.id.ll_other)
    LinearLayout llOther;

    public static final int FIRST = 1;
    public static final int OTHER = 2;
    /**
     * Starts this screen with the given type under the extra key "type"; initView falls back to
     * OTHER when the extra is absent.
     */
    public static void startAction(Context context, int type) {
        Intent intent = new Intent(context, MeasurementActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * One adapter and one spinner are reused for both fields; replaceAll swaps in the exam or
     * subject list each time the spinner is opened.
     */
    private BaseSpinnerAdapter spinnerAdapter;
    private NewCustomSpinner spinner;
    /**
     * Ids of the current choices. subjectId is reset to an empty string when the exam changes, and
     * the buttons treat that the same as no choice.
     */
    private String examId;
    private String subjectId;

    // 2 多次测评  1 首次测评
    private int TYPE;


    @Override
    protected int setLayout() {
        return R.layout.activity_measurement;
    }

    @Override
    protected MeasurementPresenter createPresenter() {
        return new MeasurementPresenter(this);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // initUi branches on TYPE, so TYPE is read first.
        TYPE = getIntent().getIntExtra("type",OTHER);
        initUi();
        initEvent();
        initData();
    }

    private void initData() {
        // Without a login nothing is requested, so the exam field stays inert while the
        // presenter's exams list is null or empty.
        if(UserDaoHelper.isLogin()){
            getMvpPresenter().request();
        }
    }

    @OnClick({R.id.tv_exam, R.id.tv_subject, R.id.btn_qz_evaluation,R.id.btn_jd_evaluation,R.id.btn_first, R.id.tv_back_right, com.drarovik.main.fsjy.R.id.iv_back_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_exam:
                //考试
                if (ObjectUtil.isNullOrEmpty(getMvpPresenter().exams)) {
                    return;
                }
                spinner.replaceAll(getMvpPresenter().exams);
                // With more than five entries the pop-up is capped at 150dp tall; otherwise it
                // uses -2, the platform's wrap-content value. Its width matches the tapped field.
                spinner.show(view, view.getWidth(), spinnerAdapter.getSize() > 5 ? SizeUtils.dp2px(150) : -2);
                break;
            case R.id.tv_subject:
                //学科
                if(ObjectUtil.isNullOrEmpty(examId)) {
                    return;
                }
                spinner.replaceAll(getMvpPresenter().subjects);
                spinner.show(view, view.getWidth(), spinnerAdapter.getSize() > 5 ? SizeUtils.dp2px(150) : -2);
                break;
                //首次测评
            case R.id.btn_first:
                // An empty subjectId stops here with a toast, including the empty string set after
                // an exam change.
                if (ObjectUtil.isNullOrEmpty(subjectId)) {
                    AppToast.showToast("请先选择要测评的科目");
                    break;
                }
                HashMap<String, Object> map1 = new HashMap<>();
                map1.put("id", subjectId);

                // The Intent below carries no extras, so every test setting goes through this
                // TopicClient state. This chain and the one for btn_qz_evaluation differ only in
                // mode: 10 here and 11 there.
                TopicClient.getInstance().setmTopic(null)
                        .setBehindTopic(null)
                        .setIsUnified(-1)
                        .setCurrentIndex(0)
                        .setCnID(null)
                        .setCnName(null)
                        .setUrl("assess/test")
                        .setPam(map1)
                        .setSubmit_url("assess/submit")
                        .setMode(10)
                        .setIs_org(null)
                        .setPracticeMode(false)
                        .setContinue(false)
                        .setTimer(0)
                        .setOldShowAnswer(false)
                        .setRord(false)
                        .setLocation(true)
                        .setDialog(true)
                        .setSubjectId(subjectId)
                        .setScore(0)
                        .setRealType(0)
                        .setSourceType(1)
                        .setRecordId(null);
                mContext.startActivity(new Intent(mContext, TopicActivity.class));
                break;
                //全真测评
            case R.id.btn_qz_evaluation:
                if (ObjectUtil.isNullOrEmpty(subjectId)) {
                    AppToast.showToast("请先选择要测评的科目");
                    break;
                }
                HashMap<String, Object> map2 = new HashMap<>();
                map2.put("id", subjectId);

                TopicClient.getInstance().setmTopic(null)
                        .setBehindTopic(null)
                        .setIsUnified(-1)
                        .setCurrentIndex(0)
                        .setCnID(null)
                        .setCnName(null)
                        .setUrl("assess/test")
                        .setPam(map2)
                        .setSubmit_url("assess/submit")
                        .setMode(11)
                        .setIs_org(null)
                        .setPracticeMode(false)
                        .setContinue(false)
                        .setTimer(0)
                        .setOldShowAnswer(false)
                        .setRord(false)
                        .setLocation(true)
                        .setDialog(true)
                        .setSubjectId(subjectId)
                        .setScore(0)
                        .setRealType(0)
                        .setSourceType(1)
                        .setRecordId(null);
                mContext.startActivity(new Intent(mContext, TopicActivity.class));
                break;
                //阶段测评
            case R.id.btn_jd_evaluation:
                if (ObjectUtil.isNullOrEmpty(subjectId)) {
                    AppToast.showToast("请先选择要测评的科目");
                    break;
                }
                // Only these four settings change here; the rest keep whatever the last launch
                // left in TopicClient, and subjectId is not passed on.
                TopicClient.getInstance()
                        .setmTopic(null)
                        .setMode(12)
                        .setIs_org(null)
                        .setPracticeMode(true);
                PhaseMeasurementActivity.startAction(mContext);
                break;
            case R.id.tv_back_right:
                //首次测评时放弃测评，否则查看测评历史
                if (TYPE == FIRST) {
                    getMvpPresenter().alterEvaluation();
                } else {
                    ReviewHistoryActivity.startAction(mContext);
                }
                break;
            case com.drarovik.main.fsjy.R.id.iv_back_left:
                finish();
                break;
            default:
                break;
        }
    }

    private void initUi() {
        switch (TYPE) {
            // FIRST hides the back arrow and the llOther group and shows btnFirst; OTHER does the
            // reverse. Any other type value leaves the layout's defaults.
            case FIRST:
                actionBar.setTvRight("放弃测评");
                actionBar.setVisibility(com.drarovik.main.fsjy.R.id.iv_back_left, false);
                tvTitle.setText("首次测评");
                tvDesc.setText(getResources().getString(R.string.first_test_desc));
                llOther.setVisibility(View.GONE);
                btnFirst.setVisibility(View.VISIBLE);
                break;
            case OTHER:
                actionBar.setTvRight("测评历史");
                actionBar.setVisibility(com.drarovik.main.fsjy.R.id.iv_back_left, true);
                tvTitle.setText("智能测评");
                tvDesc.setText(getResources().getString(R.string.other_test_desc));
                llOther.setVisibility(View.VISIBLE);
                btnFirst.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    private void initEvent() {
        spinnerAdapter = new BaseSpinnerAdapter(mContext, R.layout.normal_textview);
        spinner = new NewCustomSpinner(mContext, spinnerAdapter);
        spinner.setItemOnClickListener(new NewCustomSpinner.OnItemOnClickListener() {
            @Override
            public <T> void onItemClick(T t, int position) {
                // The spinner's depend view is the field that opened it, which tells whether an
                // exam or a subject was picked.
                if (spinner.getDependView().getId() == R.id.tv_exam) {
                    CommonBean item = (CommonBean) t;
                    // Picking the exam already chosen is ignored, so the subject choice is kept.
                    // examId starts null, and equals with null is false, so the first pick always
                    // passes.
                    if (item.getId().equals(examId)) {
                        return;
                    }
                    tvExam.setLeftString(item.getName());
                    examId = item.getId();
                   // A new exam replaces the presenter's subject list with its children and clears
                   // the subject. For example, switching from exam A to B after choosing a subject
                   // of A leaves subjectId empty until a subject of B is picked.
                   getMvpPresenter().subjects = item.getChildren();
                    tvSubject.setLeftString("请选择");
                    subjectId = "";
                } else {
                    tvSubject.setLeftString(((CommonBean) t).getName());
                    subjectId = ((CommonBean) t).getId();
                }
            }
        });
    }

    @Override
    public void refreshAdapter() {
        // Only an empty result needs action here; the loaded exams are read from the presenter
        // when the exam field is tapped.
        if(ObjectUtil.isNullOrEmpty(getMvpPresenter().exams)){
            Warning();
        }
    }

    @Override
    public void alterEvaluationResult(boolean result) {
        // The result flag is not checked: either way MainActivity is opened with 0 and this screen
        // finishes.
        MainActivity.startAction(mContext, 0);
        finish();
    }

    /**
     * 当没有数据时进入测评页面弹出警告框
     */
    private void Warning() {
        // Back and outside taps cannot cancel it, so the user must pick a button. Cancel just
        // finishes; buying first opens MainActivity with 2; both dismiss the dialog before
        // finishing. The child listener pads the content 60dp above and below.
        new CommonDialog.Builder(mContext)
                .setContent("您还未购买相关题库，无法进行智能测评！")
                .setNegativeButton("取消", dialog -> {
                    dialog.dismiss();
                    finish();
                })
                .setPositiveButton("购买题库", dialog -> {
                    dialog.dismiss();
                    MainActivity.startAction(mContext, 2);
                    finish();
                })
                .setBuildChildListener((dialog, addView, layoutRes) -> {
                    addView.findViewById(R.id.dialog_content).setPadding(0, SizeUtils.dp2px(60), 0, SizeUtils.dp2px(60));
                })
                .setCancelableOutSide(false)
                .setCancelable(false)
                .show();
    }

    @Override
    public void successful(Object result) {

    }
}
