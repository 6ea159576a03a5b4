/*
 * Binds coupons to rows whose look depends on the status label given to the constructor: 待使用, 已使用
 * or 已过期. All three labels set the same amount, minimum-spend, type and validity texts and differ
 * only in the status stamp and background. When the three-argument constructor is used, or the
 * label is anything else, no branch matches and the rows are left unfilled.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.content.Context;
import android.view.View;

import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseCommonAdapter;
import com.drarovik.main.chaosw.mvp.model.Coupons;

import java.util.List;

/**
 * 优惠券适配
 */
public class CouponsAdapter extends BaseCommonAdapter<Coupons> {
    /**
     * Status label compared by equals against the three fixed strings. It is null after the
     * three-argument constructor, and equals on a literal handles that without throwing.
     */
    private String mParam1;


    public CouponsAdapter(Context context, int layoutId, List<Coupons> list,String mParam1) {
        super(context,layoutId,list);
        this.mParam1=mParam1;
    }




    public CouponsAdapter(Context context, int layoutId, List<Coupons> list) {
        super(context,layoutId,list);
    }

    @Override
    protected void convert(ViewHolder holder, Coupons data, int position) {
        // Unused coupons hide the stamp and use the highlighted background.
        if ("待使用".equals(mParam1)){
            holder.setText(R.id.tv_price,""+data.getAmount());
            // A minimum use price of 100, for example, shows as 满100可用.
            holder.setText(R.id.tv_full,"满"+data.getMin_use_price()+"可用");
            holder.setText(R.id.tv_class,data.getType_name());
            holder.setText(R.id.tv_time,"有效期："+data.getTime_text());
            // The label is fixed for the whole adapter, so every row takes the same branch and
            // this hidden stamp is never shown again by another branch.
            holder.getView(R.id.iv_zt).setVisibility(View.GONE);
            holder.getView(R.id.rl).setBackground(
                    mContext.getResources().getDrawable(R.drawable.youhuiquanweixuanzhong));
        }
        if ("已使用".equals(mParam1)){
            holder.setText(R.id.tv_price,""+data.getAmount());
            holder.setText(R.id.tv_full,"满"+data.getMin_use_price()+"可用");
            holder.setText(R.id.tv_class,data.getType_name());
            holder.setText(R.id.tv_time,"有效期："+data.getTime_text());
            // Used and expired coupons share the grey background and differ only in the stamp
            // image.
            holder.setImageResource(R.id.iv_zt,R.drawable.yishiyong);
            holder.getView(R.id.rl).setBackground(
                    mContext.getResources().getDrawable(R.drawable.huiseyouhuiquan));
        }
        if ("已过期".equals(mParam1)){
            holder.setText(R.id.tv_price,""+data.getAmount());
            holder.setText(R.id.tv_full,"满"+data.getMin_use_price()+"可用");
            holder.setText(R.id.tv_class,data.getType_name());
            holder.setText(R.id.tv_time,"有效期："+data.getTime_text());
            holder.setImageResource(R.id.iv_zt,R.drawable.yiguoqi);
            holder.getView(R.id.rl).setBackground(
                    mContext.getResources().getDrawable(R.drawable.huiseyouhuiquan));
        }
    }
}
