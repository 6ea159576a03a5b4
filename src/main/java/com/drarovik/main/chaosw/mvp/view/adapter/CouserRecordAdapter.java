/*
 * Binds learning-history records to rows showing the name, progress, last watched lesson and cover
 * image. It passes the tapped record to OnItemClickListener when one is set.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseCommonAdapter;
import com.drarovik.main.chaosw.mvp.model.ClassRecord;
import com.drarovik.main.chaosw.util.CustomRequestOption;

import java.util.List;

public class CouserRecordAdapter extends BaseCommonAdapter<ClassRecord> {


     public OnItemClickListener onItemClickListener;

    /**
     * Takes a raw List, and every element must be a ClassRecord because convert receives each one
     * with that type.
     */
    public CouserRecordAdapter(Context context, int layoutId, List list) {
        super(context, layoutId, list);
    }

    @Override
    protected void convert(ViewHolder holder, ClassRecord data, int position) {
            holder.setText(R.id.tv_title_ten4,data.getProduct_name());
            // The rate value is appended after the 学习进度： label exactly as the record returns it.
            holder.setText(R.id.tv_plan_ten4,"学习进度："+data.getRate());
            holder.setText(R.id.tv_watch_ten4,"上次观看至："+data.getLast_lesson_name());

            Glide.with(mContext)
                    .load(data.getProduct_img())
                    .apply(CustomRequestOption.options)
                    .into((ImageView) holder.getView(R.id.iv_ten4));

        // The whole row is the tap target, and the record bound at this position is what gets
        // reported.
        holder.itemView.setOnClickListener(view -> {
            if (onItemClickListener!=null){
                onItemClickListener.setOnItemClickListener(data);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Called with the record of the tapped row.
     */
    public interface OnItemClickListener{
        void setOnItemClickListener(ClassRecord data);
    }
}
