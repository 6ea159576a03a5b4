/*
 * Renders one row type in a multi-type order list: every order whose target type is not "tiku".
 * The tab label passed as mParam1 picks which of three binding branches runs. Each branch fills
 * the order number, image, name, price, subject, optional coupon and total, and sets the status
 * text and tap target. Pending orders open the confirm screen and can be cancelled through a
 * confirmation dialog that calls the shared MyOrderPresenter; paid and cancelled orders open order
 * details.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.mvp.model.Order;
import com.drarovik.main.chaosw.mvp.presenter.MyOrderPresenter;
import com.drarovik.main.chaosw.mvp.view.activity.ConfirmOrderActivity;
import com.drarovik.main.chaosw.mvp.view.activity.OrderDetailsActivity;
import com.drarovik.main.chaosw.util.CustomRequestOption;
import com.drarovik.main.chaosw.widget.Dialog.CommonDialog;

public class MyOrderCourseAdapter implements ItemViewDelegate<Order> {
    private Context mContext;
    /**
     * Fixed for the adapter's lifetime, so every row goes through the same branch of convert. A
     * value other than the three tab labels binds nothing.
     */
    private String mParam1;
    private MyOrderPresenter myOrderPresenter;

    public MyOrderCourseAdapter(String mParam1, Context mContext, MyOrderPresenter myOrderPresenter) {
        this.mParam1 = mParam1;
        this.mContext = mContext;
        this.myOrderPresenter = myOrderPresenter;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.my_order_iten;
    }




    @Override
    public boolean isForViewType(Order item, int pos) {
        if (!"tiku".equals(item.getTarget_type())) {
            return true;
        }
        return false;
    }

    @Override
    public void convert(ViewHolder holder, Order item, int pos) {
        // Unlike the other two branches, this one never changes the visibility of tv_qx, tv_fk or
        // tv_time.
        if ("待付款".equals(mParam1)) {
            holder.setText(R.id.tv_number, item.getSn());
            holder.setText(R.id.tv_order_state, "待付款");
            Glide.with(mContext).load(item.getGoods_img()).apply(CustomRequestOption.options).into((ImageView) holder.getView(R.id.iv));
            holder.setText(com.drarovik.main.fsjy.R.id.tv_title, item.getGoods_name());
            holder.setText(R.id.tv_price, "¥ " + item.getGoods_price() + "元");
            holder.setText(R.id.tv_subject, "科目 :" + item.getGoods_subject());
            // The coupon row hides only for the exact strings "0.00", "0" and "". For example,
            // "5.00" shows "5.00元", and "0.0" would also show.
            if (!"0.00".equals(item.getCoupon_amount()) && !"0".equals(item.getCoupon_amount()) && !"".equals(item.getCoupon_amount())) {
                holder.getView(R.id.ll_yhj).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_yhj, item.getCoupon_amount() + "元");
            } else {
                holder.getView(R.id.ll_yhj).setVisibility(View.GONE);
            }
            holder.setText(R.id.tv_hj, item.getPrice() + "元");
            holder.itemView.setOnClickListener(view -> {
                Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
                // The whole Order goes in as the "order" extra, which putExtra accepts only
                // because Order is Serializable or Parcelable.
                intent.putExtra("order", item);
                mContext.startActivity(intent);
            });

            // Cancelling goes through cancelOrder, which asks for confirmation first and does
            // nothing without a presenter.
            holder.getView(R.id.tv_qx).setOnClickListener(view -> {
                cancelOrder(item);
            });
        }
        if ("已付款".equals(mParam1)) {
            holder.setText(R.id.tv_order_state, "已付款");
            holder.getView(R.id.tv_time).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_time, "有效期至：" + item.getDeadline());
            holder.setText(R.id.tv_number, item.getSn());
            Glide.with(mContext).load(item.getGoods_img()).apply(CustomRequestOption.options).into((ImageView) holder.getView(R.id.iv));
            holder.setText(com.drarovik.main.fsjy.R.id.tv_title, item.getGoods_name());
            holder.setText(R.id.tv_price, "¥ " + item.getGoods_price() + "元");
            holder.setText(R.id.tv_subject, "科目 :" + item.getGoods_subject());
            if (!"0.00".equals(item.getCoupon_amount()) && !"0".equals(item.getCoupon_amount()) && !"".equals(item.getCoupon_amount())) {
                holder.getView(R.id.ll_yhj).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_yhj, item.getCoupon_amount() + "元");
            } else {
                holder.getView(R.id.ll_yhj).setVisibility(View.GONE);
            }
            holder.setText(R.id.tv_hj, item.getPrice() + "元");
            holder.getView(R.id.tv_qx).setVisibility(View.GONE);
            holder.getView(R.id.tv_fk).setVisibility(View.GONE);
           
            holder.itemView.setOnClickListener(view -> {
                Intent intent = new Intent(mContext, OrderDetailsActivity.class);

                mContext.startActivity(intent);
            });
            // A view keeps a single click listener, so this registration replaces the one set just
            // above and is the one that runs. It passes sn, subjects and the tab label to the
            // details screen.
            holder.itemView.setOnClickListener(view -> {
                Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                intent.putExtra("subjects", item.getGoods_subject());
                intent.putExtra("sn", item.getSn());
                intent.putExtra("mParam1", mParam1);
                mContext.startActivity(intent);
            });
        }
        if ("已取消".equals(mParam1)) {
            holder.setText(R.id.tv_order_state, "已取消");
            holder.setText(R.id.tv_number, item.getSn());
            Glide.with(mContext).load(item.getGoods_img()).apply(CustomRequestOption.options).into((ImageView) holder.getView(R.id.iv));
            holder.setText(com.drarovik.main.fsjy.R.id.tv_title, item.getGoods_name());
            holder.setText(R.id.tv_price, "¥ " + item.getGoods_price() + "元");
            holder.setText(R.id.tv_subject, "科目 :" + item.getGoods_subject());
            if (!"0.00".equals(item.getCoupon_amount()) && !"0".equals(item.getCoupon_amount()) && !"".equals(item.getCoupon_amount())) {
                holder.getView(R.id.ll_yhj).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_yhj, item.getCoupon_amount() + "元");
            } else {
                holder.getView(R.id.ll_yhj).setVisibility(View.GONE);
            }
            holder.setText(R.id.tv_hj, item.getPrice() + "元");
            holder.getView(R.id.tv_qx).setVisibility(View.GONE);
            holder.getView(R.id.tv_fk).setVisibility(View.GONE);
            
            holder.itemView.setOnClickListener(view -> {
                Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                intent.putExtra("sn", item.getSn());
                intent.putExtra("subjects", item.getGoods_subject());
                intent.putExtra("mParam1", mParam1);
                mContext.startActivity(intent);
            });
        }

    }

    /**
     * Shows a confirmation dialog only when a presenter was supplied. Confirming dismisses the
     * dialog and asks the presenter to cancel by order sn; the negative button, the back key or an
     * outside touch just closes it.
     */
    private void cancelOrder(Order item) {
        if (myOrderPresenter != null) {
            new CommonDialog.Builder(mContext)
                    .setContent("您确定要取消该订单吗？")
                    .setPositiveButton("确定", dialog -> {
                        dialog.dismiss();
                        myOrderPresenter.cancelOrder(item.getSn());
                    })
                    .setNegativeButton("取消", dialog -> dialog.dismiss())
                    .setCancelableOutSide(true)
                    .setCancelable(true)
                    .show();
        }

    }
}
