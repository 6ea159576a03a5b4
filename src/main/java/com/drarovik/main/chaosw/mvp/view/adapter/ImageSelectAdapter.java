/*
 * Shows the picked images in a RecyclerView. While fewer than maxImgCount images are present, it
 * appends an empty ImageItem placeholder that renders as an add button. The isAdded flag records
 * whether that placeholder sits at the end of mData, so getImages can strip it and
 * onBindViewHolder can tell it apart. Clicks go to the listener with the position and whether the
 * add button was hit.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.commonadapter.recyclerview.base.holder.ViewHolder;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.util.imagepicker.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class ImageSelectAdapter extends RecyclerView.Adapter<ViewHolder> {

    private OnRecyclerViewItemClickListener listener;
    private Context mContext;
    private List<ImageItem> mData;
    private LayoutInflater mInflater;
    private boolean isAdded;//是否额外添加了最后一个图片
    private int maxImgCount;//允许选择图片最大数


    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position, boolean isAdd);
    }

    //点击监听
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    //设置数据
    public void setImages(List<ImageItem> data) {
        // Copies the caller's list so that adding the placeholder does not change it. At this
        // point getItemCount is the real image count. With maxImgCount 9 and 3 images the list
        // grows to 4, the last being the add button; 9 images get no button.
        mData = new ArrayList<>(data);
        if (getItemCount() < maxImgCount) {     //当没有达到最大张数的时候增加一个按钮，让用户自己选择
            mData.add(new ImageItem()); //这时候相当于增加了一个数据
            isAdded = true;
        } else {
            isAdded = false;
        }
        notifyDataSetChanged();
    }


    /**
     * With a placeholder, this returns a new list of all entries except the last. Without one it
     * returns mData itself, so changes to the result change the adapter's list.
     */
    public List<ImageItem> getImages() {
        if (isAdded) {
            return new ArrayList<>(mData.subList(0, mData.size() - 1));
        } else {
            return mData;
        }
    }

    public ImageSelectAdapter(Context mContext, List<ImageItem> data, int maxImgCount) {
        this.mContext = mContext;
        // maxImgCount must be assigned before setImages runs, because setImages compares against
        // it.
        this.maxImgCount = maxImgCount;
        this.mInflater = LayoutInflater.from(mContext);
        setImages(data);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(mContext, mInflater.inflate(R.layout.list_item_image, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        ImageView imageView = holder.getView(R.id.iv_img);
        final ImageItem item = mData.get(position);
        if (isAdded && position == getItemCount() - 1) {  //最后一个位置给一个加号占位
            int padding = SizeUtils.dp2px(18);
            imageView.setPadding(padding, padding, padding, padding);
            imageView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white7));
            imageView.setImageResource(R.drawable.add_image);
            // The position is captured at bind time and passed to the listener unchanged.
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(v, position, true);
                }
            });
        } else {
            // Holders are recycled, so the padding and background set for the add button are
            // cleared here before a real image is shown.
            imageView.setPadding(0, 0, 0, 0);
            imageView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            Glide.with(mContext)
                    .load(item.path)
                    .into(imageView);
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(v, position, false);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
