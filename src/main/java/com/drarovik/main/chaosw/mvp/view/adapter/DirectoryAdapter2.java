/*
 * Lists the lessons of a course and marks the one being played. clickPosition holds a lesson id,
 * not a row index. A tap on a free lesson stores that id, redraws the list and posts a
 * LessonClickEvent on the default EventBus, while a tap on a locked lesson only shows a toast.
 * setClickPosition lets the caller mark a lesson from outside without redrawing.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.drarovik.main.chaosw.base.BaseCommonAdapter;
import com.drarovik.main.chaosw.event.LessonClickEvent;
import com.drarovik.main.chaosw.mvp.model.LessonsBean;
import com.drarovik.main.chaosw.util.AppToast;
import com.drarovik.main.fsjy.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * @ClassName: DirectoryAdapter2
 */
public class DirectoryAdapter2 extends BaseCommonAdapter<LessonsBean> {
    /**
     * Compared against each lesson's id, not its position in the list.
     */
    private int clickPosition = -1;

    public DirectoryAdapter2(Context context, int layoutId, List<LessonsBean> list) {
        super(context, layoutId, list);
    }

    @Override
    protected void convert(ViewHolder holder, LessonsBean data, int position) {
        ((TextView) holder.getView(R.id.tv_title)).setTextColor(Color.parseColor("#666666"));
        // The title is reset to grey first because reused rows may carry the accent colour. It is
        // recoloured only when this lesson's id matches.
        if (clickPosition == data.getId()) {
            holder.setTextColorRes(R.id.tv_title, com.drarovik.main.chaosw.R.color.colorAccent);
        }
        holder.setText(R.id.tv_title, data.getName());
        // Treats all_time as seconds split into minutes and seconds; 1393, for example, gives
        // 23分13秒.
        holder.setText(com.drarovik.main.chaosw.R.id.tv_time, (data.getAll_time() / 60) + "分" + (data.getAll_time() % 60) + "秒");
        holder.setText(com.drarovik.main.chaosw.R.id.tv_teacher, data.getTeacher_name());
        // An is_free value of 0 shows the lock icon; any other value shows the play icon.
        if (data.getIs_free() == 0) {
            holder.setImageResource(com.drarovik.main.chaosw.R.id.iv, com.drarovik.main.chaosw.R.drawable.suo);
        } else {
            holder.setImageResource(com.drarovik.main.chaosw.R.id.iv, com.drarovik.main.chaosw.R.drawable.neirongbofang);
        }


        holder.itemView.setOnClickListener(view -> {
            // A value other than 0 or 1 does nothing on tap.
            if (data.getIs_free() == 0) {
                AppToast.showToast("请购买");
            }
            if (data.getIs_free() == 1) {
                clickPosition = data.getId();
                // A full redraw is needed so the previously marked lesson goes back to grey.
                notifyDataSetChanged();
                //发送EventBus
                EventBus.getDefault().post(new LessonClickEvent(data));
            }
        });
    }



    public int getClickPosition() {
        return clickPosition;
    }

    /**
     * Does not redraw, so the caller must refresh the list to show the new mark.
     */
    public void setClickPosition(int clickPosition) {
        LogUtils.d("播放课时" + clickPosition);
        this.clickPosition = clickPosition;
    }
}
