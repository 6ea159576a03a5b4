/*
 * Shows one question that the caller passes in whole through the Intent, so nothing is fetched.
 * StartSubmitDealtsActivity puts the page label and the serialized list item into extras. initView
 * reads them back to fill the title, text and time, and a horizontal strip of the question's
 * images. The answer block appears only when the label is 已答复 and the item has at least one
 * answer; it then shows the first answer's text and time.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.base.MvpActivity;
import com.drarovik.main.chaosw.mvp.model.MyAskanswer;
import com.drarovik.main.chaosw.mvp.view.adapter.ImageViewAdapter;
import com.drarovik.main.chaosw.topic.RichText;
import com.drarovik.main.chaosw.util.ObjectUtil;
import com.drarovik.main.chaosw.widget.MyActionBar;

/**
 * 提问详情: a question of the user's with its images, and the answer once there is one.
 */
public class SubmitDealtsActivity extends MvpActivity {

    /**
     * Extra keys shared by StartSubmitDealtsActivity and initView; changing one side alone loses
     * the data.
     */
    private static final String PARAM = "param";
    private static final String BEAN = "bean";

    @BindView(R.id.mb)
    MyActionBar mb;
    @BindView(R.id.tv_wd_query_title)
    TextView tvTitle;
    @BindView(R.id.tv_wd_query)
    TextView tvQuery;
    @BindView(R.id.tv_yd_time_answer)
    TextView tvTime;
    @BindView(R.id.rc)
    RecyclerView rc;
    @BindView(R.id.yd_ll)
    LinearLayout ydLl;
    @BindView(R.id.tv_answer)
    RichText tvAnswer;
    @BindView(R.id.tv_answer_time)
    TextView tvAnswerTime;

    /**
     * @param param "未答复" or "已答复", the page the question is listed on
     */
    public static void StartSubmitDealtsActivity(Context context, String param, MyAskanswer.ListBean bean) {
        Intent intent = new Intent(context, SubmitDealtsActivity.class);
        intent.putExtra(PARAM, param);
        // The item must be Serializable, since initView reads it back with getSerializableExtra.
        intent.putExtra(BEAN, bean);
        context.startActivity(intent);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_submit_dealts;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        mb.setOnClickListener(this);
        // The bean is used without a null check, so this screen must be opened through
        // StartSubmitDealtsActivity with a non-null item.
        MyAskanswer.ListBean bean = (MyAskanswer.ListBean) getIntent().getSerializableExtra(BEAN);
        // A question with no lesson gets an empty title instead of failing.
        tvTitle.setText(bean.getLesson() == null ? "" : bean.getLesson().getName());
        tvQuery.setText(bean.getContent());
        tvTime.setText(bean.getCreate_time());
        // The images scroll sideways in a single row.
        rc.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rc.setAdapter(new ImageViewAdapter(this, R.layout.imageview_iten, bean.getImages()));
        // 已答复: the first answer under the question
        if ("已答复".equals(getIntent().getStringExtra(PARAM)) && !ObjectUtil.isNullOrEmpty(bean.getAnswers())) {
            ydLl.setVisibility(View.VISIBLE);
            tvAnswer.setRichText(bean.getAnswers().get(0).getSub_content());
            tvAnswerTime.setText(bean.getAnswers().get(0).getCreate_time());
        } else {
            // A 未答复 question, or an 已答复 one whose answer list is null or empty, hides the whole
            // block.
            ydLl.setVisibility(View.GONE);
        }
    }
}
