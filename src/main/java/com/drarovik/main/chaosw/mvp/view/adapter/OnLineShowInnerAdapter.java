/*
 * Binds one lesson row: name, start time, a status label and an action button whose texts and
 * colours depend on the lesson's state. Tapping the button posts a LiveEvent carrying the lesson
 * on the default EventBus, whatever the state, leaving any response to subscribers.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseCommonAdapter;
import com.drarovik.main.chaosw.event.LiveEvent;
import com.drarovik.main.chaosw.mvp.model.LessonsBean;
import com.drarovik.main.chaosw.util.TimeUtils;

import java.util.List;

public class OnLineShowInnerAdapter extends BaseCommonAdapter<LessonsBean> {
    public OnLineShowInnerAdapter(Context context, List<LessonsBean> mDatas) {
        super(context, R.layout.onlineshow_item2, mDatas);

    }

    @Override
    protected void convert(ViewHolder holder, LessonsBean lessonsBean, int position) {
        holder.getView(R.id.tv_goShow).setOnClickListener(v ->
                org.greenrobot.eventbus.EventBus.getDefault().post(new LiveEvent(lessonsBean)));
        holder.setText(R.id.tv_InnerTitle, lessonsBean.getName());
        holder.setText(R.id.tv_innerTime, lessonsBean.getZb_stime());

        int state = lessonsBean.getState();
        ((TextView) holder.getView(R.id.tv_innerTime)).setTextColor(mContext.getResources().getColor(R.color.gray1));
        // State 1 marks the lesson as live in red, and 2 marks it as not started. States 0 and 3
        // hide the label and offer replay. Any other value matches no case and leaves the label
        // and button as the recycled view had them.
        switch (state) {
            case 1:
                holder.getView(R.id.tv_showState).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_showState, "正在直播");
                ((TextView) holder.getView(R.id.tv_showState)).setTextColor(mContext.getResources().getColor(R.color.red));
                holder.setText(R.id.tv_goShow, "进入直播间");
                break;
            case 2:
                holder.getView(R.id.tv_showState).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_showState, "未开始");
                holder.setText(R.id.tv_goShow, "暂未直播");
                ((TextView) holder.getView(R.id.tv_showState)).setTextColor(mContext.getResources().getColor(R.color.gray1));
                ((TextView) holder.getView(R.id.tv_goShow)).setTextColor(mContext.getResources().getColor(R.color.gray1));
                break;
            case 0:
            case 3:
                holder.getView(R.id.tv_showState).setVisibility(View.GONE);
                holder.setText(R.id.tv_goShow, "查看回放");
                ((TextView) holder.getView(R.id.tv_showState)).setTextColor(mContext.getResources().getColor(R.color.gray1));
                ((TextView) holder.getView(R.id.tv_goShow)).setTextColor(mContext.getResources().getColor(R.color.gray1));
                holder.getView(R.id.tv_showState).setVisibility(View.GONE);
                ((TextView) holder.getView(R.id.tv_innerTime)).setText(TimeUtils.getLeftTime(lessonsBean.getAlready_time())
                        + "/" + TimeUtils.getLeftTime(lessonsBean.getAll_time()));
                break;
        }


    }
}
