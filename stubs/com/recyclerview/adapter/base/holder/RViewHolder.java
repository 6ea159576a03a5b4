/**
 * Stand-in for the RecyclerView holder of the in-house adapter module `com.recyclerview.adapter`
 * (not in the source, not served), written for this build from how the app calls it: the exam
 * circle's presenters take the rows of the zhy adapters as RViewHolder and look views up by id,
 * so the zhy ViewHolder stand-in extends this one.
 */
package com.recyclerview.adapter.base.holder;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class RViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();

    public RViewHolder(View itemView) {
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
