/*
 * Shows coupons in one of two modes chosen by mParam1. 可使用 binds only CouponsBean items and lets
 * one be picked; 不可用 binds only UncouponsBean items with a grey background. Items of the other
 * type are left unbound. A pick calls the SelectedPosition listener, stores the coupon's id and
 * bean, and refreshes every row so the highlight moves.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.content.Context;
import android.view.View;

import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseCommonAdapter;
import com.drarovik.main.chaosw.mvp.model.MakeSureOrder;

import java.util.List;

public class PopwindowCouponsAdapter extends BaseCommonAdapter<Object> {

    /**
     * Must equal one of the two literals tested in convert; any other value binds nothing.
     */
    private String mParam1 = "可使用";

    public PopwindowCouponsAdapter(Context context, int layoutId, List<Object> mDatas) {
        super(context, layoutId, mDatas);
    }

    /**
     * Holds a coupon id, not an adapter position. -1 means nothing is selected, and each row
     * compares it with item.getId().
     */
    public int selectedPosition=-1;

    public int getSelectedPosition(){
        return selectedPosition;
    }

    public MakeSureOrder.CouponsBean couponsBean;

    public MakeSureOrder.CouponsBean getCouponsBean() {
        return couponsBean;
    }

    public void setmParam1(String mParam1) {
        this.mParam1 = mParam1;
    }

    @Override
    protected void convert(ViewHolder holder, Object data, int position) {
        if ("可使用".equals(mParam1)) {
            if (data instanceof MakeSureOrder.CouponsBean) {
                MakeSureOrder.CouponsBean item = (MakeSureOrder.CouponsBean) data;
                holder.setText(R.id.tv_price, item.getAmount()+"");
                holder.setText(R.id.tv_full,"满"+item.getMin_use_price()+"可用");
                holder.setText(R.id.tv_class,item.getType_name());
               holder.setText(R.id.tv_time,"有效期："+item.getTime_text());
                holder.getView(R.id.iv_zt).setVisibility(View.GONE);
                // The unselected background is set on every bind so that a recycled row loses an
                // old highlight.
                holder.getView(R.id.rl).setBackground(mContext.getResources().getDrawable(R.drawable.youhuiquanweixuanzhong));
                if (selectedPosition == item.getId()){
                    holder.getView(R.id.rl).setBackground(mContext.getResources().getDrawable(R.drawable.youhuiquanxuanzhong));
                }
                holder.itemView.setOnClickListener(v -> {
                    // The mode is checked again at click time, so a click is ignored if the mode
                    // changed after binding.
                    if ("可使用".equals(mParam1)) {
                        // The listener is called before the stored selection changes and the list
                        // refreshes.
                        if (mSelectedPosition != null) {
                            mSelectedPosition.selectedPosition(item);
                        }
                        selectedPosition=item.getId();
                        couponsBean=item;
                        // Rebinds every row so that only the newly picked coupon gets the selected
                        // background.
                        notifyDataSetChanged();
                    }
                });
            }

        }
        // Unusable coupons get no click handler, so they can never become the selection.
        if ("不可用".equals(mParam1)) {
            if (data instanceof MakeSureOrder.UncouponsBean) {
                holder.getView(R.id.iv_zt).setVisibility(View.GONE);
                MakeSureOrder.UncouponsBean itemExpired = (MakeSureOrder.UncouponsBean) data;
                holder.setText(R.id.tv_price, itemExpired.getAmount()+"");
                holder.setText(R.id.tv_full,"满"+itemExpired.getMin_use_price()+"可用");
                holder.setText(R.id.tv_class,itemExpired.getType_name());
                holder.setText(R.id.tv_time,"有效期："+itemExpired.getTime_text());
                holder.getView(R.id.rl).setBackground(mContext.getResources().getDrawable(R.drawable.huiseyouhuiquan));

            }
        }
    }

    public SelectedPosition mSelectedPosition;

    public void setSelectedPosition(SelectedPosition mSelectedPosition) {
        this.mSelectedPosition = mSelectedPosition;
    }

    public interface SelectedPosition {
        void selectedPosition(MakeSureOrder.CouponsBean item);
    }

}
