package com.drarovik.main.chaosw.mvp.model;

/**
 * 上传图片结果: the address of the uploaded avatar.
 */
public class HeadPic {

    /**
     * Must match the camelCase response key fileUrl, unlike the snake_case names elsewhere.
     */
    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }
}
