/*
 * ViewPager adapter over a list of picked ImageItem. It builds one PhotoView per page, has Glide
 * load the item's path into it, and forwards photo taps to an optional PhotoViewClickListener.
 * Pages are added to and removed from the container directly, and each page's view is also its
 * key.
 */
package com.drarovik.main.chaosw.util.imagepicker;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.drarovik.main.chaosw.util.photoview.PhotoView;

import java.util.ArrayList;

/**
 * @description: 已选图片预览适配器, one PhotoView a picked image
 */
public class ImagePageAdapter extends PagerAdapter {
    private Activity mActivity;
    private ArrayList<ImageItem> images;

    public ImagePageAdapter(Activity activity, ArrayList<ImageItem> images) {
        mActivity = activity;
        this.images = images;
    }

    /** Swaps the list; the caller calls notifyDataSetChanged afterwards. */
    public void setData(ArrayList<ImageItem> images) {
        this.images = images;
    }

    public PhotoViewClickListener listener;

    public void setPhotoViewClickListener(PhotoViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(mActivity);
        // Glide is bound to the activity, so loads stop with its lifecycle.
        Glide.with(mActivity).load(images.get(position).path).into(photoView);
        photoView.setOnPhotoTapListener((view, x, y) -> {
            // The listener is read at tap time, so a listener set after the pages are built still
            // receives taps.
            if (listener != null) {
                listener.OnPhotoTapListener(view, x, y);
            }
        });
        container.addView(photoView);
        return photoView;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key passed in is the PhotoView that instantiateItem returned, so it can be removed
        // directly.
        container.removeView((View) object);
    }

    /** Every page is rebuilt on notifyDataSetChanged, so a removed image leaves no page behind. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches its key only when they are the same PhotoView instance.
        return view == object;
    }

    public interface PhotoViewClickListener {
        void OnPhotoTapListener(View view, float x, float y);
    }
}
