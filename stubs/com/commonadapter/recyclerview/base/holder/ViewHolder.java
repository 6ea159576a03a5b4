/**
 * Stand-in for the RecyclerView holder of the in-house adapter module `com.commonadapter` (not in
 * the source, not served), written for this build from how the app calls it: a row that finds
 * and caches its child views by id.
 */
package com.commonadapter.recyclerview.base.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    public ViewHolder(Context context, View itemView) {
        super(itemView);
    }

    /** The view with this id inside the row (looked up once, then cached). */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }
}
