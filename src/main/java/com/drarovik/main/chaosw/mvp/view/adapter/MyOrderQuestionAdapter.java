/*
 * Binds orders whose target type is "tiku" as one row type in a multi-type list, choosing the
 * row's look from the status label fixed at construction. For the 待付款 (awaiting payment) label the
 * row shows cancel and pay buttons: the row and pay both open ConfirmOrderActivity with the order,
 * and cancel asks for confirmation before calling the presenter with the order number. Paid (已付款)
 * and cancelled (已取消) rows hide both buttons, and a row tap opens OrderDetailsActivity instead.
 * All rows in one adapter share the same label.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.mvp.model.Order;
import com.drarovik.main.chaosw.mvp.presenter.MyOrderPresenter;
import com.drarovik.main.chaosw.mvp.view.activity.ConfirmOrderActivity;
import com.drarovik.main.chaosw.mvp.view.activity.OrderDetailsActivity;
import com.drarovik.main.chaosw.widget.Dialog.CommonDialog;
import com.drarovik.main.chaosw.widget.Dialog.IDialog;

public class MyOrderQuestionAdapter implements ItemViewDelegate<Order> {

    /**
     * Status tab label, matched exactly against the three labels in convert and also passed on to
     * OrderDetailsActivity.
     */
    private String mParam1;
    private Context mContext;
    /**
     * May be null; cancelOrder then shows nothing, though the cancel button is still wired.
     */
    private MyOrderPresenter myOrderPresenter;

    public MyOrderQuestionAdapter(String mParam1, Context context, MyOrderPresenter myOrderPresenter) {
        this.mParam1 = mParam1;
        this.mContext = context;
        this.myOrderPresenter = myOrderPresenter;
    }

    /*
         * 根据逻辑判断是否使用该viewType
         *
         * @param item 该位置的bean
         * @param position 位置
         * @return 是否使用
         */
    @Override
    public boolean isForViewType(Order item, int position) {
        // Calling equals on the literal means an order with a null target type is not claimed,
        // instead of throwing.
        return "tiku".equals(item.getTarget_type());
    }

    /*
         * 子类实现，用来绑定数据
         *
         * @param holder
         * @param zhibo
         * @param position
         */
    @Override
    public void convert(ViewHolder holder, Order zhibo, int position) {
        // Any other mParam1 binds nothing, so a recycled row keeps what it showed before.
        if ("待付款".equals(mParam1)) {
            holder.setText(R.id.tv_order_state, "待付款");
            holder.setText(R.id.tv_number, zhibo.getSn());
            holder.setText(com.drarovik.main.fsjy.R.id.tv_title, zhibo.getGoods_name());
            // In this branch the price has no unit, e.g. price 99 gives "¥ 99", while the total
            // reads "99元".
            holder.setText(R.id.tv_price, "¥ " + zhibo.getGoods_price());
            holder.setText(R.id.tv_subject, "科目 :" + zhibo.getGoods_subject());
            holder.setText(R.id.tv_hj, zhibo.getGoods_price() + "元");

            // Tapping the row and tapping the pay button both open ConfirmOrderActivity with the
            // whole order as the "order" extra.
            holder.itemView.setOnClickListener(view -> {
                Intent intent =new Intent(mContext,ConfirmOrderActivity.class);
                intent.putExtra("order",zhibo);
                mContext.startActivity(intent);
            });
            View button = holder.getView(R.id.tv_qx);
            button.setOnClickListener(v -> {
                cancelOrder(zhibo);
            });
            View button1 = holder.getView(R.id.tv_fk);
            button1.setOnClickListener(v -> {
                Intent intent =new Intent(mContext,ConfirmOrderActivity.class);
                intent.putExtra("order",zhibo);
                mContext.startActivity(intent);
            });

        } else if ("已付款".equals(mParam1)) {
            holder.setText(R.id.tv_order_state, "已付款");
            holder.setText(R.id.tv_number, zhibo.getSn());
            holder.setText(com.drarovik.main.fsjy.R.id.tv_title, zhibo.getGoods_name());
            // Paid and cancelled rows add 元 to the price as well, e.g. "¥ 99元".
            holder.setText(R.id.tv_price, "¥ " + zhibo.getGoods_price() + "元");
            holder.setText(R.id.tv_subject, "科目 :" + zhibo.getGoods_subject());
            holder.setText(R.id.tv_hj, zhibo.getGoods_price() + "元");
            // Both action buttons are hidden, leaving the row click as the only action.
            View button = holder.getView(R.id.tv_qx);
            button.setVisibility(View.GONE);
            View button1 = holder.getView(R.id.tv_fk);
            button1.setVisibility(View.GONE);
            // The details screen gets only strings: the order number, the subject and the tab
            // label.
            holder.itemView.setOnClickListener(view -> {
                Intent intent =new Intent(mContext, OrderDetailsActivity.class);
                intent.putExtra("sn",zhibo.getSn());
                intent.putExtra("subjects",zhibo.getGoods_subject());
                intent.putExtra("mParam1",mParam1);
                mContext.startActivity(intent);
            });

        } else if ("已取消".equals(mParam1)) {
            holder.setText(R.id.tv_order_state, "已取消");
            holder.setText(R.id.tv_number, zhibo.getSn());
            holder.setText(com.drarovik.main.fsjy.R.id.tv_title, zhibo.getGoods_name());
            holder.setText(R.id.tv_price, "¥ " + zhibo.getGoods_price() + "元");
            holder.setText(R.id.tv_subject, "科目 :" + zhibo.getGoods_subject());
            holder.setText(R.id.tv_hj, zhibo.getGoods_price() + "元");
            View button = holder.getView(R.id.tv_qx);
            button.setVisibility(View.GONE);
            View button1 = holder.getView(R.id.tv_fk);
            button1.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(view -> {
                Intent intent =new Intent(mContext, OrderDetailsActivity.class);
                intent.putExtra("sn",zhibo.getSn());
                intent.putExtra("subjects",zhibo.getGoods_subject());
                intent.putExtra("mParam1",mParam1);
                mContext.startActivity(intent);
            });
        }
    }

    /*
     * 返回布局item
     *
     * @return 布局id
     */
    @Override
    public int getItemViewLayoutId() {
        return R.layout.my_order_iten1;
    }


    /**
     * 取消订单
     */
    private void cancelOrder(Order order) {
        // Without a presenter the tap is ignored and no dialog appears.
        if (myOrderPresenter != null) {
            new CommonDialog.Builder(mContext)
                    .setContent("您确定要取消该订单吗？")
                    .setPositiveButton("确定", (dialog) -> {
                        // The dialog closes first, then the cancel request goes out with the order
                        // number only.
                        dialog.dismiss();
                        myOrderPresenter.cancelOrder(order.getSn());
                    })
                    .setNegativeButton("取消", IDialog::dismiss)
                    .setCancelableOutSide(true)
                    .setCancelable(true)
                    .show();
        }
    }
}
