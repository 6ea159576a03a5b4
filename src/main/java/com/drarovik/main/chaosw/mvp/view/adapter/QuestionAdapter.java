/*
 * Lists products with their price, number of paper sets, chapter question count and validity in
 * months. The buy button routes by isGeneral: general products open SelectProductSubjectActivity,
 * and others open ProductDetailActivity, both with false as the flag.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseCommonAdapter;
import com.drarovik.main.chaosw.mvp.model.ProductInfoBean;
import com.drarovik.main.chaosw.mvp.view.activity.ProductDetailActivity;
import com.drarovik.main.chaosw.mvp.view.activity.SelectProductSubjectActivity;

import java.util.ArrayList;
import java.util.List;

public class QuestionAdapter extends BaseCommonAdapter<ProductInfoBean> {

    public QuestionAdapter(Context context) {
        super(context, R.layout.question_iten2, new ArrayList<>());
    }

    public QuestionAdapter(Context context, List<ProductInfoBean> mDatas) {
        super(context, R.layout.question_iten2, mDatas);
    }

    @Override
    protected void convert(ViewHolder holder, ProductInfoBean data, int position) {
        // The title id comes from the com.drarovik.main.fsjy R class, while the other ids use this
        // module's R.
        holder.setText(com.drarovik.main.fsjy.R.id.tv_title, data.getName());
        // For example, a price of 99 shows ¥99, and a validity of 12 below shows 有效期：12个月.
        holder.setText(R.id.tv_price, "¥" + data.getPrice());
        holder.setText(R.id.tv_num, "试题套数：" + data.getPaper_num() + "套");
        holder.setText(R.id.tv_section_num, "章节题数：" + data.getSection_num() + "题");
        holder.setText(R.id.tv_validity, "有效期：" + data.getValidity() + "个月");

        // The product bean itself is passed to whichever screen opens, so that screen starts from
        // the data shown in this row.
        holder.setOnClickListener(R.id.btn_buy, view -> {
            if (data.isGeneral()) {
                SelectProductSubjectActivity.startAction(mContext, data, false);
            } else {
                ProductDetailActivity.startAction(data, mContext, false);
            }
        });
    }

}
