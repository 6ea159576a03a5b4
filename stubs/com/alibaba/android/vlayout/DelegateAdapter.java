/**
 * Stand-in for vlayout's DelegateAdapter (com.alibaba.android:vlayout, not served here), written for
 * this build from how the app calls it: one RecyclerView adapter that puts its sub-adapters one after
 * another (item counts added up, each sub-adapter's view types kept apart unless they are said to be
 * consistent, create/bind routed to the sub-adapter with its own position, a sub-adapter's change
 * notices passed on to the whole). Each sub-adapter's LayoutHelper tells VirtualLayoutManager how
 * its block is laid out.
 */
package com.alibaba.android.vlayout;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unchecked", "rawtypes"})
public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** A block of a DelegateAdapter: an ordinary adapter that also names its LayoutHelper. */
    public static abstract class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }

    private final VirtualLayoutManager mLayoutManager;
    private final boolean mHasConsistItemType;

    private final List<Adapter> mAdapters = new ArrayList<>();
    private final List<LayoutHelper> mHelpers = new ArrayList<>();
    private final List<RecyclerView.AdapterDataObserver> mObservers = new ArrayList<>();

    // View types: the type handed to RecyclerView -> the sub-adapter that makes it and its own type.
    private final SparseArray<Adapter> mTypeAdapter = new SparseArray<>();
    private final SparseIntArray mTypeLocal = new SparseIntArray();
    private final Map<Adapter, SparseIntArray> mLocalToGlobal = new IdentityHashMap<>();
    private int mNextType = 0;

    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        mLayoutManager = layoutManager;
        mHasConsistItemType = hasConsistItemType;
        layoutManager.setDelegateAdapter(this);
    }

    /** Replaces all blocks with these, in this order. */
    public void setAdapters(List<Adapter> adapters) {
        for (int i = 0; i < mAdapters.size(); i++) {
            mAdapters.get(i).unregisterAdapterDataObserver(mObservers.get(i));
        }
        mAdapters.clear();
        mHelpers.clear();
        mObservers.clear();
        if (adapters != null) {
            for (Adapter adapter : adapters) {
                if (adapter == null) continue;
                RecyclerView.AdapterDataObserver observer = new BlockObserver(adapter);
                adapter.registerAdapterDataObserver(observer);
                mAdapters.add(adapter);
                mObservers.add(observer);
                LayoutHelper helper = adapter.onCreateLayoutHelper();
                mHelpers.add(helper != null ? helper : new com.alibaba.android.vlayout.layout.LinearLayoutHelper());
            }
        }
        mLocalToGlobal.keySet().retainAll(new ArrayList<>(mAdapters));
        mLayoutManager.onHelpersChanged(mHelpers);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Adapter adapter : mAdapters) {
            count += adapter.getItemCount();
        }
        return count;
    }

    /**
     * Finds the block holding position: out[0] its index, out[1] the position inside it, out[2] its
     * item count. False when position is outside all blocks.
     */
    boolean locate(int position, int[] out) {
        if (position < 0) return false;
        int start = 0;
        for (int i = 0; i < mAdapters.size(); i++) {
            int count = mAdapters.get(i).getItemCount();
            if (position < start + count) {
                out[0] = i;
                out[1] = position - start;
                out[2] = count;
                return true;
            }
            start += count;
        }
        return false;
    }

    int getBlockCount() {
        return mAdapters.size();
    }

    int getBlockItemCount(int index) {
        return mAdapters.get(index).getItemCount();
    }

    LayoutHelper getBlockHelper(int index) {
        return mHelpers.get(index);
    }

    private int startOf(Adapter adapter) {
        int start = 0;
        for (Adapter a : mAdapters) {
            if (a == adapter) return start;
            start += a.getItemCount();
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        int[] loc = new int[3];
        if (!locate(position, loc)) return RecyclerView.INVALID_TYPE;
        Adapter adapter = mAdapters.get(loc[0]);
        int local = adapter.getItemViewType(loc[1]);
        int global;
        if (mHasConsistItemType) {
            global = local;
        } else {
            SparseIntArray types = mLocalToGlobal.get(adapter);
            if (types == null) {
                types = new SparseIntArray();
                mLocalToGlobal.put(adapter, types);
            }
            int index = types.indexOfKey(local);
            if (index >= 0) {
                global = types.valueAt(index);
            } else {
                global = mNextType++;
                types.put(local, global);
            }
        }
        mTypeAdapter.put(global, adapter);
        mTypeLocal.put(global, local);
        return global;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Adapter adapter = mTypeAdapter.get(viewType);
        if (adapter == null) {
            throw new IllegalStateException("no sub-adapter makes view type " + viewType);
        }
        return adapter.onCreateViewHolder(parent, mTypeLocal.get(viewType));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, new ArrayList<>());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        int[] loc = new int[3];
        if (locate(position, loc)) {
            mAdapters.get(loc[0]).onBindViewHolder(holder, loc[1], payloads);
        }
    }

    /** Passes a block's change notices on, shifted by where the block starts. */
    private class BlockObserver extends RecyclerView.AdapterDataObserver {
        private final Adapter mAdapter;

        BlockObserver(Adapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            int start = startOf(mAdapter);
            if (start < 0) return;
            notifyItemRangeChanged(start + positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onItemRangeChanged(positionStart, itemCount, null);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            int start = startOf(mAdapter);
            if (start < 0) return;
            notifyItemRangeInserted(start + positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            int start = startOf(mAdapter);
            if (start < 0) return;
            notifyItemRangeRemoved(start + positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // A moved range is passed on as a change of all data, so no move is reported;
            // vlayout's DelegateAdapter passes it on as notifyItemMoved shifted by the block's
            // start.
            notifyDataSetChanged();
        }
    }
}
