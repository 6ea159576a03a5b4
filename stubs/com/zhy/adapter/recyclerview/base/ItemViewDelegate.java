/**
 * Stand-in for the zhy base-rvadapter library (not served here), written for this build from how
 * the app calls it: one row type of a MultiItemTypeAdapter (its layout, which items it takes, how
 * it binds them).
 */
package com.zhy.adapter.recyclerview.base;

public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
