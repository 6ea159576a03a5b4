/*
 * Lets the user pick a subject, tick chapters and start a chapter assessment. initView sets up the
 * chapter RecyclerView and the subject dropdown, then asks the presenter for the evaluation
 * sections. returnEvaluationknowledge loads the sections into the dropdown and selects the first
 * one. Choosing a section in the dropdown sets subject_id and swaps the chapter list. Pressing
 * start checks that a chapter is ticked, configures the TopicClient singleton with the ticked ids
 * and opens TopicActivity.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.blankj.utilcode.util.SizeUtils;
import com.zhy.adapter.abslistview.ViewHolder;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseCommonLVAdapter;
import com.drarovik.main.chaosw.base.MvpActivity;
import com.drarovik.main.chaosw.mvp.model.EvaluationSectionBean;
import com.drarovik.main.chaosw.mvp.presenter.PhaseMeasurementPresenter;
import com.drarovik.main.chaosw.mvp.view.adapter.PhaseMeasurementAdaper;
import com.drarovik.main.chaosw.mvp.view.iview.PhaseMeasurementView;
import com.drarovik.main.chaosw.topic.TopicActivity;
import com.drarovik.main.chaosw.topic.TopicClient;
import com.drarovik.main.chaosw.util.AppToast;
import com.drarovik.main.chaosw.util.ObjectUtil;
import com.drarovik.main.chaosw.widget.CustomSpinner;
import com.drarovik.main.chaosw.widget.MyActionBar;
import com.drarovik.main.chaosw.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 阶段测评
 */
public class PhaseMeasurementActivity extends MvpActivity<PhaseMeasurementPresenter>
        implements PhaseMeasurementView {
    @BindView(R.id.sptv_subject)
    SuperTextView sptvSubject;
    @BindView(R.id.mb)
    MyActionBar mb;
    @BindView(com.drarovik.main.fsjy.R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.btn_start)
    SuperButton btnStart;
    /**
     * Dropdown holding the sections. It is created in initAdapter and filled by
     * returnEvaluationknowledge.
     */
    private CustomSpinner customSpinner;
    private PhaseMeasurementAdaper phaseMeasurementAdaper;
    /**
     * Subject of the current section, set by a dropdown pick and by each response. It is null
     * after an empty response and is passed to TopicClient as it stands.
     */
    private String subject_id;

    @OnClick({R.id.btn_start, com.drarovik.main.fsjy.R.id.iv_back_left, R.id.sptv_subject})
    public void onClick(View view) {
        switch (view.getId()) {
            case com.drarovik.main.fsjy.R.id.iv_back_left:
                finish();
                break;
            case R.id.sptv_subject:
                // The popup matches the anchor's width. With more than five entries its height is
                // fixed at 150dp, so six sections give a 150dp popup, while five or fewer wrap
                // their content.
                customSpinner.show(view, view.getWidth(), customSpinner.size() > 5 ? SizeUtils.dp2px(150) : ViewGroup.LayoutParams.WRAP_CONTENT);
                break;
            case R.id.btn_start:
                // Nothing starts until at least one chapter is ticked; otherwise a toast asks the
                // user to choose one.
                if (!phaseMeasurementAdaper.hasCheck()) {
                    AppToast.showToast("请先选择要测评的章节");
                } else {
                    Map<String, Object> params = new HashMap<>();
                    // Both ids and is_org come from the ticked rows. is_org joins the request only
                    // when it is non-empty.
                    String is_org = phaseMeasurementAdaper.getCheckIsorg();
                    params.put("ids", phaseMeasurementAdaper.getCheckId());
                    if (!ObjectUtil.isNullOrEmpty(is_org))
                        params.put("is_org", is_org);

                    // clear() resets the singleton before the assessment settings are applied, so
                    // fields left from an earlier session are not reused. Timer, score and real
                    // type are all 0, and cnID and cnName are null.
                    TopicClient.getInstance()
                            .clear()
                            .setIsUnified(-1)
                            .setCurrentIndex(0)
                            .setCnID(null)
                            .setCnName(null)
                            .setUrl("assess/knowledge_items")//请求URL
                            .setPam(params)//参数
                            .setSubmit_url("assess/submit")//提交地址
                            .setMode(12)
                            .setIs_org(is_org + "")
                            .setPracticeMode(false)
                            .setContinue(false)
                            .setTimer(0)//设置倒计时(单位：毫秒)
                            .setOldShowAnswer(false)
                            .setRord(false)
                            .setLocation(true)
                            .setDialog(true)
                            .setSubjectId(subject_id)
                            .setScore(0)//试卷总分
                            .setRealType(0)
                            .setSourceType(1)
                            .setRecordId(null)
                    ;

                    mContext.startActivity(new Intent(mContext, TopicActivity.class));
                }
                break;
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_phase_measurement;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Order matters here. initAdapter creates the adapter and the dropdown that the response
        // handler fills, so it runs before initData sends the request.
        initAdapter();
        initEvent();
        initData();
    }

    private void initData() {
        getMvpPresenter().getEvaluationknowledge();
    }

    public static void startAction(Context context) {
        context.startActivity(new Intent(context, PhaseMeasurementActivity.class));
    }

    private void initAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(PhaseMeasurementActivity.this);
        rvContent.setLayoutManager(manager);
        rvContent.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL));

        phaseMeasurementAdaper = new PhaseMeasurementAdaper(mContext);
        rvContent.setAdapter(phaseMeasurementAdaper);

        // The dropdown starts empty, and each row shows only the section title.
        customSpinner = new CustomSpinner(mContext, new BaseCommonLVAdapter<EvaluationSectionBean>(mContext, R.layout.normal_textview, new ArrayList<EvaluationSectionBean>()) {
            @Override
            protected void convert(ViewHolder helper, EvaluationSectionBean item, int position) {
                helper.setText(R.id.tv_name, item.getTitle());
            }
        });
        customSpinner.setItemOnClickListener(new CustomSpinner.OnItemOnClickListener() {
            @Override
            public <T> void onItemClick(T itemData, int position) {
                // The dropdown's adapter is typed for EvaluationSectionBean, which is what this
                // cast relies on.
                EvaluationSectionBean data = (EvaluationSectionBean) itemData;
                sptvSubject.setLeftString(data.getTitle());
                subject_id = String.valueOf(data.getSubject_id());
                // Picking a section replaces the chapter rows with that section's knowledge items.
                phaseMeasurementAdaper.replaceAll(data.getKnowledge());
            }
        });
    }

    private void initEvent() {

    }

    @Override
    protected PhaseMeasurementPresenter createPresenter() {
        return new PhaseMeasurementPresenter(this);
    }

    @Override
    public void returnEvaluationknowledge(List<EvaluationSectionBean> list) {
        // An open dropdown is closed before its contents change.
        if (customSpinner != null && customSpinner.isShowing()) {
            customSpinner.dismiss();
        }
        // A null or empty result clears the dropdown, the label, the chapter list and subject_id.
        if (ObjectUtil.isNullOrEmpty(list)) {
            customSpinner.clear();
            subject_id = null;
            sptvSubject.setLeftString("");
            phaseMeasurementAdaper.clear();
        } else {
            // Otherwise the first section is selected, with the same steps the dropdown's click
            // handler performs.
            customSpinner.replaceAll(list);
            subject_id = String.valueOf(list.get(0).getSubject_id());
            sptvSubject.setLeftString(list.get(0).getTitle());
            phaseMeasurementAdaper.replaceAll(list.get(0).getKnowledge());
        }
    }
}
