package com.drarovik.main.chaosw.m3u8;

/**
 * 删除下载文件的回调，均在主线程调用
 */
public interface OnDeleteTaskListener {

    /** 开始删除 */
    void onStart();

    /** 删除成功 */
    void onSuccess();

    /** 删除失败 */
    void onFail();
}
