/*
 * Turns a Uri from a picker or camera into a readable file path. A file Uri, or one with no
 * scheme, gives its path. A content Uri first tries the provider's DATA column; when that path is
 * empty or unreadable, copyToCache copies the content into the cache folder. queryColumn serves
 * both the DATA lookup and the display-name lookup.
 */
package com.drarovik.main.chaosw.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 将相册/相机返回的 Uri 转换为文件路径。
 */
public class UriTofilePath {

    /**
     * file:// 直接取路径；content:// 先查 MediaStore 的 DATA 列，查不到可读的文件时把内容复制到缓存目录，
     * 返回复制出的文件路径。读不到时返回 null。
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) return null;
        String scheme = uri.getScheme();
        // A Uri without a scheme is treated as a plain path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        String path = queryColumn(context, uri, MediaStore.Images.Media.DATA);
        // The DATA column can name a file the app cannot open, so the path is checked for
        // readability before it is returned.
        if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    private static String queryColumn(Context context, Uri uri, String column) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) return cursor.getString(index);
            }
        } catch (Exception e) {
            // the provider has no such column
        } finally {
            // Closing in finally releases the cursor whether a value was found, nothing was found,
            // or the query threw.
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /** Copies what the Uri holds into the cache folder, keeping its file extension (Luban skips .gif by it). */
    private static String copyToCache(Context context, Uri uri) {
        String name = queryColumn(context, uri, OpenableColumns.DISPLAY_NAME);
        String suffix = "";
        // The suffix comes from the display name first ("IMG_1.jpg" gives ".jpg"), otherwise from
        // the MIME type ("image/png" gives ".png"), otherwise it is empty.
        if (name != null && name.lastIndexOf('.') >= 0) {
            suffix = name.substring(name.lastIndexOf('.'));
        } else {
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
            if (ext != null) suffix = "." + ext;
        }
        // Each copy gets a new timestamped name in the cache folder; earlier copies are not
        // removed here.
        File out = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + suffix);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            // When the provider gives no stream, the empty file just created is deleted so nothing
            // is left behind.
            if (in == null) {
                out.delete();
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                os.write(buf, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            // Any read or write failure removes the partial file and returns null, the same result
            // as the other unreadable cases.
            out.delete();
            return null;
        }
    }
}
