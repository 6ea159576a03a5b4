package com.drarovik.main.chaosw.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 图片压缩: a picture as JPEG bytes of at most the given size, e.g. a share thumbnail.
 */
public class BitmpUtils {

    /**
     * The quality drops, and then the picture is halved, until the bytes fit in maxKb KB. The
     * bitmap passed in is left as it is (an image loader may still own it).
     */
    public static byte[] bmpToByteArray(Bitmap bmp, int maxKb) {
        // For example, maxKb 32 allows 32768 bytes.
        int limit = maxKb * 1024;
        Bitmap current = bmp;
        byte[] bytes;
        while (true) {
            int quality = 100;
            bytes = compress(current, quality);
            // Quality steps down 100, 90 … 10. Past 10 it gives up on quality and halves the
            // picture instead.
            while (bytes.length > limit && quality > 10) {
                quality -= 10;
                bytes = compress(current, quality);
            }
            // Also stops when a side is 1 px, since halving it would give 0. The bytes may then
            // still be over the limit.
            if (bytes.length <= limit || current.getWidth() <= 1 || current.getHeight() <= 1) {
                break;
            }
            Bitmap smaller = Bitmap.createScaledBitmap(current, current.getWidth() / 2, current.getHeight() / 2, true);
            // Only the scaled copies are recycled, never bmp, which the caller still owns.
            if (current != bmp) {
                current.recycle();
            }
            current = smaller;
        }
        if (current != bmp) {
            current.recycle();
        }
        return bytes;
    }

    private static byte[] compress(Bitmap bmp, int quality) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        return output.toByteArray();
    }
}
