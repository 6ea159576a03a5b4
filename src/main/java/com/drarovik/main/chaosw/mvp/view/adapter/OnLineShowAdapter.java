/*
 * Shows one row per OnLineBean with its class name and deadline, and nests a vertical list of its
 * lessons, drawn by OnLineShowInnerAdapter. The adapter starts with an empty list.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseCommonAdapter;
import com.drarovik.main.chaosw.mvp.model.OnLineBean;
import com.drarovik.main.chaosw.util.ObjectUtil;

import java.util.ArrayList;

public class OnLineShowAdapter extends BaseCommonAdapter<OnLineBean> {

    public OnLineShowAdapter(Context context, int layoutId) {
        super(context, layoutId, new ArrayList<>());
    }

    @Override
    protected void convert(ViewHolder holder, OnLineBean onLineBean, int position) {
        holder.setText(R.id.tv_title_onLine,onLineBean.getClass_name());
        holder.setText(R.id.tv_time,"有效期至："+onLineBean.getDeadline());
        // Each bind creates a new layout manager and inner adapter, replacing those left on a
        // recycled view by its previous item.
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_innerOnLineShow);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The visibility test is applied to the bean itself, not to getLesson().
        if(!ObjectUtil.isNullOrEmpty(onLineBean)){
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(new OnLineShowInnerAdapter(mContext,
                    onLineBean.getLesson()));
        }else{
            recyclerView.setVisibility(View.GONE);
        }
    }
}
