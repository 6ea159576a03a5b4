package com.drarovik.main.chaosw.util.imagepicker;

import java.io.Serializable;

/**
 * 已选图片: a picked (compressed) image file; handed to the preview screen and back as a
 * Serializable extra.
 */
public class ImageItem implements Serializable {

    /** 图片名称 */
    public String name;
    /** 图片路径 */
    public String path;
}
