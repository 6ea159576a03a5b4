/*
 * Fills each course row with the name, an integer rating (shown as text and as a star bar), the
 * learner count, price, teacher and cover image, and opens CourseDetailsActivity for that course
 * when the row is tapped.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.drarovik.main.chaosw.base.BaseCommonAdapter;
import com.drarovik.main.chaosw.mvp.model.CourseHome;
import com.drarovik.main.chaosw.mvp.view.activity.CourseDetailsActivity;
import com.drarovik.main.chaosw.util.CustomRequestOption;
import com.drarovik.main.chaosw.util.StarBar;
import com.drarovik.main.fsjy.R;

import java.util.List;

/**
 * <p>功能: 精品课列表adapter
 * </p>
 */
public class GoodCouserAdapter extends BaseCommonAdapter<CourseHome.ClassBean.ListBean> {

    public GoodCouserAdapter(Context context, int layoutId, List<CourseHome.ClassBean.ListBean> mData) {
        super(context, layoutId, mData);
    }

    @Override
    protected void convert(ViewHolder holder, final CourseHome.ClassBean.ListBean listBean, int position) {

        holder.setText(R.id.tv_title,listBean.getName());

        // The same getRating_int value feeds both the score text and the star bar, so the two
        // always agree.
        holder.setText(com.drarovik.main.chaosw.R.id.tv_sorce,listBean.getRating_int()+"分");

        ((StarBar) holder.getView(com.drarovik.main.chaosw.R.id.starBar)).setStarMark(listBean.getRating_int());
        ((StarBar) holder.getView(com.drarovik.main.chaosw.R.id.starBar)).setIntegerMark(true);
        ((StarBar) holder.getView(com.drarovik.main.chaosw.R.id.starBar)).setIsClickable(false);

        holder.setText(com.drarovik.main.chaosw.R.id.tv_number,listBean.getMember_num()+"人学过");

        holder.setText(com.drarovik.main.chaosw.R.id.tv_price, "¥ " + listBean.getPrice());

        holder.setText(com.drarovik.main.chaosw.R.id.tv_teacher, "主讲老师："+listBean.getTeachers());

        // Glide loads the cover with the shared CustomRequestOption.options into the row's image
        // view.
        Glide.with(mContext).load(listBean.getImg()).apply(CustomRequestOption.options).into((ImageView) holder.getView(com.drarovik.main.chaosw.R.id.iv));

        // Passes the literal "0", the cover image URL and the numeric id converted to a string.
        // The lambda captures this row's bean.
        holder.itemView.setOnClickListener(v -> { CourseDetailsActivity.startAction(mContext,"0",listBean.getImg(),listBean.getId()+""); });
    }

}
