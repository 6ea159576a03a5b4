/*
 * Renders each agreement row with its image, a signed or unsigned badge, the title and the
 * deadline, and sets up the second button from three flags: is_sign, is_relearn_qualification and
 * is_relearn. The button is shown only for signed, qualified agreements, with its label chosen by
 * a relearn state from 0 to 3. The label chain and the click chain test the same conditions, so a
 * change to one must be mirrored in the other.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseCommonAdapter;
import com.drarovik.main.chaosw.mvp.model.MyAgreement;
import com.drarovik.main.chaosw.mvp.view.activity.SignDetailsAgreementActivity;
import com.drarovik.main.chaosw.util.AppToast;
import com.drarovik.main.chaosw.util.CustomRequestOption;

import java.util.List;

public class MyAgreementAdapter extends BaseCommonAdapter<MyAgreement.ListBean> {
    public MyAgreementAdapter(Context context, int layoutId, List<MyAgreement.ListBean> mData) {
        super(context, layoutId, mData);
    }

    @Override
    protected void convert(ViewHolder holder, MyAgreement.ListBean listBean, int position) {
        Glide.with(mContext).load(listBean.getImg()).apply(CustomRequestOption.options).into((ImageView) holder.getView(R.id.iv_ten8));
        // Only the value 1 counts as signed; any other value shows the unsigned badge.
        if (listBean.getIs_sign() == 1) {
            holder.setImageResource(R.id.iv8, R.mipmap.yiqianshu);
        } else {
            holder.setImageResource(R.id.iv8, R.mipmap.weiqianshu);
        }
        holder.setText(R.id.tv_title_ten8, listBean.getTitle());
        holder.setText(R.id.tv_validity_ten8, "有效期至：" + listBean.getDeadline());
        // Example: qualification 1, relearn 1 and signed 1 show the review-in-progress label. A
        // qualification of 0, an unsigned row, or a relearn value outside 0..3 falls through to
        // the else branch and hides the button.
        if (listBean.getIs_relearn_qualification() == 1 && listBean.getIs_relearn() == 0 && listBean.getIs_sign() == 1) {
            holder.getView(R.id.bt2_ite8).setVisibility(View.VISIBLE);
            holder.setText(R.id.bt2_ite8, "申请重学");
        } else if (listBean.getIs_relearn_qualification() == 1 && listBean.getIs_relearn() == 1 && listBean.getIs_sign() == 1) {
            holder.getView(R.id.bt2_ite8).setVisibility(View.VISIBLE);
            holder.setText(R.id.bt2_ite8, "正在审核");
        } else if (listBean.getIs_relearn_qualification() == 1 && listBean.getIs_relearn() == 2 && listBean.getIs_sign() == 1) {
            holder.getView(R.id.bt2_ite8).setVisibility(View.VISIBLE);
            holder.setText(R.id.bt2_ite8, "审核通过");
        } else if (listBean.getIs_relearn_qualification() == 1 && listBean.getIs_relearn() == 3 && listBean.getIs_sign() == 1) {
            holder.getView(R.id.bt2_ite8).setVisibility(View.VISIBLE);
            holder.setText(R.id.bt2_ite8, "审核拒绝");
        } else {
            // The visibility is set on every path because rows are recycled, and a previous row
            // may have left the button visible.
            holder.getView(R.id.bt2_ite8).setVisibility(View.GONE);
        }
        // Signed and unsigned rows both open SignDetailsAgreementActivity with the id as a string;
        // only the title argument differs.
        holder.getView(R.id.bt1_ite8).setOnClickListener(v -> {
           if (listBean.getIs_sign() == 1) {
               SignDetailsAgreementActivity.startAction(mContext, "协议详情", listBean.getId()+"");
           } else {
               SignDetailsAgreementActivity.startAction(mContext, "签署协议", listBean.getId()+"");
           }
        });
        // States 0 and 3 open the relearn application, state 1 only shows a toast, and state 2
        // does nothing. Other combinations have no branch, and the display chain hides the button
        // for them.
        holder.getView(R.id.bt2_ite8).setOnClickListener(v -> {
            if (listBean.getIs_relearn_qualification() == 1 && listBean.getIs_relearn() == 0 && listBean.getIs_sign() == 1) {
                SignDetailsAgreementActivity.startAction(mContext, "申请重学", listBean.getId()+"");
            } else if (listBean.getIs_relearn_qualification() == 1 && listBean.getIs_relearn() == 1 && listBean.getIs_sign() == 1) {
                AppToast.showToast("正在审核中");
            } else if (listBean.getIs_relearn_qualification() == 1 && listBean.getIs_relearn() == 2 && listBean.getIs_sign() == 1) {
                // 审核通过时不做处理
            } else if (listBean.getIs_relearn_qualification() == 1 && listBean.getIs_relearn() == 3 && listBean.getIs_sign() == 1) {
                SignDetailsAgreementActivity.startAction(mContext, "申请重学", listBean.getId()+"");
            }
        });
    }
}
