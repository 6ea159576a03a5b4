/*
 * Shows each CommonBean name on the left of a SuperTextView row. A tap opens ProductDetailActivity
 * for the stored product, passing the buy flag and the tapped bean's id.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.content.Context;
import android.view.View;

import com.allen.library.SuperTextView;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseCommonAdapter;
import com.drarovik.main.chaosw.mvp.model.CommonBean;
import com.drarovik.main.chaosw.mvp.model.ProductInfoBean;
import com.drarovik.main.chaosw.mvp.view.activity.ProductDetailActivity;
import com.drarovik.main.chaosw.util.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectProductSubjectAdapter extends BaseCommonAdapter<CommonBean> {
    /**
     * Stays null with the two-argument constructor, and then the check in convert ignores every
     * row tap. The buy flag likewise stays false there.
     */
    ProductInfoBean productInfo;
    boolean buy;
    public SelectProductSubjectAdapter(Context context, List<CommonBean> mData,ProductInfoBean productInfo,boolean buy) {
        super(context, R.layout.text_details, mData);
        this.productInfo = productInfo;
        this.buy = buy;
    }

    public SelectProductSubjectAdapter(Context context,ProductInfoBean productInfo,boolean buy) {
        super(context, R.layout.text_details,new ArrayList<>());
        this.productInfo = productInfo;
        this.buy = buy;
    }

    /**
     * Without a product the rows only display names, and taps do nothing.
     */
    public SelectProductSubjectAdapter(Context context, List<CommonBean> mData) {
        super(context, R.layout.text_details, mData);

    }

    @Override
    protected void convert(ViewHolder holder, CommonBean bean, int position) {
        SuperTextView supertextview = (SuperTextView) holder.getView(R.id.stv_content);
        supertextview.setLeftString(bean.getName());
        supertextview.setOnClickListener(v -> {
            // Returns early when there is no product info, so ProductDetailActivity is never
            // started without it.
            if(ObjectUtil.isNullOrEmpty(productInfo)) return;
            ProductDetailActivity.startAction(productInfo,mContext,buy,bean.getId());
        });
    }
}
