/*
 * Lists question products with name, question count, correct count and expiry date. Its button
 * opens SelectProductSubjectActivity for a general product and ProductDetailActivity otherwise,
 * each with the product and the flag true.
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

public class MyQuestionAdapter extends BaseCommonAdapter<ProductInfoBean> {


    public MyQuestionAdapter(Context context) {
        // Starts with an empty list for callers that fill the data later.
        this(context, R.layout.my_question_item, new ArrayList<ProductInfoBean>());
    }

    public MyQuestionAdapter(Context mContext, int mLayoutId, List<ProductInfoBean> mDatas) {
        super(mContext, mLayoutId, mDatas);
    }


    @Override
    protected void convert(ViewHolder holder, ProductInfoBean item, int potion) {
        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_num, "共" + item.getSection_num() + "题");
        holder.setText(R.id.tv_section_num, "做对：" + item.getRight_number() + "题");
        holder.setText(R.id.tv_validity, "有效期至：" + item.getEnd_time());
        // The click is wired to btn_right only; this method sets no listener on the row view.
        holder.setOnClickListener(R.id.btn_right, (v) -> {
            if (item.isGeneral()) {
                SelectProductSubjectActivity.startAction(mContext, item, true);
            } else {
                ProductDetailActivity.startAction(item, mContext, true);
            }
        });
    }
}
