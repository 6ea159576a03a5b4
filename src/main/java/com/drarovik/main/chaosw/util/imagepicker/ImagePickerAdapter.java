/*
 * Shows picked image thumbnails in a RecyclerView. While fewer than maxImgCount images are held,
 * it appends an empty placeholder ImageItem drawn as an "add" button in the last slot. setImages
 * copies the given list, decides whether to append the placeholder and records that in isAdded,
 * and getImages strips the placeholder so callers see only real images. Each click reports its
 * position and whether the add slot was tapped.
 */
package com.drarovik.main.chaosw.util.imagepicker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.drarovik.main.chaosw.R;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerAdapter extends RecyclerView.Adapter<ViewHolder> {

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position, boolean isAdd);
    }

    /**
     * Limit on real images. With a limit of 9 and 3 images there are 4 items and the last is the
     * add slot; with 9 images there are 9 items and no add slot.
     */
    private int maxImgCount;

    private List<ImageItem> mData;
    private LayoutInflater mInflater;
    private Context mContext;
    private OnRecyclerViewItemClickListener listener;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public void setImages(List<ImageItem> data) {
        // Copied, so the placeholder added next never lands in the caller's list; getItemCount on
        // the next line measures this copy.
        mData = new ArrayList<>(data);
        if (getItemCount() < maxImgCount) {
            mData.add(new ImageItem());
            isAdded = true;
        } else {
            isAdded = false;
        }
        notifyDataSetChanged();
    }

    /**
     * With the placeholder present it returns a new list without the last entry; otherwise it
     * returns the internal list itself.
     */
    public List<ImageItem> getImages() {
        //因为图片的实际数量是会比图片数据源中的数量少一个，所以此处需要减1
        if (isAdded)
            return new ArrayList<>(mData.subList(0, mData.size() - 1));
        else
            return mData;
    }

    /**
     * True exactly when the last entry of mData is the placeholder; only setImages changes it.
     */
    private boolean isAdded;

    public ImagePickerAdapter(Context mContext, List<ImageItem> values, int maxImgCount) {
        this.mContext = mContext;
        this.maxImgCount = maxImgCount;
        mInflater = LayoutInflater.from(mContext);
        // Has to come after maxImgCount is assigned, because setImages compares the list size
        // against it.
        setImages(values);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mContext, mInflater.inflate(R.layout.list_item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ImageView ivThumb = (ImageView) holder.getView(R.id.iv_img);
        final ImageItem item = mData.get(position);
        // Only the final position is the add slot, and only while isAdded holds, so the
        // placeholder's path is never handed to Glide.
        if (isAdded && position == getItemCount() - 1) {
            ivThumb.setImageResource(R.mipmap.image_add_sel);
            // position is captured when the row is bound, and that value is what the listener
            // receives.
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) listener.onItemClick(v, position, true);
            });
        } else {
            Glide.with(mContext).load(item.path).into(ivThumb);
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) listener.onItemClick(v, position, false);
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
