/*
 * List adapter for CommonBean items that writes each item's name into one text view. The view id
 * depends on the layout: the platform activity_list_item layout uses android.R.id.text1, and any
 * other layout must contain R.id.tv_name. The shorter constructors default to that platform layout
 * and an empty list.
 */
package com.drarovik.main.chaosw.base;

import android.content.Context;

import com.zhy.adapter.abslistview.ViewHolder;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.mvp.model.CommonBean;

import java.util.ArrayList;
import java.util.List;

public class BaseSpinnerAdapter extends BaseCommonLVAdapter<CommonBean> {

    public BaseSpinnerAdapter(Context context){
        this(context, android.R.layout.activity_list_item,  new ArrayList<CommonBean>());
    }

    public BaseSpinnerAdapter(Context context, int layoutResId) {
        this(context, layoutResId,  new ArrayList<CommonBean>());
    }

    public BaseSpinnerAdapter(Context context, int layoutResId, List<CommonBean> datas) {
        super(context, layoutResId, datas);
    }


    @Override
    protected void convert(ViewHolder helper, CommonBean item, int position) {
        if(mLayoutId == android.R.layout.activity_list_item){
            helper.setText(android.R.id.text1, item.getName());
        }else {
            helper.setText(R.id.tv_name, item.getName());
        }
    }
}
