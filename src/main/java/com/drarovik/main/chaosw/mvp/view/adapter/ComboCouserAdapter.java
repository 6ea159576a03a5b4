/*
 * Binds each package course to a row showing the title, score, a read-only star bar, learner
 * count, price, teachers and cover image. Tapping anywhere on the row opens CourseDetailsActivity
 * with the fixed type "1", the cover image and the course id as a string.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.drarovik.main.chaosw.base.BaseCommonAdapter;
import com.drarovik.main.chaosw.mvp.model.PackageCoursBean;
import com.drarovik.main.chaosw.mvp.view.activity.CourseDetailsActivity;
import com.drarovik.main.chaosw.util.CustomRequestOption;
import com.drarovik.main.chaosw.util.StarBar;
import com.drarovik.main.fsjy.R;

import java.util.List;

/**
 * 套餐列表
 */
public class ComboCouserAdapter extends BaseCommonAdapter<PackageCoursBean> {


    public ComboCouserAdapter(Context context, int layoutId, List<PackageCoursBean> list) {
        super(context, layoutId, list);
    }

    @Override
    protected void convert(ViewHolder holder, PackageCoursBean data, int position) {
        holder.setText(R.id.tv_title, data.getName());
        // The integer rating is shown both as text with the 分 suffix and as the star bar's mark.
        // For example, a rating of 4 gives "4分" and four whole stars.
        holder.setText(com.drarovik.main.chaosw.R.id.tv_sorce, data.getRating_int() + "分");
        ((StarBar) holder.getView(com.drarovik.main.chaosw.R.id.starBar)).setStarMark(data.getRating_int());
        ((StarBar) holder.getView(com.drarovik.main.chaosw.R.id.starBar)).setIntegerMark(true);
        ((StarBar) holder.getView(com.drarovik.main.chaosw.R.id.starBar)).setIsClickable(false);
        holder.setText(com.drarovik.main.chaosw.R.id.tv_number, "" + data.getMember_num() + "人学过");
        holder.setText(com.drarovik.main.chaosw.R.id.tv_price, "¥" + data.getPrice());
        holder.setText(com.drarovik.main.chaosw.R.id.tv_teacher, "主讲老师：" + data.getTeachers());
        // Glide loads the cover asynchronously into the row's image view with the shared request
        // options. Because Glide ties the request to the view, a reused row's earlier load is
        // replaced by this one.
        Glide.with(mContext)
                .load(data.getImg())
                .apply(CustomRequestOption.options)
                .into((ImageView) holder.getView(com.drarovik.main.chaosw.R.id.iv));

        // The id becomes text through string concatenation, so id 12 is passed as "12".
        holder.itemView.setOnClickListener(view -> CourseDetailsActivity.startAction(mContext, "1", data.getImg(), "" + data.getId()));
    }
}
