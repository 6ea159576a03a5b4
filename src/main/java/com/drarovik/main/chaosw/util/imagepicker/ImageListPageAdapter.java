/*
 * Supplies a ViewPager with one zoomable PhotoView per image string, loading each through Glide
 * after the string passes through TextViewUtil.isHttpStart. Pages are built in instantiateItem and
 * detached in destroyItem, and a single tap on any page is passed to one optional listener.
 * Because getItemPosition returns POSITION_NONE, a notifyDataSetChanged after setData makes the
 * pager drop and rebuild its pages instead of keeping the old ones.
 */
package com.drarovik.main.chaosw.util.imagepicker;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.drarovik.main.chaosw.util.TextViewUtil;
import com.drarovik.main.chaosw.util.photoview.PhotoView;

import java.util.List;

/**
 * @description: 图片列表适配器
 */
public class ImageListPageAdapter extends PagerAdapter {
    private Activity mActivity;
    private List<String> images;//图片的资源

    public ImageListPageAdapter(Activity activity, List<String> images ) {
        mActivity = activity;
        this.images = images;
    }

    /**
     * Only swaps the list; the pager sees the change only after the caller also calls
     * notifyDataSetChanged.
     */
    public void setData(List<String> images) {
        this.images = images;
    }

    /**
     * The tap lambda reads this field when the tap happens, so a listener set after pages exist
     * still gets taps; while it is null, taps are ignored.
     */
    public ImageListPageAdapter.PhotoViewClickListener listener;
    public void setPhotoViewClickListener(ImageListPageAdapter.PhotoViewClickListener listener) {
        this.listener=listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(mActivity);
        String image= TextViewUtil.isHttpStart(images.get(position));// 完善url
        Glide.with(mActivity).load(image).into(photoView);
        photoView.setOnPhotoTapListener((view, x, y) -> {
            if (listener!=null) {
                listener.OnPhotoTapListener(view,x,y);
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
        // object is the PhotoView that instantiateItem returned, so the cast to View holds.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the same PhotoView it added
        // to the container as the page key.
        return view == object;
    }

    public interface PhotoViewClickListener {
        void OnPhotoTapListener(View view, float x, float y);
    }
}
