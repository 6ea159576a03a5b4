/*
 * RecyclerView adapter that keeps the list it was built with and edits it through the DataIO
 * calls. Each edit is followed by notifyDataSetChanged, which redraws every row rather than only
 * the changed ones.
 */
package com.drarovik.main.chaosw.base;

import android.content.Context;

import com.drarovik.main.chaosw.util.DataIO;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.List;

/**
 * RecyclerView 适配器基类: one layout per item, and list changes that refresh the list.
 */
public abstract class BaseCommonAdapter<T> extends CommonAdapter<T> implements DataIO<T> {

    /** The list shown, also changed directly by BaseEmptyAdapter. */
    protected List<T> mDatas;

    public BaseCommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
        // The same list object goes to CommonAdapter, so edits made through mDatas are what it
        // displays.
        this.mDatas = datas;
    }

    @Override
    public void add(T o) {
        mDatas.add(o);
        notifyDataSetChanged();
    }

    @Override
    public void addAt(int index, T o) {
        mDatas.add(index, o);
        notifyDataSetChanged();
    }

    @Override
    public void addAll(List<T> os) {
        mDatas.addAll(os);
        notifyDataSetChanged();
    }

    @Override
    public void addAllAt(int index, List<T> os) {
        mDatas.addAll(index, os);
        notifyDataSetChanged();
    }

    @Override
    public void remove(T o) {
        // Removes the first item equal to o, unlike removeAt, which removes by position.
        mDatas.remove(o);
        notifyDataSetChanged();
    }

    @Override
    public void removeAt(int index) {
        mDatas.remove(index);
        notifyDataSetChanged();
    }

    @Override
    public void removeAll(List<T> os) {
        mDatas.removeAll(os);
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public void replace(T oldO, T newO) {
        // The item must be in the list, because replaceAt is passed the first index that indexOf
        // finds for it.
        replaceAt(mDatas.indexOf(oldO), newO);
    }

    @Override
    public void replaceAt(int index, T o) {
        mDatas.set(index, o);
        notifyDataSetChanged();
    }

    @Override
    public void replaceAll(List<T> os) {
        mDatas.clear();
        // A null list just empties the adapter.
        if (os != null) {
            mDatas.addAll(os);
        }
        notifyDataSetChanged();
    }

    @Override
    public T get(int index) {
        // Only the upper bound is checked: with three items, get(3) returns null instead of
        // throwing.
        return index < mDatas.size() ? mDatas.get(index) : null;
    }

    @Override
    public List<T> getAll() {
        // The live list, not a copy; changing it directly skips notifyDataSetChanged.
        return mDatas;
    }

    @Override
    public int getSize() {
        return mDatas.size();
    }

    @Override
    public boolean contains(T o) {
        return mDatas.contains(o);
    }
}
