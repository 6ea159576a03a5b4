/*
 * Wraps a BaseCommonAdapter so a RecyclerView shows one empty-state row when the inner adapter has
 * no items, and otherwise passes every adapter call on to the inner adapter. The empty state is
 * only possible once an empty View or a non-zero layout id has been given, through a constructor
 * or setEmptyView. It is checked again on every call. The DataIO methods edit the inner adapter's
 * mDatas list directly and then call notifyDataSetChanged on this wrapper. That list is therefore
 * the single source of rows for both adapters.
 */
package com.drarovik.main.chaosw.base;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.utils.WrapperUtils;
import com.drarovik.main.chaosw.util.DataIO;

import java.util.List;

/**
 * @ClassName: BaseEmptyAdapter
 * @Description: 带自定义EmptyView 的RecyclerView Adapter
 */

public class BaseEmptyAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DataIO<T> {
    //空状态ItemType
    public static final int ITEM_TYPE_EMPTY = Integer.MAX_VALUE - 1;
    //内部Adapter
    private BaseCommonAdapter mInnerAdapter;
    //空状态布局ID
    private int mEmptyLayoutId;
    //空状态布局
    private View mEmptyView;

    public BaseCommonAdapter getmInnerAdapter() {
        return mInnerAdapter;
    }

    public BaseEmptyAdapter(BaseCommonAdapter adapter) {
        this.mInnerAdapter = adapter;
    }

    public BaseEmptyAdapter(BaseCommonAdapter adapter, int emptyLayoutId) {
        this.mInnerAdapter = adapter;
        this.mEmptyLayoutId = emptyLayoutId;
    }

    public BaseEmptyAdapter(BaseCommonAdapter adapter, View emptyView) {
        this.mInnerAdapter = adapter;
        this.mEmptyView = emptyView;
    }

    /**
     * 是否为空状态
     *
     * @return
     */
    private boolean isEmpty() {
        // With neither an empty View nor a layout id, the wrapper only mirrors the inner adapter,
        // so an empty list shows zero rows instead of a placeholder.
        if (mEmptyView == null && mEmptyLayoutId == 0) {
            return false;
        }
        // Because this is re-evaluated on each call, adding the first item changes the count, view
        // type and binding together as soon as notifyDataSetChanged runs.
        return mInnerAdapter.getItemCount() == 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isEmpty()) {
            // A supplied View takes precedence over a layout id when both are set.
            if (mEmptyView != null) {
                return ViewHolder.createViewHolder(parent.getContext(), mEmptyView);
            } else {
                return ViewHolder.createViewHolder(parent.getContext(), parent, mEmptyLayoutId);
            }
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView rv) {
        WrapperUtils.onAttachedToRecyclerView(mInnerAdapter, rv, new WrapperUtils.SpanSizeCallback() {
            @Override
            public int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup lookup, int position) {
                // In a grid the single empty row spans every column; otherwise the inner adapter's
                // lookup decides, falling back to one column when there is no lookup.
                if (isEmpty())
                    return layoutManager.getSpanCount();
                else {
                    if (lookup != null)
                        return lookup.getSpanSize(position);
                    return 1;
                }
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        mInnerAdapter.onViewAttachedToWindow(holder);
        if (isEmpty()) {
            // For the empty row the holder is marked full span, so in a staggered layout it
            // stretches across all spans.
            WrapperUtils.setFullSpan(holder);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmpty()) {
            // The empty row reports its own view type, so RecyclerView keeps its holder apart from
            // the inner adapter's holders.
            return ITEM_TYPE_EMPTY;
        } else {
            return mInnerAdapter.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isEmpty()) {
            // The empty row has no data to bind.
            return;
        }
        // The cast holds because, outside the empty state, every holder came from the inner
        // adapter's onCreateViewHolder.
        mInnerAdapter.onBindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        if (isEmpty()) {
            // A single row carries the empty view.
            return 1;
        } else {
            return mInnerAdapter.getItemCount();
        }
    }

    /**
     * 自定义空状态给在这里设置
     *
     * @param emptyView
     */
    public void setEmptyView(View emptyView) {
        this.mEmptyView = emptyView;
    }

    /**
     * 自定义空状态给在这里设置
     *
     * @param emptyLayoutId
     */
    public void setEmptyView(int emptyLayoutId) {
        this.mEmptyLayoutId = emptyLayoutId;
    }

    @Override
    public void add(T o) {
        mInnerAdapter.mDatas.add(o);
        // Each edit notifies the whole data set rather than a range, because entering or leaving
        // the empty state changes the row count in a way a range update would not describe.
        notifyDataSetChanged();
    }

    @Override
    public void addAt(int index, T o) {
        mInnerAdapter.mDatas.add(index, o);
        notifyDataSetChanged();
    }

    @Override
    public void addAll(List<T> os) {
        mInnerAdapter.mDatas.addAll(os);
        notifyDataSetChanged();
    }

    @Override
    public void addAllAt(int index, List<T> os) {
        mInnerAdapter.mDatas.addAll(index, os);
        notifyDataSetChanged();
    }

    @Override
    public void remove(T o) {
        // Removes the first element equal to o, not an index, because T is passed as an object.
        mInnerAdapter.mDatas.remove(o);
        notifyDataSetChanged();
    }

    @Override
    public void removeAt(int index) {
        mInnerAdapter.mDatas.remove(index);
        notifyDataSetChanged();
    }

    @Override
    public void removeAll(List<T> os) {
        mInnerAdapter.mDatas.removeAll(os);
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        // An already empty list is not touched, but observers are still notified.
        if (mInnerAdapter.mDatas != null && mInnerAdapter.mDatas.size() > 0) {
            mInnerAdapter.mDatas.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void replace(T oldO, T newO) {
        // If oldO is absent, indexOf returns -1 and List.set then throws an index exception.
        replaceAt(mInnerAdapter.mDatas.indexOf(oldO), newO);
    }

    @Override
    public void replaceAt(int index, T o) {
        mInnerAdapter.mDatas.set(index, o);
        notifyDataSetChanged();
    }

    @Override
    public void replaceAll(List<T> os) {
        if (mInnerAdapter.mDatas.size() > 0) {
            mInnerAdapter.mDatas.clear();
        }
        // A null argument leaves the list empty.
        if (os != null) {
            mInnerAdapter.mDatas.addAll(os);
        } else {
            mInnerAdapter.mDatas.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public T get(int index) {
        // An index at or past the end returns null instead of throwing; a negative index still
        // reaches List.get.
        if (index >= mInnerAdapter.mDatas.size()) {
            return null;
        }
        return (T) mInnerAdapter.mDatas.get(index);
    }

    @Override
    public List<T> getAll() {
        // Returns the inner adapter's live list, so changes made through it are not followed by
        // notifyDataSetChanged.
        return mInnerAdapter.mDatas;
    }

    @Override
    public int getSize() {
        return mInnerAdapter.mDatas.size();
    }

    @Override
    public boolean contains(T o) {
        return mInnerAdapter.mDatas.contains(o);
    }
}
