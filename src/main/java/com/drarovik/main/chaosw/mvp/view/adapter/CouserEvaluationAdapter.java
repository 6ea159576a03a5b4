package com.drarovik.main.chaosw.mvp.view.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.q;
import com.bumptech.glide.request.g;
import com.c.a.b.a.c;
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
    protected void convert(c holder, GetReview data, int position) {
        holder.a(R.id.tv_name, data.getUser_show_name());
        holder.a(R.id.tv_time, data.getCreate_time());
        holder.a(R.id.tv_number, "" + data.getDigg());
        holder.a(com.drarovik.main.fsjy.R.id.tv_content, data.getContent());
        // Only the values 1 and 0 set the icon; any other value leaves the image a reused row had
        // before.
        if (data.getIs_digg() == 1) {
            ((ImageView) holder.a(R.id.iv_zan)).setImageResource(R.drawable.zan1);
        }
        if (data.getIs_digg() == 0) {
            ((ImageView) holder.a(R.id.iv_zan)).setImageResource(R.drawable.zan2);
        }

        Glide.with(mContext)
                .load(data.getUser_avatar())
                .apply(g.a(new q(45))
                        .a(R.mipmap.touxiang)
                        .b(R.mipmap.touxiang))
                .into((ImageView) holder.a(R.id.iv_head));

        // Tapping only reports the review; the count and icon change only when the data is updated
        // and rebound.
        holder.a(R.id.iv_zan).setOnClickListener(view -> {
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

    public interface GiveLike {
        void setGiveLike(GetReview data);
    }
}
