/*
 * Shows one exam paper's summary and starts it in exam or practice mode. initView reads the paper
 * id and is_org from the launching Intent, builds the list adapter, and asks the presenter for
 * details. The presenter answers through returnPaperDetail, which stores the PaperBean and fills
 * the labels and the list. The two mode buttons depend on that stored bean: startTopicAction
 * configures the TopicClient singleton from it and then opens TopicActivity, so nothing starts
 * until a bean exists.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drarovik.main.chaosw.base.MvpActivity;
import com.drarovik.main.chaosw.mvp.model.PaperBean;
import com.drarovik.main.chaosw.mvp.presenter.PaperDetailPresenter;
import com.drarovik.main.chaosw.mvp.view.adapter.PatternAdapter;
import com.drarovik.main.chaosw.mvp.view.iview.PaperDetailView;
import com.drarovik.main.chaosw.mvp.view.iview.PaperTableView;
import com.drarovik.main.chaosw.topic.TopicActivity;
import com.drarovik.main.chaosw.topic.TopicClient;
import com.drarovik.main.chaosw.util.AppToast;
import com.drarovik.main.chaosw.util.ObjectUtil;
import com.drarovik.main.chaosw.widget.MyActionBar;
import com.drarovik.main.chaosw.widget.NonScrollListView;
import com.drarovik.main.fsjy.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;

public class PaperDetailActivity extends MvpActivity<PaperDetailPresenter> implements PaperDetailView, PaperTableView {
    @BindView(R.id.action_bar)
    MyActionBar actionBar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.listView)
    NonScrollListView listView;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.tv_practice_mode)
    TextView tvPracticeMode;
    @BindView(R.id.tv_exam_mode)
    TextView tvExamMode;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;

    private PatternAdapter mAdapter;
    /**
     * beanId goes to the presenter and is later reused as paperId and cnID for the question
     * session. The Intent's is_org goes only to the detail request; the session takes is_org from
     * the loaded bean instead.
     */
    private String beanId, is_org;
    /**
     * Null until the Intent's data extra or returnPaperDetail supplies it. Each response replaces
     * it.
     */
    private PaperBean bean;

    @Override
    protected int setLayout() {
        return com.drarovik.main.chaosw.R.layout.activity_paper_detail;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        beanId = getIntent().getStringExtra("id");
        is_org = getIntent().getStringExtra("is_org");
        // The extra is checked before the cast, so a missing extra leaves bean null. The bean may
        // later be replaced by the server response.
        if (getIntent().getSerializableExtra("data") != null) {
            bean = (PaperBean) getIntent().getSerializableExtra("data");
        }

        // Both gestures are disabled, so the page loads only once, through initData.
        refresh.setEnableRefresh(false);
        refresh.setEnableLoadMore(false);

        mAdapter = new PatternAdapter(mContext);
        listView.setAdapter(mAdapter);

        // Runs after mAdapter is attached, because the response handler fills it.
        initData();
    }

    private void initData() {
        mvpPresenter.getPaperDetail(beanId, is_org);
    }

    /**
     * Leaves is_org unset, so getStringExtra returns null and the presenter receives null for it.
     */
    public static void startAction(String id, Context context) {
        Intent intent = new Intent(context, PaperDetailActivity.class);
        intent.putExtra("id", id);

        context.startActivity(intent);
    }

    public static void startAction(String id, String is_org, Context context) {
        Intent intent = new Intent(context, PaperDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("is_org", is_org);

        context.startActivity(intent);
    }

    @Override
    protected PaperDetailPresenter createPresenter() {
        return new PaperDetailPresenter(this);
    }

    @OnClick({R.id.iv_back_left, R.id.tv_exam_mode, R.id.tv_practice_mode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back_left:
                finish();
                break;
            case R.id.tv_exam_mode:
                startTopicAction(true);
                break;
            case R.id.tv_practice_mode:
                startTopicAction(false);
                break;
        }
    }

    /**
     * Configures the shared TopicClient and opens TopicActivity, and does nothing while bean is
     * not loaded. Exam mode turns the paper's duration in minutes into a countdown in milliseconds
     * and carries the total score; practice mode passes 0 for both. For example, a 90-minute paper
     * gives 90 * 60 * 1000 = 5,400,000 ms.
     */
    private void startTopicAction(boolean isExamMode) {
        if (!ObjectUtil.isNullOrEmpty(bean)) {
            HashMap<String, Object> pam = new HashMap<>();
            pam.put("paperId", beanId);
            // is_org joins the request parameters only when the bean has a value for it.
            if (!ObjectUtil.isNullOrEmpty(bean.is_org)) {
                pam.put("is_org", bean.is_org);
            }

            // Every setting is written to the singleton before TopicActivity starts. The topic,
            // behind-topic and record id are nulled and the index is reset to 0, so values from an
            // earlier session do not carry over.
            TopicClient.getInstance()
                    .setmTopic(null)
                    .setBehindTopic(null)
                    .setIsUnified(-1)
                    .setCurrentIndex(0)
                    .setCnID(beanId)
                    .setCnName(bean.getName())
                    .setUrl("paper/getInfo")//请求URL
                    .setIs_org(bean.is_org)
                    .setPam(pam)//参数
                    .setSubmit_url("paper/submit")//试卷的提交地址
                    .setPracticeMode(!isExamMode)//做题模式
                    .setDialog(true)
                    .setTimer(isExamMode ? bean.getTime() * 60 * 1000 : 0L)//设置倒计时(单位：毫秒)
                    .setScore(isExamMode ? bean.getScore() : 0)//试卷总分
                    .setRealType(bean.getType())
                    .setSourceType(1)
                    .setRecordId(null);

            mContext.startActivity(new Intent(mContext, TopicActivity.class));
        }
    }

    @Override
    public void returnPaperDetail(PaperBean bean) {
        refresh.finishRefresh();
        this.bean = bean;
        // An empty result keeps the previous labels and shows a failure toast. bean is still
        // overwritten, so the mode buttons do nothing until a later response supplies a bean.
        if (!ObjectUtil.isNullOrEmpty(this.bean)) {
            setUI(this.bean);
        } else {
            AppToast.showToast("获取试卷详情失败！");
        }
    }

    @SuppressLint("SetTextI18n")
    private void setUI(PaperBean bean) {
        tvName.setText(bean.getName());
        tvYear.setText("年份：" + bean.getYear());
        tvType.setText("类型：" + bean.getType_name());
        tvScore.setText("分数：" + bean.getScore() + "分");
        tvTime.setText("时长：" + bean.getTime() + "分钟");
        tvNumber.setText("题数：" + bean.getNum() + "道");

        // Replaces any rows left from an earlier response.
        mAdapter.replaceAll(bean.getType_introduction());
    }
}
