/*
 * Reads a QR code or barcode from an image file. The file is decoded through
 * PhotoEditor.getbitmap, its pixels are copied into an int array, and zxing binarizes and decodes
 * them with a TRY_HARDER hint and a UTF-8 character set hint.
 */
package com.zenvovia.www.utils;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * 解析图片里的二维码/条形码（zxing）
 */
public class QRCodeDecoder {

    /**
     * 同步解析，耗时，需在子线程调用
     *
     * @return 码的内容，图片读不出或没有码时为 null
     */
    public static String syncDecodeQRCode(String path) {
        Bitmap bitmap = PhotoEditor.getbitmap(path);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel, so a 1280x960 bitmap needs 1,228,800 ints; the down-sampling in
        // getbitmap keeps this bounded.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER makes zxing search the image more thoroughly at extra time cost.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        try {
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return new MultiFormatReader().decode(binaryBitmap, hints).getText();
        } catch (NotFoundException e) {
            // An image with no readable code gives null, the same result as an unreadable file.
            return null;
        }
    }
}
