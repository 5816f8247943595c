/*
 * Runs the avatar flow. takePhoto and openAlbum start a system activity, and the host activity
 * forwards its result to onActivityResult, which saves or resolves an image path and reports it.
 * cropPicture then cuts a centered square from that path. The single shared instance keeps the
 * listener from the last onActivityResult call, and cropPicture reports to it, so cropping before
 * any result has arrived does nothing. Files go to the app cache directory under fixed names, so
 * each save replaces the previous one.
 */
package com.zenvovia.www.permission;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.zenvovia.www.utils.PhotoEditor;
import com.zenvovia.www.utils.QRCodeImageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像：拍照或从相册选图，再裁成正方形。
 * 拍照与选图走系统页面，结果在页面的 onActivityResult 里交给 onActivityResult；
 * 裁剪用 Bitmap 在本地完成，结束后回调最近一次 onActivityResult 传入的监听。
 */
public class CropImageUtils {
    private static final int REQUEST_TAKE_PHOTO = 1001;
    private static final int REQUEST_OPEN_ALBUM = 1002;
    /** 裁剪后头像的边长（px） */
    private static final int CROP_SIZE = 400;

    private static CropImageUtils instance;
    private OnResultListener listener;

    public static synchronized CropImageUtils getInstance() {
        if (instance == null) {
            instance = new CropImageUtils();
        }
        return instance;
    }

    public interface OnResultListener {
        void takePhotoFinish(String path);

        void selectPictureFinish(String path);

        void cropPictureFinish(String path);
    }

    /** 打开系统相机，照片以缩略图形式随结果返回 */
    public void takePhoto(Activity activity) {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
    }

    /** 打开系统相册 */
    public void openAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_OPEN_ALBUM);
    }

    /** 取图片中间的正方形，缩到 CROP_SIZE 后保存，回调 cropPictureFinish */
    public void cropPicture(Activity activity, String path) {
        Bitmap source = PhotoEditor.getbitmap(path);
        if (source == null || listener == null) {
            return;
        }
        // The square comes from the shorter side, centered. An 800x600 image gives side 600 with
        // offsets x 100 and y 0, then is scaled to 400x400. Images whose short side is 400 px or
        // less keep their size and are not enlarged.
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        if (side > CROP_SIZE) {
            square = Bitmap.createScaledBitmap(square, CROP_SIZE, CROP_SIZE, true);
        }
        String out = save(activity, square, "crop_head.jpg");
        if (out != null) {
            listener.cropPictureFinish(out);
        }
    }

    /** 处理拍照、选图的结果；其他请求码或取消时不回调 */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, OnResultListener listener) {
        // The listener is stored before the result check, so a later cropPicture still has one
        // even when this result was cancelled.
        this.listener = listener;
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_TAKE_PHOTO) {
            // ACTION_IMAGE_CAPTURE without an output URI returns only a small thumbnail Bitmap in
            // the "data" extra. It is written to the cache so the listener receives a path.
            Bitmap photo = data.getParcelableExtra("data");
            String path = photo == null ? null : save(activity, photo, "take_photo.jpg");
            if (path != null) {
                listener.takePhotoFinish(path);
            }
        } else if (requestCode == REQUEST_OPEN_ALBUM) {
            // The album result carries a content Uri, which is turned into a file path before
            // reporting. A null path means no callback.
            String path = QRCodeImageUtil.getImageAbsolutePath(activity, data.getData());
            if (path != null) {
                listener.selectPictureFinish(path);
            }
        }
    }

    private static String save(Activity activity, Bitmap bitmap, String name) {
        // Encodes the image as JPEG at quality 90 into memory, then writes it out. Returns the
        // absolute path, or null if the file write throws.
        File file = new File(activity.getCacheDir(), name);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bytes.writeTo(out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
