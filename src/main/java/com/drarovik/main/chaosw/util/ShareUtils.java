/*
 * Sends a Share's title, description, link and image to QQ friends, Qzone, WeChat chats or WeChat
 * moments. The QQ paths pack the fields into a Bundle and hand it to the shared App.mTencent
 * instance, with a fresh ShareUtils as the callback; that callback only logs the outcome. The
 * WeChat paths check that the app is installed and build a webpage message. They then pass it to
 * pictureToByteArray, which loads the image as a thumbnail on a background thread and sends the
 * request. getAppMetaData is a separate helper that reads a manifest meta-data entry as text.
 */
package com.drarovik.main.chaosw.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.App;
import com.drarovik.main.chaosw.mvp.model.Share;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * 分享
 */

public class ShareUtils implements IUiListener {


    /**
     * 分享到qq空间
     */
    public static void ShareQQspace(Share share , Activity act) {

        final Bundle params = new Bundle();
        params.putString("title", share.getTitle());
        params.putString("summary", share.getDesc());
        params.putString("targetUrl", share.getUrl());
        // Qzone takes a list of image URLs, so the single image is wrapped in a one-element list;
        // QQ friend sharing below takes a single string instead.
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(share.getImg());
        params.putStringArrayList("imageUrl", imageUrls);
        // A new ShareUtils is passed as the listener, so the result of this share arrives in
        // onComplete, onError or onCancel below.
        App.mTencent.shareToQzone(act, params, new ShareUtils());
    }

    /**
     * 分享到QQ好友
     */
    public static void ShareQQ(Share share, Activity act) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 6);
        params.putString("title", share.getTitle());
        params.putString("summary", share.getDesc());
        params.putString("imageUrl", share.getImg());
        params.putString("appName", act.getResources().getString(R.string.app_name));
        params.putString("targetUrl", share.getUrl());
        App.mTencent.shareToQQ(act, params, new ShareUtils());
    }

    /**
     * 分享到微信朋友
     */
    public static void ShareWechat(Share share , Activity act) {
        IWXAPI mWxApi = WXAPIFactory.createWXAPI(act.getApplication(), " ");
        mWxApi.registerApp(" ");
        // When WeChat is absent the user gets a toast, and no message or background thread is
        // created.
        if (mWxApi.isWXAppInstalled()) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = share.getUrl();
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = share.getTitle();
            msg.description = share.getDesc();
            // Sending is left to pictureToByteArray, which returns at once; the chat scene is
            // chosen there from the "Wechat" tag.
            pictureToByteArray(share, act, "Wechat", msg, mWxApi);
        } else {
            AppToast.showToast("您没有安装微信,无法进行分享！");
        }
    }

    /**
     * 分享到微信朋友圈
     */
    public static void ShareMoments(Share share , Activity act) {
        IWXAPI mWxApi = WXAPIFactory.createWXAPI(act, " ");
        mWxApi.registerApp(" ");
        if (mWxApi.isWXAppInstalled()) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = share.getUrl();
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = share.getTitle();
            msg.description = share.getDesc();
            // The "MOMENTS" tag makes pictureToByteArray post to the timeline scene instead of a
            // chat.
            pictureToByteArray(share, act, "MOMENTS", msg, mWxApi);
        } else {
            AppToast.showToast("您没有安装微信,无法进行分享！");
        }
    }


    /**
     * Builds a request id from the type followed by the current time in milliseconds, so two calls
     * with the same type in the same millisecond give equal ids; a null type yields the
     * millisecond count alone.
     */
    public static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Encodes the bitmap as PNG into memory; PNG is lossless, so the quality value 100 has no
     * effect on the size. With needRecycle the bitmap is recycled after compressing, so the caller
     * must not draw it again.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    //-------------------------- 分享到qq回调 ---------------------------

    @Override
    public void onComplete(Object o) {
        // The three callbacks only write to the log; no UI is shown for any outcome.
        LogUtils.d("分享完成: " + o.toString());
    }

    @Override
    public void onError(UiError uiError) {
        LogUtils.d("分享出错: " + uiError.errorMessage);
    }

    @Override
    public void onCancel() {
        LogUtils.d("取消分享: 取消分享到QQ好友");
    }

    /**
     * 获取app的Meta-Data
     */
    public static String getAppMetaData(Context context, String key) {
        // A null context or an empty key returns null, while a missing meta-data block or a failed
        // package lookup returns the empty string, so callers must handle both.
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }
        String resultData = "";

        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null && applicationInfo.metaData != null) {
                    // The value is appended to an empty string, which turns any stored type, such
                    // as an integer, into its text form.
                    resultData += applicationInfo.metaData.get(key);
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return resultData;
    }


    public static void pictureToByteArray(Share share, Activity act, String type, WXMediaMessage msg, IWXAPI mWxApi) {
        // A new thread is needed because Glide's submit().get() blocks until the image loads. In
        // every path (loaded image, null result or any exception) msg gets thumbData and a request
        // is sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    // Integer.MIN_VALUE for both sizes is Glide's marker for the original image
                    // size, so no resizing is requested at load time.
                    bitmap = Glide.with(act).asBitmap().load(share.getImg()).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    LogUtils.d(bitmap != null);
                    if (bitmap != null) {
                        //注意这里，设置msg的缩略图
                        byte[] thumbData = BitmpUtils.bmpToByteArray(bitmap, 64);
                        msg.thumbData = thumbData;
                    } else {
                        // The fallback thumbnail comes from a bundled drawable, and the decoded
                        // bitmap is recycled after encoding.
                        msg.thumbData = bmpToByteArray(BitmapFactory.decodeResource(act.getResources(), R.drawable.ic_dot), true);
                    }

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("chaosw");
                    req.message = msg;
                    // Only the two known tags set a scene; any other type leaves the request's
                    // default scene.
                    if ("Wechat".equals(type)) {
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                    }
                    if ("MOMENTS".equals(type)) {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    }
                    mWxApi.sendReq(req);

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, including a failed or interrupted image load, falls back to the
                    // launcher icon as the thumbnail and still sends the request with the same
                    // scene rules.
                    msg.thumbData = bmpToByteArray(BitmapFactory.decodeResource(act.getResources(), R.mipmap.ic_launcher), true);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("chaosw");
                    req.message = msg;
                    if ("Wechat".equals(type)) {
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                    }
                    if ("MOMENTS".equals(type)) {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    }
                    mWxApi.sendReq(req);

                }

            }
        }).start();
    }

}
