package com.drarovik.main.chaosw.base;

import android.content.Context;

import com.zhy.adapter.abslistview.CommonAdapter;

import java.util.List;

/**
 * ListView 适配器基类 with the item layout at hand for subclasses.
 */
public abstract class BaseCommonLVAdapter<T> extends CommonAdapter<T> {

    /**
     * Kept for subclasses that inflate the item layout themselves.
     */
    protected int mLayoutId;

    public BaseCommonLVAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
        this.mLayoutId = layoutId;
    }

    /** Shows these items instead (none for null). */
    public void replaceAll(List<T> os) {
        // mDatas is the parent's list, so the ListView draws the new items after
        // notifyDataSetChanged.
        mDatas.clear();
        if (os != null) {
            mDatas.addAll(os);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public int getSize() {
        return mDatas.size();
    }
}
