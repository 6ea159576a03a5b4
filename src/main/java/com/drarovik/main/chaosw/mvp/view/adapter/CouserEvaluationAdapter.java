/*
 * Shows course reviews with the author name, time, like count, text, a liked or not-liked icon and
 * a rounded avatar. Tapping the like icon hands the review to the GiveLike callback if one is set.
 * The adapter itself changes neither the count nor the icon.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseCommonAdapter;
import com.drarovik.main.chaosw.mvp.model.GetReview;

import java.util.List;

public class CouserEvaluationAdapter extends BaseCommonAdapter<GetReview> {

    private GiveLike giveLike;

    public CouserEvaluationAdapter(Context context, int layoutId, List<GetReview> list) {
        super(context, layoutId, list);
    }

    @Override
    protected void convert(ViewHolder holder, GetReview data, int position) {
        holder.setText(R.id.tv_name, data.getUser_show_name());
        holder.setText(R.id.tv_time, data.getCreate_time());
        holder.setText(R.id.tv_number, "" + data.getDigg());
        holder.setText(com.drarovik.main.fsjy.R.id.tv_content, data.getContent());
        // Only the values 1 and 0 set an icon; any other value leaves whatever icon a reused row
        // last showed.
        if (data.getIs_digg() == 1) {
            ((ImageView) holder.getView(R.id.iv_zan)).setImageResource(R.drawable.zan1);
        }
        if (data.getIs_digg() == 0) {
            ((ImageView) holder.getView(R.id.iv_zan)).setImageResource(R.drawable.zan2);
        }

        // The avatar gets corners rounded by 45 pixels, and the touxiang image is shown while it
        // loads and when the load fails.
        Glide.with(mContext)
                .load(data.getUser_avatar())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(45))
                        .placeholder(R.mipmap.touxiang)
                        .error(R.mipmap.touxiang))
                .into((ImageView) holder.getView(R.id.iv_head));

        holder.getView(R.id.iv_zan).setOnClickListener(view -> {
            if (giveLike!=null){
                giveLike.setGiveLike(data);
            }
        });

    }

    /**
     * OnClick的监听
     */
    public void setGiveLike(GiveLike giveLike) {
        this.giveLike = giveLike;
    }

    /**
     * Called with the review whose like icon was tapped.
     */
    public interface GiveLike {
        void setGiveLike(GetReview data);
    }
}
