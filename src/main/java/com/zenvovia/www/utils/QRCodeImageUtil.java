/*
 * Turns an image Uri picked from the gallery into a file path that can be opened directly. A file
 * Uri gives its path at once. A content Uri first tries the MediaStore DATA column, and if that
 * yields nothing readable, its content is copied into a fixed file in the app cache.
 */
package com.zenvovia.www.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 相册选取的图片 Uri 转为可读的文件路径
 */
public class QRCodeImageUtil {

    /**
     * file:// 直接取路径；content:// 先查媒体库的文件路径，查不到或不可读时复制到缓存目录；
     * 都失败时为 null
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Any other scheme, or none at all, gives null.
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        String path = null;
        // A provider may lack a DATA column or reject the query. Such runtime failures are caught
        // below, so the copy fallback still runs.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            path = null;
        }
        // A recorded path can exist yet be unreadable to this app, so readability is checked
        // before the path is returned.
        if (path != null && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    private static String copyToCache(Context context, Uri uri) {
        // The same file name is used every time, so each pick overwrites the previous copy.
        File file = new File(context.getCacheDir(), "qrcode_pick.jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream can return null, in which case there is nothing to copy.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
