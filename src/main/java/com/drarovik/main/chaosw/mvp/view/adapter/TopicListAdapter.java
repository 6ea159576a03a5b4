/*
 * Shows a list of topics with their paper name, type and text, and time. Tapping a row resets the
 * shared TopicClient singleton, hands it the adapter's whole list and the tapped position, then
 * opens TopicActivity, so the topic screen starts at the tapped item.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.content.Context;
import android.content.Intent;

import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseCommonAdapter;
import com.drarovik.main.chaosw.topic.TopicActivity;
import com.drarovik.main.chaosw.topic.TopicBean;
import com.drarovik.main.chaosw.topic.TopicClient;
import com.drarovik.main.chaosw.topic.TopicUtil;
import com.drarovik.main.chaosw.util.ObjectUtil;

import java.util.ArrayList;

public class TopicListAdapter extends BaseCommonAdapter<TopicBean> {
    public TopicListAdapter(Context context) {
        // Starts with an empty list; rows appear only once data is added to it.
        super(context, R.layout.topic_list_item, new ArrayList<TopicBean>());
    }

    @Override
    protected void convert(ViewHolder viewHolder, TopicBean bean, int position) {
        // The paper name line is hidden when the name is null or empty.
        if (ObjectUtil.isNullOrEmpty(bean.getPaper_name())) {
            viewHolder.setVisible(R.id.tv_parent_name, false);
        } else {
            viewHolder.setVisible(R.id.tv_parent_name, true);
            viewHolder.setText(R.id.tv_parent_name, bean.getPaper_name());
        }
        // The type is bracketed before the text, e.g. type "A" and text "B" show "[A]B".
        viewHolder.setText(R.id.tv_name, "[" + bean.getType_name() + "]" + bean.getTextContent());
        viewHolder.setText(R.id.tv_time, bean.getTime());
        viewHolder.itemView.setOnClickListener(view -> {
            // TopicClient is a singleton that the other adapters here configure differently, so
            // each of these fields is set before launch; fields not set here keep whatever an
            // earlier screen left.
            TopicClient.getInstance()
                    .setIsUnified(1)
                    .setContinue(true)
                    .setUrl(null)
                    .setPam(null)
                    .setSubmit_url(null)
                    .setTimer(0)
                    .setDialog(false)
                    .setSubjectId(null)
                    .setRecordId(null);
            // The full list is handed over first and then the index is set to the tapped row, so
            // position must match the list order.
            TopicUtil.handleTopic(TopicClient.getInstance(), mDatas);
            TopicClient.getInstance().setCurrentIndex(position);
            mContext.startActivity(new Intent(mContext, TopicActivity.class));
        });
    }
}
