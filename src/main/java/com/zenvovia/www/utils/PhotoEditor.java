/*
 * Prepares a picture for upload. getbitmap decodes a file at a power-of-two reduction so that the
 * longer side is at most 1280 pixels. bitmaptoString compresses a bitmap to JPEG at quality 80 and
 * returns the bytes as Base64 text. QRCodeDecoder also reads image files through getbitmap.
 */
package com.zenvovia.www.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 上传前的图片处理：按尺寸缩小读入，压缩为 JPEG 后转 Base64 字符串
 */
public class PhotoEditor {
    /** 读入后长边不超过这个像素数 */
    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 80;

    /** 读取图片文件，过大时按 2 的倍数缩小；读不出时为 null */
    public static Bitmap getbitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size into outWidth and outHeight, without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        decode(path, options);
        int sample = 1;
        // Example: a 4000x3000 image gives sample 4, since 4000/2 = 2000 is still above 1280 but
        // 4000/4 = 1000 is not.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return decode(path, options);
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            // A missing or unreadable file yields null. BitmapFactory itself also returns null for
            // data it cannot decode.
            return null;
        }
    }

    /** JPEG 压缩后的 Base64 文本；没有图片时为空串 */
    public static String bitmaptoString(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        // Base64.DEFAULT inserts line breaks into long output.
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }
}
