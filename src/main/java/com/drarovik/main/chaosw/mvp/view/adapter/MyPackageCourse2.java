/*
 * Binds one class of a package course to a row: title, study rate, last watched lesson, a live
 * marker and a cover image loaded with Glide. The row and its continue button both launch
 * MyCoursePlayActivity with image, id, lesson id, type and duration; the button is shown only when
 * a last lesson name exists.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseCommonAdapter;
import com.drarovik.main.chaosw.mvp.model.MyPackageCourses;
import com.drarovik.main.chaosw.mvp.view.activity.MyCoursePlayActivity;
import com.drarovik.main.chaosw.util.CustomRequestOption;
import com.drarovik.main.chaosw.util.ObjectUtil;

import java.util.List;

public class MyPackageCourse2 extends BaseCommonAdapter<MyPackageCourses.ClassListBean> {

    public MyPackageCourse2(Context mContext, int mLayoutId, List<MyPackageCourses.ClassListBean> mDatas) {
        super(mContext, mLayoutId, mDatas);
    }

    @Override
    protected void convert(ViewHolder holder, MyPackageCourses.ClassListBean item, int potion) {
        holder.setText(R.id.tv_title_ten1, item.getName());
        holder.setText(R.id.tv_plan_ten1, "学习进度：" + item.getRate());
        // The caption text is set even when the lesson name is empty; it is then hidden just
        // below.
        holder.setText(R.id.tv_watch_ten1, "上次观看至：" + item.getLesson_name());
        // With no last lesson both the caption and the continue button are hidden; with one they
        // are shown again, so a recycled row does not stay hidden.
        if (ObjectUtil.isNullOrEmpty(item.getLesson_name())) {
            holder.getView(R.id.tv_watch_ten1).setVisibility(View.GONE);
            holder.getView(R.id.bt_ite1).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.tv_watch_ten1).setVisibility(View.VISIBLE);
            holder.getView(R.id.bt_ite1).setVisibility(View.VISIBLE);
        }
        // Set on every bind, so a recycled row never keeps another class's live marker.
        holder.setVisible(R.id.iv_current_live, item.isLiveStatus());
        //异步加载图片
        Glide.with(mContext)
                .load(item.getImg())
                .apply(CustomRequestOption.options)
                .into((ImageView) holder.getView(R.id.iv_ten1));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A course never watched has no lesson id; the player then starts at lesson 0 and
                // takes the lesson that the server marks as current.
                MyCoursePlayActivity.startAction(mContext, item.getImg() + "", item.getId() + "", ObjectUtil.isNullOrEmpty(item.getLesson_id()) ? 0 : Integer.parseInt(item.getLesson_id()), item.getType() + "", item.getDuration() + "");
            }
        });
        View button = holder.getView(R.id.bt_ite1);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resumes at the stored lesson id, parsed with Integer.parseInt, with no fallback
                // to 0 as the row click has.
                MyCoursePlayActivity.startAction(mContext, item.getImg() + "", item.getId() + "", Integer.parseInt(item.getLesson_id()), item.getType() + "", item.getDuration() + "");
            }
        });


    }
}
