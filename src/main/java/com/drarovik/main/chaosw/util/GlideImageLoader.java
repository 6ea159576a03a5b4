package com.drarovik.main.chaosw.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.drarovik.main.chaosw.mvp.model.BannerBean;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图加载: a banner's picture, or a drawable shown when there are no banners.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // A BannerBean is unwrapped to its image. Anything else, such as a url or a drawable, goes
        // to Glide as given.
        Object image = path instanceof BannerBean ? ((BannerBean) path).getImg() : path;
        Glide.with(context).load(image).apply(CustomRequestOption.options).into(imageView);
    }
}
