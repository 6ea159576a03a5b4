/*
 * Shows each image as a thumbnail. Tapping it opens a full-screen popup whose PhotoView is filled
 * with the same image, loaded as a Bitmap. showPigImageView builds and shows the popup and returns
 * its PhotoView, which the click handler fills once Glide delivers the bitmap.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseCommonAdapter;
import com.drarovik.main.chaosw.mvp.model.MyAskanswer;
import com.drarovik.main.chaosw.util.CustomPopWindow;
import com.drarovik.main.chaosw.util.CustomRequestOption;
import com.drarovik.main.chaosw.util.photoview.PhotoView;

import java.util.List;

/**
 * Function:图片的展示
 */
public class ImageViewAdapter extends BaseCommonAdapter<MyAskanswer.ListBean.ImagesBean> {

    public ImageViewAdapter(Context context, int layoutId, List<MyAskanswer.ListBean.ImagesBean> mData) {
        super(context, layoutId, mData);
    }

    @Override
    protected void convert(ViewHolder holder, final MyAskanswer.ListBean.ImagesBean listBean, int position) {
        Glide.with(mContext)
                .load(listBean.getPath())
                .apply(CustomRequestOption.options)
                .into((ImageView) holder.getView(R.id.iv1_wd));
        // The popup is shown before the bitmap arrives, so it first appears empty and is filled
        // asynchronously in onResourceReady.
        holder.getView(R.id.iv1_wd).setOnClickListener(v -> {
            final PhotoView photoView = showPigImageView((holder.getView(R.id.iv1_wd)));
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Using asBitmap with a SimpleTarget hands the decoded Bitmap to the code instead of
            // binding Glide to a view, so it can be set on the PhotoView directly.
            // CustomRequestOption.options is not applied to this load.
            Glide.with(mContext)
                    .asBitmap()
                    .load(listBean.getPath())
                    .into(new SimpleTarget<Bitmap>() {
                                             @Override
                                             public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                 if (photoView != null) {
                                                     photoView.setImageBitmap(resource);
                                                 }
                                             }
                                         }
                    );
        });
    }

    /**
     * Inflates the detail layout without a parent and shows it as a match-parent popup centred
     * over the given view, with the background dimmed to alpha 0.5. The back icon is wired to
     * dismiss this popup.
     */
    public PhotoView showPigImageView(View view) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.activity_image_details, null);
        CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(mContext)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .enableBackgroundDark(true)//弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.5f) // 控制亮度
                .create()
                .showAtLocation(view, Gravity.CENTER, 0, 0);
        PhotoView photoView = (PhotoView) contentView.findViewById(com.drarovik.main.fsjy.R.id.photoView);
        contentView.findViewById(com.drarovik.main.fsjy.R.id.iv_back_left).setOnClickListener(v -> {
            if (popWindow != null) {
                popWindow.dissmiss();
            }
        });
        // Each call creates a new popup and a new PhotoView, so every tap gets its own.
        return photoView;
    }
}
