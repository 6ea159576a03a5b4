/*
 * One block of a vlayout DelegateAdapter page: a fixed number of rows, all inflated from one
 * layout and reporting one view type, placed by the LayoutHelper given at construction.
 */
package com.drarovik.main.chaosw.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 分块适配器: one block of a DelegateAdapter page, count rows of one layout laid out by its
 * LayoutHelper; subclasses fill the rows in onBindViewHolder.
 */
public class BaseDelegateAdapter extends DelegateAdapter.Adapter<ViewHolder> {

    protected Context mContext;
    private final LayoutHelper mLayoutHelper;
    private final int mLayoutId;
    private final int mCount;
    private final int mViewType;

    public BaseDelegateAdapter(Context context, LayoutHelper layoutHelper, int layoutId, int count, int viewType) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.mLayoutId = layoutId;
        this.mCount = count;
        this.mViewType = viewType;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, since every row of the block uses mLayoutId.
        return ViewHolder.createViewHolder(mContext, parent, mLayoutId);
    }

    /**
     * Empty here, so rows stay as inflated unless a subclass fills them by position.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    }

    @Override
    public int getItemViewType(int position) {
        // The same type for every position of the block.
        return mViewType;
    }

    @Override
    public int getItemCount() {
        // Fixed at construction, so showing another number of rows needs a new adapter.
        return mCount;
    }
}
