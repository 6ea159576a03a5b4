package com.drarovik.main.chaosw.util;

import com.bumptech.glide.request.RequestOptions;
import com.drarovik.main.chaosw.R;

/**
 * 图片加载配置: the placeholder shown while a cover loads and when it fails.
 */
public class CustomRequestOption {

    /**
     * Shared by every Glide load that applies it. One drawable serves as both placeholder and
     * error image.
     */
    public static final RequestOptions options = new RequestOptions()
            .placeholder(R.drawable.placeholder_figure)
            .error(R.drawable.placeholder_figure);
}
