/*
 * Binds one question-and-answer entry per row: the question text, its lesson name and time, the
 * attached images and, when there is one, the first answer with its time. It builds on
 * BaseCommonAdapter for holders and mContext, and creates new horizontal image adapters each time
 * a row is bound.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseCommonAdapter;
import com.drarovik.main.chaosw.mvp.model.MyAskanswer;
import com.drarovik.main.chaosw.topic.RichText;

import java.util.List;

public class AnswersAdapter extends BaseCommonAdapter<MyAskanswer.ListBean> {
    public AnswersAdapter(Context context, int layoutId,
                          List<MyAskanswer.ListBean> datas) {
        super(context, layoutId, datas);
    }


    @Override
    protected void convert(ViewHolder viewHolder,
                           MyAskanswer.ListBean myAskanswerBean, int position) {
// Both cases set visibility, so a recycled row never keeps what an earlier binding left on
// yd_ll and wd_ll.
if(myAskanswerBean.getAnswers().size()==0){
    viewHolder.getView(R.id.yd_ll).setVisibility(View.GONE);
    viewHolder.getView(R.id.wd_ll).setVisibility(View.VISIBLE);
}else{
    viewHolder.getView(R.id.yd_ll).setVisibility(View.VISIBLE);
    viewHolder.getView(R.id.wd_ll).setVisibility(View.GONE);
}
        // The divider is hidden for every row, whatever the answer state.
        viewHolder.getView(R.id.v_line).setVisibility(View.GONE);
        viewHolder.setText(R.id.tv_wd_query,""+myAskanswerBean.getContent());
        viewHolder.setText(R.id.tv_wd_query_title,myAskanswerBean.getLesson().getName());
        viewHolder.setText(R.id.tv_yd_time_answer,myAskanswerBean.getCreate_time());
        // A new horizontal LinearLayoutManager and ImageViewAdapter are made on every bind, so a
        // recycled row shows only this entry's images.
        RecyclerView recyclerView=viewHolder.getView(R.id.rc);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new ImageViewAdapter(mContext, R.layout.imageview_iten, myAskanswerBean.getImages()));
        RichText mTvAbstract = viewHolder.getView(R.id.tv_answer);
        // Only the first answer is shown; with an empty answer list the text and the time below
        // fall back to empty strings, matching the branch above that hides yd_ll.
        mTvAbstract.setRichText(""+(myAskanswerBean.getAnswers().size()==0?"":myAskanswerBean.getAnswers().get(0).getSub_content()));
        viewHolder.setText(R.id.tv_answer_time,myAskanswerBean.getAnswers().size()==0?"":myAskanswerBean.getAnswers().get(0).getCreate_time());
        RecyclerView recyclerView2=viewHolder.getView(R.id.rc2);
        recyclerView2.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new ImageViewAdapter(mContext, R.layout.imageview_iten, myAskanswerBean.getImages()));
    }
}
