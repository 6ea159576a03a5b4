/*
 * Shows wrong-answer groups with their error count, name and an icon picked from the name. The
 * look button clears the TopicClient id, sets a source type from the name and opens
 * TopicListActivity with mode 4 and the group.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseCommonAdapter;
import com.drarovik.main.chaosw.mvp.model.WrongRecordBean;
import com.drarovik.main.chaosw.mvp.view.activity.TopicListActivity;
import com.drarovik.main.chaosw.topic.TopicClient;

import java.util.ArrayList;

public class WrongRecordAdapter extends BaseCommonAdapter<WrongRecordBean> {
    public WrongRecordAdapter(Context context) {
        super(context, R.layout.wrong_record_item, new ArrayList<>());
    }

    @Override
    protected void convert(ViewHolder viewHolder, WrongRecordBean bean, int position) {
        // Shown as "做错N道", e.g. error_count 5 gives "做错5道".
        viewHolder.setText(R.id.tv_wrong_record_num,"做错"+bean.getError_count()+"道");
        viewHolder.setText(R.id.tv_wrong_record_type,bean.getName());
        // Checks run in order, so a name containing both "章节" and "模拟" gets the chapter icon;
        // names with neither get the third icon.
        if (bean.getName().contains("章节")) {
            viewHolder.setImageResource(R.id.iv_dot,R.drawable.zhangjietiku);
        }else if (bean.getName().contains("模拟")) {
            viewHolder.setImageResource(R.id.iv_dot,R.drawable.monishiti);
        }else{
            viewHolder.setImageResource(R.id.iv_dot,R.drawable.linianzhenti);
        }
        viewHolder.setOnClickListener(R.id.btn_look,view -> {
            // The id is cleared so the list screen is not tied to an earlier chapter or paper.
            TopicClient.getInstance().setCnID(null);
            // Only names containing "章节" get source type 2; both other branches set 1.
            if (bean.getName().contains("章节")) {
                TopicClient.getInstance().setSourceType(2);
            }else if (bean.getName().contains("模拟")) {
                TopicClient.getInstance().setSourceType(1);
            }else {
                TopicClient.getInstance().setSourceType(1);
            }
            TopicListActivity.startAction(mContext,4,bean);
        });

    }

}
